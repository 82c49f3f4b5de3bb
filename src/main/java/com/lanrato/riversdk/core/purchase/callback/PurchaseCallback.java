package com.lanrato.riversdk.core.purchase.callback;

import java.util.Map;

/**
 * Every purchase flow ends in exactly one of these four outcomes; T is the success payload type.
 */
public interface PurchaseCallback<T> {

    /**
     * 支付失败或其他错误
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息.
     */
    void onFailure(int errorCode, String errorMsg);

    /**
     * 用户取消
     */
    void onCancel();

    /**
     * 支付成功
     *
     * @param object data
     */
    void onSuccess(T object);

    /**
     * 支付过程中出现的异常
     *
     * @param resCode  resCode
     * @param errorMsg err
     * @param data     data
     */
    void onError(int resCode, String errorMsg, Map<String, Object> data);
}
