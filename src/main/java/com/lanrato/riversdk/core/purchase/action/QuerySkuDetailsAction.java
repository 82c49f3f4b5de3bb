/*
 * Fetches details for a given list of product ids from the store handler and returns the resulting
 * JSON directly to the caller's callback. This is a terminal step: success calls
 * chain.callback.onSuccess instead of proceeding, and failures, errors and cancels also end the
 * flow. There is no retry, no cache and no status listener call.
 */
package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.PurchaseStatus;
import com.lanrato.riversdk.core.purchase.model.PurchaseType;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QuerySkuDetailsAction extends Action<Object> {

    public static final String TAG = "QueryProductListAction";

    private int queryType; //1:商品信息查询，2:订阅商品信息查询

    /**
     * The ids go to the handler exactly as given; this action does not check them.
     */
    private List<String> productIds;


    public QuerySkuDetailsAction(String actionName, int queryType, List<String> productIds) {
        super(actionName);
        this.queryType = queryType;
        this.productIds = productIds;
    }

    @Override
    public void run(ChainProceeder predecessor, final Object input) {
        final ActionChain chain = (ActionChain) predecessor;
        try {
            chain.handler.queryProductListWithType(chain.contextRef.get(), this.queryType, this.productIds, new PurchaseCallback<JSONObject>() {
                @Override
                public void onFailure(int code, String errorMsg) {
                    LogHelper.w(TAG, "getSkuDetails onFailure statusCode = " + code + " errorMsg = " + errorMsg);
                    // Failure and error share handleFailure, and the extra data map of onError is
                    // dropped.
                    handleFailure(chain, code, errorMsg);
                }

                @Override
                public void onError(int code, String errorMsg, Map<String, Object> extDataMap) {
                    LogHelper.w(TAG, "getSkuDetails onError statusCode = " + code + " errorMsg = " + errorMsg);
                    handleFailure(chain, code, errorMsg);
                }

                @Override
                public void onCancel() {
                    chain.callback.onCancel();
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    handleSuccess(chain, jsonObject);
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            // An exception while starting the query skips handleFailure and goes to
            // reportException.
            reportException(chain.contextRef.get(), PurchaseStatus.QUERY_SUCCESS, e, chain.callback);
        }

    }

    protected void handleFailure(ActionChain chain, int code, String errorMsg) {
        String msg = "[ code = " + code + " ] " + errorMsg;
        LogHelper.w(TAG, "getSkuDetails onError msg = " + msg);
        chain.callback.onFailure(code, errorMsg);
    }

    protected void handleSuccess(ActionChain chain, JSONObject jsonObject) {
        if (jsonObject == null) {
            String errorMsg = "getSkuDetails error! JSONObject is null";
            LogHelper.w(TAG, errorMsg);
            // The failure code depends on queryType: PurchaseType.ITEM_TYPE_APP gives
            // PurchaseStatus.QUERY_SUCCESS, and any other value gives PurchaseStatus.QUERY_FAILED.
            int code = queryType == PurchaseType.ITEM_TYPE_APP ? PurchaseStatus.QUERY_SUCCESS : PurchaseStatus.QUERY_FAILED;
            chain.callback.onFailure(code, errorMsg);
        } else {
            // The JSON goes to the caller unchanged, and no later step of the chain runs.
            chain.callback.onSuccess(jsonObject);
        }
    }

}
