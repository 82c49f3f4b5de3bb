/*
 * Asks the handler for existing purchases of the product named in the chain's purchase info, and
 * ends the flow with a Bundle without calling proceed. The success Bundle holds the matching
 * StorePurchaseData under STORE_PURCHASE_DATA_KEY when one is found, and is empty otherwise. Query
 * failures, cancels and errors go straight to the chain's callback.
 */
package com.lanrato.riversdk.core.purchase.action;

import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.JsonUtils;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.IntentExtras;
import com.lanrato.riversdk.core.purchase.model.PurchaseStatus;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用于查询订单
 */

public class CheckSpecificPurchaseAction extends Action<Object> {
    public static final String TAG = "CheckSpectificPurchaseAction";
    /**
     * 商品id
     */
    private String productId;

    public CheckSpecificPurchaseAction(String actionName) {
        super(actionName);
    }

    @Override
    public void run(ChainProceeder chainProceeder, final Object object) {
        LogHelper.i(TAG, "querySpectificPurchase object=" + JsonUtils.toJson(object));

        final ActionChain chain = (ActionChain) chainProceeder;
        // Kept in a field so the asynchronous success path can compare against it. A later run on
        // the same instance overwrites it.
        productId = chain.purchaseInfo.getProductId();
        try {
            // The query is keyed by product id alone. The passed object is only logged here and
            // handed along to onQuerySuccess.
            chain.handler.queryPurchases(chain.contextRef.get(), chain.purchaseInfo.getProductId(), new PurchaseCallback<List<StorePurchaseData>>() {
                @Override
                public void onFailure(int statusCode, String errorMsg) {
                    LogHelper.e(TAG, "querySpectificPurchase error = " + errorMsg);
                    chain.callback.onFailure(statusCode, errorMsg);
                }

                @Override
                public void onCancel() {
                    LogHelper.w(TAG, "querySpectificPurchase onCancel!!!");
                    chain.callback.onCancel();
                }

                @Override
                public void onError(int statusCode, String errorMsg, Map<String, Object> errorMap) {
                    LogHelper.e(TAG, "querySpectificPurchase error = " + errorMsg);
                    chain.callback.onError(statusCode, errorMsg, errorMap);
                }

                @Override
                public void onSuccess(List<StorePurchaseData> storePurchaseDatas) {
                    LogHelper.i(TAG, "querySpectificPurchase onSuccess!!! storePurchaseDataList=" + JsonUtils.toJson(storePurchaseDatas));

                    onQuerySuccess(chain, storePurchaseDatas, object);

                }
            });
        } catch (Exception e) {
            // A synchronous throw from queryPurchases is reported through onError, with
            // INIT_FAILED as the status code.
            e.printStackTrace();
            reportException(chain.contextRef.get(), PurchaseStatus.INIT_FAILED, e, chain.callback);
        }
    }

    /**
     * 查询商品成功回调处理
     *
     * @param chain
     * @param storePurchaseDataList
     * @param object
     */
    private void onQuerySuccess(ActionChain chain, List<StorePurchaseData> storePurchaseDataList, Object object) {
        LogHelper.i(TAG, "querySpectificPurchase success!!!storePurchaseDatas=" + JsonUtils.toJson(storePurchaseDataList));
        Bundle bundle = new Bundle();
        // A null list and an empty list both succeed with an empty Bundle.
        if (storePurchaseDataList == null || storePurchaseDataList.size() == 0) {
            LogHelper.w(TAG, "you have not purchased the product. id=" + productId);
            chain.callback.onSuccess(bundle);
        } else {
            Iterator<StorePurchaseData> iterator = storePurchaseDataList.iterator();
            while(iterator.hasNext()) {
                StorePurchaseData storePurchaseData = iterator.next();
                // Each match overwrites the previous one, so with duplicates the last match in
                // list order is returned. Every entry's getProductId must be non-null here.
                if (storePurchaseData.getProductId().equals(productId)) {
                    bundle.putSerializable(IntentExtras.STORE_PURCHASE_DATA_KEY, storePurchaseData);
                }
            }
            // If nothing matched, the Bundle is still delivered, empty.
            chain.callback.onSuccess(bundle);
        }

    }

}
