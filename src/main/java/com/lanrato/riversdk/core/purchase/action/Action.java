/*
 * Base class for one step of the purchase pipeline. Each subclass gets a ChainProceeder and a
 * typed argument in run. It does its work, then either passes a result on through the proceeder or
 * ends the flow on a PurchaseCallback. The static helpers and reportException turn network errors,
 * fixed codes and caught exceptions into onFailure or onError calls. The enabled flag starts true,
 * and ActionChain reads it when deciding whether a pending session stops at this step.
 */
package com.lanrato.riversdk.core.purchase.action;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.ThrowableUtils;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.PurchaseStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付业务逻辑抽象封装
 */

public abstract class Action<T> {
    /**
     * Action名称，同时用作日志tag
     */
    public final String actionName;

    /**
     * Read by ActionChain.proceed. When the session is pending, an enabled action ends the flow
     * with a cancel failure, while a disabled one still runs.
     */
    public boolean enabled;

    public Action(final String actionName) {
        enabled = true;
        this.actionName = actionName;
    }

    /**
     * 每个需要实现的Action自己实现逻辑
     *
     * @param proceeder
     * @param argument
     */
    public abstract void run(final ChainProceeder proceeder, final T argument);

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Ends the flow through onFailure with ERROR_GENERIC and the string resource named
     * r1_network_error.
     */
    public static void onNetworkError(Context context, PurchaseCallback callback) {
        callback.onFailure(PurchaseStatus.ERROR_GENERIC, ResourceUtils.getString(context, "r1_network_error"));
    }

    /**
     * Same message, but sent through onError so the caller also gets errorMap. ActionChain uses
     * this to hand back a leftover purchase list.
     */
    public static void onNetworkError(Context context, Map<String, Object> errorMap, PurchaseCallback callback) {
        callback.onError(PurchaseStatus.ERROR_GENERIC, ResourceUtils.getString(context, "r1_network_error"), errorMap);
    }

    /**
     * 回调固定错误码
     * @param errorCode
     * @param callback
     */
    public static void failWithCode(int errorCode, PurchaseCallback callback) {
        callback.onFailure(errorCode, "Error during purchase");
    }

    /**
     * Logs the full stack trace under actionName, then sends onError with two things: a user
     * message and a map. The message is the r1_gp_purchase_error resource, or the fixed English
     * text when context is null. The map's msg entry holds the exception text plus its top stack
     * frame.
     */
    public void reportException(Context context, int statusCode, Exception e, PurchaseCallback callback) {
        LogHelper.e(actionName, ThrowableUtils.getStackTraceString(e));
        String msg = "Error during purchase";
        if (context != null) {
            msg = ResourceUtils.getString(context, "r1_gp_purchase_error");
        }

        StringBuilder sb = new StringBuilder();
        sb.append(e.toString());
        StackTraceElement[] stackTraceElements = e.getStackTrace();
        // A stack trace can be empty, so the first frame is added only when present, after the
        // platform line separator.
        if(stackTraceElements.length >= 1){
            sb.append(System.getProperty("line.separator"));
            sb.append(stackTraceElements[0].toString());
        }

        Map<String, Object> errorMap = new HashMap<String, Object>(4);
        errorMap.put("msg", sb.toString());
        callback.onError(statusCode, msg, errorMap);
    }

    /**
     * Proceeds to the next action of the chain.
     */
    public interface ChainProceeder {
        /**
         * Runs the next step from the chain's own start index, with obj as its argument.
         */
        void proceed(Object obj);

        /**
         * Runs the step at index with object. An index at or past the end finishes the flow
         * instead.
         */
        void proceed(Object object, int index);
    }


}
