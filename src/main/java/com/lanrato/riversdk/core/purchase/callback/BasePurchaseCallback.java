/*
 * Wraps a caller's PurchaseCallback so that failures, cancels and errors are first reported to a
 * purchase monitor and then forwarded. Before reporting, the incoming code is replaced by a status
 * picked from the last action the ActionChain ran. The code is read from the chain's startIndex
 * and actions at the moment the callback fires, so it reflects how far the chain got. Successes
 * skip both the rewrite and the report. When the chain is null, codes pass through unchanged and
 * nothing is reported.
 */
package com.lanrato.riversdk.core.purchase.callback;

import android.text.TextUtils;

import com.lanrato.riversdk.common.utils.ReflectionUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.action.ActionChain;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseStatus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class BasePurchaseCallback implements PurchaseCallback {

    /**
     * Wrapped callback; it may be null, and each forward checks for that before calling it.
     */
    protected PurchaseCallback callback;
    /**
     * Chain whose progress decides the reported code, and whose session and purchaseInfo feed the
     * report.
     */
    protected ActionChain manager;

    public BasePurchaseCallback(ActionChain purchaseChain, PurchaseCallback callback) {
        this.manager = purchaseChain;
        this.callback = callback;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        // With isExceptionCallback false, a chain stopped after GetOrderIdAction turns any
        // errorCode into 20021 (GET_ORDER_ID_FAILED).
        int actualErrorCode = resolveErrorCode(errorCode, false);

        //统计
        report(actualErrorCode, errorMsg, null);

        if (callback != null) {
            callback.onFailure(actualErrorCode, errorMsg);
        }
    }

    /**
     * A cancel has no code of its own, so FAILURE (-1) is resolved instead. If no action has run
     * yet, -1 is reported with the message "取消". The wrapped onCancel receives no code.
     */
    @Override
    public void onCancel() {
        //统计
        report(resolveErrorCode(PurchaseStatus.FAILURE, false), "取消", null);

        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * Success is neither reported nor rewritten; the object goes to the wrapped callback as is.
     */
    @Override
    public void onSuccess(Object object) {
        if (callback != null) {
            callback.onSuccess(object);
        }
    }

    /**
     * Unlike onFailure, this resolves with isExceptionCallback true, so GetOrderIdAction maps to
     * 20020 and DeliverAction to 20050. The map feeds the report message and is forwarded
     * unchanged.
     */
    @Override
    public void onError(int resCode, String errorMsg, Map map) {
        int actualErrorCode = resolveErrorCode(resCode, true);

        //统计
        report(actualErrorCode, errorMsg, map);

        if (callback != null) {
            callback.onError(actualErrorCode, errorMsg, map);
        }
    }

    /**
     * Reads the action just before startIndex and returns a fixed status for its name, discarding
     * originResCode. For example, with startIndex 3 and actions[2] named "ConsumeAction", any
     * input becomes 20040. If startIndex is 0 or the name is not listed, originResCode is
     * returned.
     */
    private int resolveErrorCode(int originResCode, boolean isExceptionCallback) {
        if (manager == null) return originResCode;
            //按最后执行的action确定上报的状态码
            if (manager.startIndex > 0) {
                // Matching is by the actionName string, so an action whose name is not in this
                // list falls through to the original code.
                switch (manager.actions.get(manager.startIndex - 1).actionName) {
                    case "InitAction":
                    case "SubsInitAction":
                        return PurchaseStatus.INIT_SUCCESS;
                    case "QueryAction":
                    case "SubsQueryAction":
                        return PurchaseStatus.QUERY_SUCCESS;
                    case "GetOrderIdAction":
                        // For the same action, the error path reports the success status and the
                        // failure path reports the failed status.
                        if (isExceptionCallback) {
                            return PurchaseStatus.GET_ORDER_ID_SUCCESS;
                        }
                        return PurchaseStatus.GET_ORDER_ID_FAILED;
                    case "InAppPurchaseAction":
                    case "SubsPurchaseAction":
                        return PurchaseStatus.PURCHASE_SUCCESS;
                    case "ConsumeAction":
                        return PurchaseStatus.CONSUME_SUCCESS;
                    // ReConsumeAction maps to CONSUME_FAILED on both paths.
                    case "ReConsumeAction":
                        return PurchaseStatus.CONSUME_FAILED;
                    case "DeliverAction":
                        // The check is the reverse of GetOrderIdAction's: the failure path gives
                        // DELIVER_FAILED and the error path gives DELIVER_SUCCESS.
                        if (!isExceptionCallback) {
                            return PurchaseStatus.DELIVER_FAILED;
                        }
                        return PurchaseStatus.DELIVER_SUCCESS;
                }
            }
        return originResCode;
    }

    /**
     * Any Exception raised while building or sending the report, such as from a null session, is
     * printed and swallowed. The caller's forward therefore still runs after it.
     */
    protected void report(final int errorCode, String errorMsg, Map map) {
        try {
            if (manager != null) {
                String msg = appendMessage(errorMsg, map);
                PlatformInfo.Platform platform = manager.session.getPlatform();
                trackFailure(manager.purchaseInfo, platform, errorCode, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String appendMessage(String errorMsg, Map map) {
        // Appends the map's "msg" value only when it is non-empty and differs from errorMsg: "pay
        // failed" with msg "timeout" gives "pay failed-timeout". A null value counts as empty,
        // while a null errorMsg with a value gives "null-timeout".
        if (map != null && map.containsKey("msg")) {
            String value = map.get("msg") != null ? map.get("msg").toString() : "";
            if (!TextUtils.isEmpty(value)
                    && !value.equals(errorMsg)) {
                return errorMsg + "-" + value;
            }
        }
        return errorMsg;
    }

    /**
     * Loads the monitor class by name, calls its static getInstance, then calls
     * trackPurchaseFailed on the result. Each reflective failure, such as a missing class or
     * method, is printed and the report is dropped without throwing.
     */
    private final void trackFailure(PurchaseInfo purchaseInfo, PlatformInfo.Platform platform, int error, final String errMsg) {
        // 通过反射调用 RiverDataMonitor 的 trackPurchaseFailed
        String className = "com.lanrato.riversdk.core.monitor.RiverDataMonitor";
        String methodGetInstance = "getInstance";
        String trackName = "trackPurchaseFailed";
        try {
            // get class
            Class<?> monitorClass = Class.forName(className);
            try {
                // get 'getInstance' method
                Method getInstanceMethod = monitorClass.getDeclaredMethod(methodGetInstance);
                ReflectionUtils.makeAccessible(getInstanceMethod);
                try {
                    // run 'getInstance' method
                    Object monitor = getInstanceMethod.invoke(null);//静态方法不需要实例化对象，null代替即可
                    try {
                        // get 'trackPurchaseFailed' method
                        Method trackMethod = monitorClass.getDeclaredMethod(trackName, PurchaseInfo.class, PlatformInfo.Platform.class, int.class, String.class);
                        ReflectionUtils.makeAccessible(trackMethod);
                        // run 'trackPurchaseFailed' method
                        trackMethod.invoke(monitor, purchaseInfo, platform, error, errMsg);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
