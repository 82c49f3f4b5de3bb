/*
 * Turns product details into an SDK order by calling the purchase service's launchProductPurchase.
 * The resulting OrderInfo, stamped with the current time, goes to the next step. A null details
 * argument, a failure, error or cancel from the service, or a synchronous exception ends the flow
 * on the chain's callback instead. The listener gets getOrderIdStart before the call and
 * getOrderIdEnd after, with 1, 0 or -1 for success, failure and cancel.
 */
package com.lanrato.riversdk.core.purchase.action;

import android.app.Activity;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.JsonUtils;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.OrderInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.PurchaseStatus;

import java.util.Map;

/**
 * 获取订单号
 */

public class GetOrderIdAction extends Action<PurchaseProductDetails> {
    public static final String TAG = "GetOrderIdAction";

    public GetOrderIdAction(String actionName) {
        super(actionName);
    }

    @Override
    public void run(ChainProceeder chainProceeder, final PurchaseProductDetails productDetails) {
        LogHelper.i(TAG, "getSDKOrderId productDetails:" + JsonUtils.toJson(productDetails));

        final ActionChain chain = (ActionChain) chainProceeder;
        // Checked before the listener start, so a null argument causes no start or end events.
        if (productDetails == null) {
            LogHelper.w(TAG, "getSDKOrderId request store server error！the productDetails is null!");
            chain.callback.onFailure(PurchaseStatus.GET_ORDER_ID_FAILED, "request store server error！the productDetails is null!");
            return;
        }
        if (chain.statusListener != null) {
            chain.statusListener.getOrderIdStart(chain.purchaseInfo, productDetails);
        }

        try {

            // A context that is not an Activity makes the cast throw, and the catch below reports
            // it as GET_ORDER_ID_FAILED.
            Activity activity = (Activity) chain.contextRef.get();
            chain.flow.launchProductPurchase(activity, chain.purchaseInfo, productDetails, new PurchaseCallback<OrderInfo>() {
                @Override
                public void onFailure(int statusCode, String errorMsg) {
                    LogHelper.w(TAG, "getSDKOrderId onFailure[" + productDetails.toString() + "] statusCode = " + statusCode + " errorMsg = " + errorMsg);
                    if (chain.statusListener != null) {
                        chain.statusListener.getOrderIdEnd(0, null);
                    }
                    chain.callback.onFailure(statusCode, errorMsg);
                }

                @Override
                public void onCancel() {
                    LogHelper.i(TAG, "getSDKOrderId onCancel");
                    if (chain.statusListener != null) {
                        chain.statusListener.getOrderIdEnd(-1, null);
                    }
                    chain.callback.onCancel();
                }

                @Override
                public void onError(int statusCode, String errorMsg, Map<String, Object> errorMap) {
                    if (chain.statusListener != null) {
                        chain.statusListener.getOrderIdEnd(0, null);
                    }
                    chain.callback.onError(statusCode, errorMsg, errorMap);
                }

                @Override
                public void onSuccess(OrderInfo orderInfo) {
                    LogHelper.i(TAG, "getSDKOrderId onSuccess orderInfo=" + JsonUtils.toJson(orderInfo));
                    // Stamped with the local time in milliseconds at which the order arrived,
                    // before the listener sees the OrderInfo.
                    orderInfo.setTimestamp(String.valueOf(System.currentTimeMillis()));
                    if (chain.statusListener != null) {
                        chain.statusListener.getOrderIdEnd(1, orderInfo);
                    }
                    // The next action receives this OrderInfo as its argument.
                    chain.proceed(orderInfo);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (chain.statusListener != null) {
                chain.statusListener.getOrderIdEnd(0, null);
            }
            reportException(chain.contextRef.get(), PurchaseStatus.GET_ORDER_ID_FAILED, e, chain.callback);
        }
    }

}
