/*
 * Consumes the purchases passed in through the handler, then passes the same list on whatever the
 * consume outcome. Only a cancel or a synchronous exception ends the flow instead. The status
 * listener brackets the work with consumeStart and consumeEnd, whose first argument is 1 for
 * success, 0 for failure or error, and -1 for cancel. On success, the handler's result map is
 * split into a success list and a failure map, which go to the listener and to the log.
 */
package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.JsonUtils;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.PurchaseBundleKeys;
import com.lanrato.riversdk.core.purchase.model.PurchaseResult;
import com.lanrato.riversdk.core.purchase.model.PurchaseStatus;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 消耗
 */

public class ConsumeAction extends Action<List<StorePurchaseData>> {
    public static final String TAG = "ConsumeAction";
    public static final String RE_CONSUME_TAG = "ReConsumeAction";

    public ConsumeAction(String actionName) {
        super(actionName);
    }

    @Override
    public void run(ChainProceeder chainProceeder, final List<StorePurchaseData> purchases) {
        LogHelper.i(TAG, "comsumeAsyn purchases=" + JsonUtils.toJson(purchases));
        final ActionChain chain = (ActionChain) chainProceeder;
        // With nothing to consume, the null or empty list is handed straight on, without listener
        // calls.
        if (purchases == null || purchases.size() == 0) {
            LogHelper.w(TAG, actionName + " comsumeAsyn error! the purchases is empty!");
            chain.proceed(purchases);
        } else {
            if (chain.statusListener != null) {
                chain.statusListener.consumeStart(purchases);
            }

            try {
                // The handler answers asynchronously. Every outcome except cancel proceeds with
                // the original purchases list, not with what was actually consumed.
                chain.handler.consumePurchases(chain.contextRef.get(), purchases, new PurchaseCallback<Map<String, Object>>() {

                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                        LogHelper.w(TAG, actionName + " comsumeAsyn error! code=" + statusCode + " errorMsg=" + errorMsg);

                        if (chain.statusListener != null) {
                            chain.statusListener.consumeEnd(0, null, null);
                        }
                        // A failed consume does not stop the flow; the next step still receives
                        // all purchases.
                        chain.proceed(purchases);
                    }

                    @Override
                    public void onCancel() {
                        LogHelper.w(TAG, actionName + " comsumeAsyn cancel!");
                        if (chain.statusListener != null) {
                            chain.statusListener.consumeEnd(-1, null, null);
                        }
                        // Cancel ends the chain here instead of proceeding.
                        chain.callback.onCancel();
                    }

                    @Override
                    public void onError(int statusCode, String errorMsg, Map<String, Object> errorMap) {
                        LogHelper.w(TAG, actionName + " comsumeAsyn error! code=" + statusCode + " errorMsg=" + errorMsg);

                        if (chain.statusListener != null) {
                            chain.statusListener.consumeEnd(0, null, null);
                        }

                        chain.proceed(purchases);
                    }

                    @Override
                    public void onSuccess(Map<String, Object> result) {
                        LogHelper.i(TAG, "consume success!!");
                        LogHelper.i(TAG, result);
                        // With a null result the listener gets no consumeEnd call and nothing is
                        // logged, but the flow still proceeds.
                        if (result != null) {
                            // Both entries are read by their PurchaseBundleKeys keys and cast
                            // unchecked. Either may be null and is passed on as is.
                            List<StorePurchaseData> successList = (List<StorePurchaseData>)result.get(PurchaseBundleKeys.CONSUME_SUCCESS_LIST_EXTRA);
                            Map<StorePurchaseData, PurchaseResult> failMap = (Map<StorePurchaseData, PurchaseResult>)result.get(PurchaseBundleKeys.CONSUME_FAIL_MAP_EXTRA);
                            if (chain.statusListener != null) {
                                chain.statusListener.consumeEnd(1, successList, failMap);
                            }
                            logConsumeFailures(failMap);
                        }
                        chain.proceed(purchases);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (chain.statusListener != null) {
                    chain.statusListener.consumeEnd(0, null, null);
                }
                // A synchronous throw ends the flow through onError, with CONSUME_SUCCESS as the
                // status code, after the listener gets a failure end.
                reportException(chain.contextRef.get(), PurchaseStatus.CONSUME_SUCCESS, e, chain.callback);
            }
        }

    }

    /**
     * 打印失败失败信息
     * @param failMap
     */
    private void logConsumeFailures(Map<StorePurchaseData, PurchaseResult> failMap) {
        LogHelper.i(TAG, "consumeFailed failMap:" + JsonUtils.toJson(failMap));
        // Logs each failed purchase with its result. A null or empty map logs only the summary
        // line above.
        if (failMap != null && failMap.size() > 0) {
            Iterator<Map.Entry<StorePurchaseData, PurchaseResult>> it = failMap.entrySet().iterator();
            LogHelper.w(TAG, actionName + " consume Faild data start!");
            while (it.hasNext()) {
                Map.Entry<StorePurchaseData, PurchaseResult> entry = it.next();
                StorePurchaseData data = entry.getKey();
                PurchaseResult result = entry.getValue();
                LogHelper.w(TAG, "----------");
                LogHelper.w(TAG, "StorePurchaseData = " + JsonUtils.toJson(data));
                LogHelper.w(TAG, "purchaseResult = " + JsonUtils.toJson(result));
            }
            LogHelper.w(TAG, actionName + " consume Faild data end!");
        }
    }

}
