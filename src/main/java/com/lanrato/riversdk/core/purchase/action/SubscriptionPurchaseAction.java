/*
 * Starts the store's subscription purchase flow for the OrderInfo handed in by the previous step
 * and passes the resulting purchase on. A null order fails at once, before any listener call.
 * Otherwise the listener sees inAppPurchaseStart and then inAppPurchaseEnd with 1 on success, 0 on
 * failure, error or exception, and -1 on cancel. Only success continues the chain, with the
 * purchase wrapped in a one-element list.
 */
package com.lanrato.riversdk.core.purchase.action;

import android.app.Activity;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.JsonUtils;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.OrderInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseStatus;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubscriptionPurchaseAction extends Action<OrderInfo> {

    public static final String TAG = "SubsPurchaseAction";

    public SubscriptionPurchaseAction(String actionName) {
        super(actionName);
    }

    @Override
    public void run(ChainProceeder predecessor, final OrderInfo orderInfo) {
        LogHelper.i(TAG, "launchSubscriptionPurchaseFlow orderInfo:" + JsonUtils.toJson(orderInfo));
        final ActionChain chain = (ActionChain)predecessor;
        // This check comes before inAppPurchaseStart, so a null order produces no listener calls
        // at all.
        if (orderInfo == null) {
            String errorMsg = "launchSubscriptionPurchaseFlow error! orderId is null!";
            LogHelper.e(TAG, errorMsg);
            chain.callback.onFailure(PurchaseStatus.PURCHASE_FAILED, errorMsg);
            return;
        }

        if (chain.statusListener != null) {
            chain.statusListener.inAppPurchaseStart(orderInfo);
        }
        // purchaseSubscription takes an Activity, so the context must be one. The cast is outside
        // the try, so a context that is not an Activity throws out of run instead of being
        // reported.
        Activity currentActivity = (Activity) chain.contextRef.get();
        try {
            chain.handler.purchaseSubscription(currentActivity, orderInfo, new PurchaseCallback<StorePurchaseData>(){
                @Override
                public void onFailure(int code, String errorMsg) {
                    LogHelper.w(TAG, "subsPurchase onFailure[" + chain.purchaseInfo.getProductId() + "] statusCode = " + code + " errorMsg = " + errorMsg);
                    if (chain.statusListener != null) {
                        chain.statusListener.inAppPurchaseEnd(0, null);
                    }
                    chain.callback.onFailure(code, errorMsg);
                }

                @Override
                public void onError(int code, String errorMsg, Map<String, Object> extDataMap) {
                    LogHelper.w(TAG, "subsPurchase onError[" + chain.purchaseInfo.getProductId() + "] statusCode = " + code + " errorMsg = " + errorMsg);
                    if (chain.statusListener != null) {
                        chain.statusListener.inAppPurchaseEnd(0, null);
                    }
                    // Unlike the query actions, an error here passes its extra data map on to the
                    // caller.
                    chain.callback.onError(code, errorMsg, extDataMap);
                }

                @Override
                public void onCancel() {
                    LogHelper.w(TAG, "subsPurchase onCancel!!");
                    if (chain.statusListener != null) {
                        chain.statusListener.inAppPurchaseEnd(-1, null);
                    }
                    chain.callback.onCancel();
                }

                @Override
                public void onSuccess(StorePurchaseData purchase) {
                    LogHelper.w(TAG, "subsPurchase onSuccess!!!! purchase=" + JsonUtils.toJson(purchase));
                    if (chain.statusListener != null) {
                        chain.statusListener.inAppPurchaseEnd(1, purchase);
                    }
                    // Wrapping the single purchase in a list gives the next step the same List
                    // shape that the purchase query actions pass on.
                    List<StorePurchaseData> purchaseDatas = new ArrayList<>();
                    purchaseDatas.add(purchase);
                    chain.proceed(purchaseDatas);
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            if (chain.statusListener != null) {
                chain.statusListener.inAppPurchaseEnd(0, null);
            }
            // An exception while starting the purchase is reported with
            // PurchaseStatus.PURCHASE_FAILED.
            reportException(chain.contextRef.get(), PurchaseStatus.PURCHASE_FAILED, e, chain.callback);
        }

    }

}
