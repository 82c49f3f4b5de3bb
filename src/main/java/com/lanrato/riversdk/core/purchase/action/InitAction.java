/*
 * Initializes the purchase handler with the platform config. When the handler reports success, its
 * Integer result goes on to the next step. A null config, a failure, error or cancel, or a
 * synchronous exception ends the flow on the chain's callback. The listener receives initStart
 * with the purchase info, then initEnd with 1, 0 or -1 for success, failure and cancel.
 */
package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.JsonUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.PurchaseStatus;

import java.util.Map;

/**
 * 负责初始化
 */

public class InitAction extends Action<PlatformInfo.PlatformConfig> {
    public static final String TAG = "InitAction";

    public InitAction(String actionName) {
        super(actionName);
    }

    @Override
    public void run(final ChainProceeder proceeder, PlatformInfo.PlatformConfig purchaseConfig) {
        LogHelper.i(TAG, "init config:" + JsonUtils.toJson(purchaseConfig));
        final ActionChain chain = (ActionChain) proceeder;
        // A null config fails with INIT_SUCCESS as the code, before any listener event.
        if (purchaseConfig == null) {
            LogHelper.w(TAG, "can't not start purchase! the params is null!");
            chain.callback.onFailure(PurchaseStatus.INIT_SUCCESS, "can't not start purchase! the params is null!");
            return;
        }
        if (chain.statusListener != null) {
            chain.statusListener.initStart(chain.purchaseInfo);
        }

        try {

            // The context comes from the weak reference and is null once the caller's context has
            // been collected.
            chain.handler.init(chain.contextRef.get(), purchaseConfig, new PurchaseCallback<Integer>() {
                @Override
                public void onFailure(int statusCode, String errorMsg) {
                    LogHelper.w(TAG, "init onFailure statusCode = " + statusCode + " errorMsg = " + errorMsg);
                    if (chain.statusListener != null) {
                        chain.statusListener.initEnd(0, chain.purchaseInfo);
                    }
                    chain.callback.onFailure(statusCode, errorMsg);
                }

                @Override
                public void onError(int statusCode, String errorMsg, Map<String, Object> errorMap) {
                    LogHelper.w(TAG, "init onError statusCode = " + statusCode + " errorMsg = " + errorMsg);
                    if (chain.statusListener != null) {
                        chain.statusListener.initEnd(0, chain.purchaseInfo);
                    }
                    chain.callback.onError(statusCode, errorMsg, errorMap);
                }

                @Override
                public void onCancel() {
                    LogHelper.w(TAG, "init onCancel");
                    if (chain.statusListener != null) {
                        chain.statusListener.initEnd(-1, chain.purchaseInfo);
                    }
                    chain.callback.onCancel();
                }

                @Override
                public void onSuccess(Integer isAvailable) {
                    LogHelper.i(TAG, "init onSuccess!!");
                    if (chain.statusListener != null) {
                        chain.statusListener.initEnd(1, chain.purchaseInfo);
                    }
                    // The Integer from init becomes the next action's argument, forwarded
                    // unchanged even when null.
                    chain.proceed(isAvailable);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (chain.statusListener != null) {
                chain.statusListener.initEnd(0, chain.purchaseInfo);
            }
            // An exception thrown while starting init is reported through onError, after the
            // listener gets a failure end.
            reportException(chain.contextRef.get(), PurchaseStatus.INIT_SUCCESS, e, chain.callback);
        }
    }

}
