/*
 * Starts the store purchase for an OrderInfo through the handler. On success it passes a
 * one-element list holding the resulting StorePurchaseData to the next step. First, the purchase
 * gets the current time as its timestamp, and the order id as its payload if the payload is empty.
 * Failures, errors, cancels and synchronous exceptions end the flow on the chain's callback, and
 * inAppPurchaseEnd tells the listener 1, 0 or -1.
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

/**
 * InAppPurchase数据传递
 */

public class InAppPurchaseAction extends Action<OrderInfo> {
    public static final String TAG = "InAppPurchaseAction";

    public InAppPurchaseAction(String actionName) {
        super(actionName);
    }

    @Override
    public void run(ChainProceeder chainProceeder, final OrderInfo orderInfo) {
        LogHelper.i(TAG, "launchPurchaseFlow orderInfo:" + JsonUtils.toJson(orderInfo));

        final ActionChain chain = (ActionChain) chainProceeder;
        // A null order ends the flow through onFailure, with PURCHASE_SUCCESS as the code and no
        // listener events.
        if (orderInfo == null) {
            String msg = "launchPurchaseFlow error! orderId is null!";
            LogHelper.e(TAG, msg);
            chain.callback.onFailure(PurchaseStatus.PURCHASE_SUCCESS, msg);
            return;
        }
        if (chain.statusListener != null) {
            chain.statusListener.inAppPurchaseStart(orderInfo);
        }

        try {
            // The handler needs an Activity. A context of another type makes this cast throw, and
            // the catch below reports it.
            Activity activity = (Activity) chain.contextRef.get();
            chain.handler.purchase(activity, orderInfo, new PurchaseCallback<StorePurchaseData>() {

                @Override
                public void onFailure(int statusCode, String errorMsg) {
                    LogHelper.w(TAG, "purchase onFailure[" + chain.purchaseInfo.getProductId() + "] statusCode = " + statusCode + " errorMsg = " + errorMsg);
                    if (chain.statusListener != null) {
                        chain.statusListener.inAppPurchaseEnd(0, null);
                    }
                    chain.callback.onFailure(statusCode, errorMsg);
                }

                @Override
                public void onCancel() {
                    LogHelper.w(TAG, "purchase onCancel!!");
                    if (chain.statusListener != null) {
                        chain.statusListener.inAppPurchaseEnd(-1, null);
                    }
                    chain.callback.onCancel();
                }

                @Override
                public void onError(int statusCode, String errorMsg, Map<String, Object> errorMap) {
                    LogHelper.w(TAG, "purchase onError[" + chain.purchaseInfo.getProductId() + "] statusCode = " + statusCode + " errorMsg = " + errorMsg);
                    if (chain.statusListener != null) {
                        chain.statusListener.inAppPurchaseEnd(0, null);
                    }
                    chain.callback.onError(statusCode, errorMsg, errorMap);
                }

                @Override
                public void onSuccess(StorePurchaseData purchase) {
                    LogHelper.i(TAG, "purchase onSuccess purchase=" + JsonUtils.toJson(purchase));

                    //通知交易成功时间
                    purchase.setTimestamp(String.valueOf(System.currentTimeMillis()));

                    List<StorePurchaseData> purchaseList = new ArrayList<StorePurchaseData>();
                    // A payload the store already returned is kept; only an empty one is filled
                    // with the order id.
                    if (JsonUtils.isEmpty(purchase.getDeveloperPayload())) {
                        purchase.setDeveloperPayload(orderInfo.getOrderId());
                    }
                    if (chain.statusListener != null) {
                        chain.statusListener.inAppPurchaseEnd(1, purchase);
                    }
                    // Wrapped in a list to match the List<StorePurchaseData> argument taken by
                    // actions such as DeliverAction and ConsumeAction.
                    purchaseList.add(purchase);
                    //流程只往下走，不允许回退；所以这里成功调用proceed
                    chain.proceed(purchaseList);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (chain.statusListener != null) {
                chain.statusListener.inAppPurchaseEnd(0, null);
            }
            // The listener gets a failure end before onError is sent with PURCHASE_SUCCESS as the
            // code.
            reportException(chain.contextRef.get(), PurchaseStatus.PURCHASE_SUCCESS, e, chain.callback);
        }
    }

}
