/*
 * Asks the purchase service to deliver each store purchase, one asynchronous call per item. How
 * the flow ends is decided by the callback of the last item. Results are gathered in two instance
 * lists shared by all callbacks: errors go to errorPurchases, successes and failures to
 * deliveredPurchases. When the last item answers, the listener gets deliverEnd with both lists.
 * Then either the errored purchases are passed on as a list, or a success passes a Bundle with the
 * product id, or a failure or cancel ends the flow on the callback.
 */
package com.lanrato.riversdk.core.purchase.action;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.JsonUtils;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.DeliverInfo;
import com.lanrato.riversdk.core.purchase.model.IntentExtras;
import com.lanrato.riversdk.core.purchase.model.PurchaseStatus;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通知游戏服务发货
 */

public class DeliverAction extends Action<List<StorePurchaseData>> {
    public static final String TAG = "DeliverAction";

    /**
     *  游戏发货失败的数据
     */
    private final List<StorePurchaseData> errorPurchases = new ArrayList<StorePurchaseData>();
    /**
     * Purchases whose delivery call returned success or failure. Failures are counted here too,
     * not in errorPurchases.
     */
    private final List<StorePurchaseData> deliveredPurchases = new ArrayList<StorePurchaseData>();

    public DeliverAction(String actionName) {
        super(actionName);
        // Disabled from the start. ActionChain checks isEnabled only to decide whether a pending
        // session cancels at this step, so this step still runs when the session is pending.
        setEnabled(false);
    }

    @Override
    public void run(ChainProceeder chainProceeder, final List<StorePurchaseData> originalPurchases) {
        LogHelper.i(TAG, "deliver run purchases:" + JsonUtils.toJson(originalPurchases));
        final ActionChain chain = (ActionChain) chainProceeder;

        // An empty or null list ends the flow through onFailure, with PURCHASE_SUCCESS as the
        // code.
        if (originalPurchases == null || originalPurchases.size() == 0) {
            LogHelper.e(TAG, "deliver error! the originalPurchase is empty!");
            failWithCode(PurchaseStatus.PURCHASE_SUCCESS, chain.callback);
            return;
        }
        if (chain.statusListener != null) {
            chain.statusListener.deliverStart(originalPurchases);
        }

        // Calls start in list order, and only the item with the highest index gets lastone. Its
        // callback alone finishes the step, so answers for other items that arrive after it are
        // only added to the lists.
        for (int i = 0; i < originalPurchases.size(); i++) {
            try {
                final StorePurchaseData purchase = originalPurchases.get(i);
                final boolean lastone = i == (originalPurchases.size() - 1);
                deliverPurchase(chain, purchase, lastone);
            } catch (Exception e) {
                // A throw while starting one delivery reports onError, then the loop carries on
                // with the next item.
                e.printStackTrace();
                reportException(chain.contextRef.get(), PurchaseStatus.DELIVER_FAILED, e, chain.callback);
            }
        }

    }


    /**
     * 通知应用发货
     * @param chain
     * @param purchase  单个商品数据
     * @param lastone 最后一个
     */
    private void deliverPurchase(final ActionChain chain, final StorePurchaseData purchase, final boolean lastone) {
        LogHelper.i(TAG, "deliver purchase:" + JsonUtils.toJson(purchase) + " lastone:" + lastone);
        // The context must be an Activity or the cast throws. The catch in run turns that into a
        // DELIVER_FAILED report.
        Activity activity = (Activity) chain.contextRef.get();
        chain.flow.launchStorePurchase(activity, chain.purchaseInfo, purchase, new PurchaseCallback<DeliverInfo>() {
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                LogHelper.w(TAG, "devliver onFailure[" + purchase.toString() + "] statusCode = " + statusCode + " errorMsg = " + errorMsg);
                deliveredPurchases.add(purchase);
                // Only the last item's answer finishes the step; earlier failures just add to the
                // list.
                if (lastone) {
                    if (chain.statusListener != null) {
                        chain.statusListener.deliverEnd(1, deliveredPurchases, errorPurchases);
                    }
                    chain.callback.onFailure(statusCode, errorMsg);
                }
            }

            @Override
            public void onCancel() {
                LogHelper.w(TAG, "devliver onFailure[" + purchase.toString() + "] onCancel!!");
                // A cancel is recorded in neither list.
                if (lastone) {
                    if (chain.statusListener != null) {
                        chain.statusListener.deliverEnd(-1, deliveredPurchases, errorPurchases);
                    }
                    chain.callback.onCancel();
                }
            }

            @Override
            public void onError(int statusCode, String errorMsg, Map<String, Object> errorMap) {
                LogHelper.e(TAG, "devliver onError[" + purchase.toString() + "] statusCode = " + statusCode + " errorMsg = " + errorMsg);
                errorPurchases.add(purchase);
                if (lastone) {
                    if (chain.statusListener != null) {
                        chain.statusListener.deliverEnd(0, deliveredPurchases, errorPurchases);
                    }
                    // The errored purchases go to the next step as a List. If the chain ends
                    // there, ActionChain reports such a list through onError.
                    chain.proceed(errorPurchases);
                }
            }

            @Override
            public void onSuccess(DeliverInfo deliverInfo) {
                LogHelper.i(TAG, "devliver onSuccess!! devliver=" + JsonUtils.toJson(deliverInfo));
                deliveredPurchases.add(purchase);
                if (lastone) {
                    if (chain.statusListener != null) {
                        chain.statusListener.deliverEnd(1, deliveredPurchases, errorPurchases);
                    }
                    // Purchases whose delivery errored earlier are passed on, as in onError.
                    if (!errorPurchases.isEmpty()) {
                        chain.proceed(errorPurchases);
                        return;
                    }

                    // Example: for three items where none errored and the last succeeds, the next
                    // step gets a Bundle holding that last item's product id.
                    Bundle argument = new Bundle();
                    argument.putString(IntentExtras.PRODUCT_ID_KEY, deliverInfo.getProductId());
                    chain.proceed(argument);
                }
            }
        });
    }

}
