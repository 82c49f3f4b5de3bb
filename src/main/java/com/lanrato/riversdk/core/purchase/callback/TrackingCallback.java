/*
 * Wraps a caller's PurchaseCallback the same way BasePurchaseCallback does, reporting failures,
 * cancels and errors before forwarding them, but it reports and forwards the codes exactly as
 * received.
 */
package com.lanrato.riversdk.core.purchase.callback;

import com.lanrato.riversdk.core.purchase.action.ActionChain;
import com.lanrato.riversdk.core.purchase.model.PurchaseStatus;

import java.util.Map;

public class TrackingCallback extends BasePurchaseCallback {

    public TrackingCallback(ActionChain chain, PurchaseCallback callback) {
        super(chain, callback);
    }

    /**
     * The code is not resolved from the chain, so the caller sees the same errorCode that was
     * reported.
     */
    @Override
    public void onFailure(int errorCode, String errorMsg) {
        //统计
        report(errorCode, errorMsg, null);

        if (callback != null) {
            callback.onFailure(errorCode, errorMsg);
        }
    }

    /**
     * Reports a fixed FAILURE (-1) with the message "取消", whatever stage the chain reached.
     */
    @Override
    public void onCancel() {
        //统计
        report(PurchaseStatus.FAILURE, "取消", null);

        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onSuccess(Object object) {
        if (callback != null) {
            callback.onSuccess(object);
        }
    }

    /**
     * The data map feeds the report message and is forwarded unchanged.
     */
    @Override
    public void onError(int resCode, String errorMsg, Map data) {
        //统计
        report(resCode, errorMsg, data);

        if (callback != null) {
            callback.onError(resCode, errorMsg, data);
        }
    }
}
