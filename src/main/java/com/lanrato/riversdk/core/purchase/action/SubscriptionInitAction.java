/*
 * Checks that the store handler supports subscriptions before a subscription flow goes on. The
 * listener gets initStart, then initEnd with 1 when the handler supports them and 0 when it does
 * not. A supported handler passes the input on unchanged; an unsupported one fails with a message
 * loaded from the string resources.
 */
package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.JsonUtils;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.purchase.model.PurchaseStatus;

public class SubscriptionInitAction extends Action<Object> {

    public static final String TAG = "SubsInitAction";

    public SubscriptionInitAction(String actionName) {
        super(actionName);
    }

    @Override
    public void run(ChainProceeder predecessor, Object input) {
        LogHelper.i(TAG, "subsInit params:" + JsonUtils.toJson(input));

        final ActionChain chain = (ActionChain) predecessor;
        if (chain.statusListener != null) {
            chain.statusListener.initStart(chain.purchaseInfo);
        }
        try {
            if (!chain.handler.isSupported()) {
                // The message is looked up by resource name in the chain's context.
                String errorMsg = ResourceUtils.getString(chain.contextRef.get(), "r1_gp_subscriptions_are_not_available");
                if (chain.statusListener != null) {
                    chain.statusListener.initEnd(0, chain.purchaseInfo);
                }
                chain.callback.onFailure(PurchaseStatus.INIT_SUCCESS, errorMsg);
            } else {
                if (chain.statusListener != null) {
                    chain.statusListener.initEnd(1, chain.purchaseInfo);
                }
                // proceed runs inside the try, so an exception that comes back from it is also
                // reported here, with initEnd(0) sent after the earlier initEnd(1).
                chain.proceed(input);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (chain.statusListener != null) {
                chain.statusListener.initEnd(0, chain.purchaseInfo);
            }
            reportException(chain.contextRef.get(), PurchaseStatus.INIT_SUCCESS, e, chain.callback);
        }
    }
}
