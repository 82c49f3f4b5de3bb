/*
 * Collects the purchases that match the chain's product id and passes them on as a list. The
 * purchases come either from a single StorePurchaseData given to the constructor or, when that is
 * null, from a store query through the handler; both paths end in filterPurchases. Owning no
 * purchase and owning no matching purchase both end the flow as a cancel, not as a failure.
 */
package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.JsonUtils;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.PurchaseStatus;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueryProductPurchasesAction extends Action<Object> {

    public static final String TAG = "QueryPurchases2Action";

    /**
     * When set, this replaces the store query: run wraps it in a one-element list and filters that
     * list.
     */
    private StorePurchaseData purchaseData;


    public QueryProductPurchasesAction(String actionName, StorePurchaseData purchaseData) {
        super(actionName);
        this.purchaseData = purchaseData;
    }

    @Override
    public void run(ChainProceeder predecessor, final Object input) {
        LogHelper.i(TAG, "queryInventory2 params:" + JsonUtils.toJson(input));
        final ActionChain chain = (ActionChain) predecessor;

        if (this.purchaseData != null) {
            List<StorePurchaseData> storePurchaseDatas = new ArrayList<>();
            storePurchaseDatas.add(this.purchaseData);
            filterPurchases(chain, storePurchaseDatas, input);
        } else {
            try {
                chain.handler.queryPurchases(chain.contextRef.get(), chain.purchaseInfo.getProductId(), new PurchaseCallback<List<StorePurchaseData>>() {
                    @Override
                    public void onFailure(int code, String errorMsg) {
                        LogHelper.e(TAG, "queryPurchase2 error = " + errorMsg);
                        // Store failure and error are passed straight to the caller, with no retry
                        // and no cache.
                        chain.callback.onFailure(code, errorMsg);
                    }

                    @Override
                    public void onError(int code, String errorMsg, Map<String, Object> extDataMap) {
                        LogHelper.e(TAG, "queryPurchase2 error = " + errorMsg);
                        chain.callback.onError(code, errorMsg, extDataMap);
                    }

                    @Override
                    public void onCancel() {
                        LogHelper.w(TAG, "queryPurchase2 onCancel!!!!");
                        chain.callback.onCancel();
                    }

                    @Override
                    public void onSuccess(List<StorePurchaseData> storePurchaseDatas) {
                        filterPurchases(chain, storePurchaseDatas, input);
                    }
                });
            } catch (final Exception e) {
                e.printStackTrace();
                // An exception while starting the query is reported with
                // PurchaseStatus.INIT_FAILED.
                reportException(chain.contextRef.get(), PurchaseStatus.INIT_FAILED, e, chain.callback);
            }
        }

    }

    /**
     * Matching uses exact equality of product ids. Example: purchases with ids A, B, A and chain
     * product A give the next step a list of the two A entries; with only B present, the flow is
     * cancelled. The input parameter is only passed along here and is never read.
     */
    private void filterPurchases(ActionChain chain, List<StorePurchaseData> storePurchaseDatas, Object input) {
        LogHelper.i(TAG, "queryPurchase2 success storePurchaseDatas:" + JsonUtils.toJson(storePurchaseDatas));
        if (storePurchaseDatas == null || storePurchaseDatas.size() == 0) {
            LogHelper.w(TAG, "you don't own any product. ");
            // A null or empty list means nothing is owned, and that is reported as a cancel.
            chain.callback.onCancel();
        } else {
            List<StorePurchaseData> matchingPurchases = new ArrayList<>();
            String productId = chain.purchaseInfo.getProductId();
            for (StorePurchaseData item : storePurchaseDatas) {
                if (item.getProductId().equals(productId)) {
                    matchingPurchases.add(item);
                }
            }
            if (matchingPurchases.size() == 0) {
                LogHelper.w(TAG, "未消耗的商品项中未找到预注册的商品id!!!");
                chain.callback.onCancel();
            } else {
                chain.proceed(matchingPurchases);
            }
        }
    }

}
