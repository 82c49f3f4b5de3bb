/*
 * Fetches the details of the chain's product from the store handler, retries once and then falls
 * back to a locally cached copy before giving up. run starts the query, and the callback routes
 * failure and error into handleFailure and a result into handleSuccess, while a cancel ends the
 * flow at once. A successful result is saved through PurchaseProductDao and passed to the next
 * step, and that saved copy is what a later failed query can fall back on. retryCount lives on the
 * action instance, so the one-retry limit counts per instance.
 */
package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.JsonUtils;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.PurchaseStatus;
import com.lanrato.riversdk.core.purchase.utils.PurchaseProductDao;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * desc   : 执行QueryAction流程
 */
public class QueryInventoryAction extends Action<Object> {

    public static final String TAG = "QueryAction";

    /**
     * Counts the retries made by this instance. handleFailure retries only while it is 0, so one
     * instance retries at most once, and the value is also written into the log lines.
     */
    protected AtomicInteger retryCount = new AtomicInteger(0);

    public QueryInventoryAction(String actionName) {
        super(actionName);
    }

    @Override
    public void run(ChainProceeder predecessor, final Object input) {
        LogHelper.i(TAG, "queryInventory params:" + JsonUtils.toJson(input));
        // The predecessor must be an ActionChain, because the listener, handler, callback, context
        // reference and purchase info are all read directly from it.
        final ActionChain chain = (ActionChain) predecessor;
        if (chain.statusListener != null) {
            chain.statusListener.queryProductStart(chain.purchaseInfo);
        }

        try {
            // The outcome arrives only through this callback. onFailure and onError both go to
            // handleFailure, so both get the same retry and cache treatment, and the extra data
            // map of onError is dropped.
            chain.handler.queryProduct(chain.contextRef.get(), chain.purchaseInfo.getProductId(), new PurchaseCallback<PurchaseProductDetails>() {
                @Override
                public void onFailure(int code, String errorMsg) {
                    String msg = errorMsg + " retryTimes=" + retryCount.get();
                    LogHelper.w(TAG, "queryInventory onFailure[" + chain.purchaseInfo.getProductId() + "] statusCode = " + code + " errorMsg = " + msg);
                    handleFailure(chain, code, errorMsg);
                }

                @Override
                public void onError(int code, String errorMsg, Map<String, Object> extDataMap) {
                    String msg = errorMsg + " retryTimes=" + retryCount.get();
                    LogHelper.w(TAG, "queryInventory onError[" + chain.purchaseInfo.getProductId() + "] statusCode = " + code + " errorMsg = " + msg);
                    handleFailure(chain, code, errorMsg);
                }

                @Override
                public void onCancel() {
                    LogHelper.w(TAG, "queryInventory onCancel[" + chain.purchaseInfo.getProductId() + "]");
                    // A cancel skips both the retry and the cache and goes straight to the
                    // caller's callback.
                    if (chain.statusListener != null) {
                        chain.statusListener.inAppPurchaseEnd(-1, null);
                    }
                    chain.callback.onCancel();
                }

                @Override
                public void onSuccess(PurchaseProductDetails product) {
                    LogHelper.w(TAG, "queryInventory onSuccess " + JsonUtils.toJson(product));
                    handleSuccess(chain, product);
                }
            });
        } catch (final Exception e) {
            // An exception thrown while the query is being started goes to reportException, with
            // no retry and no cache lookup.
            e.printStackTrace();
            if (chain.statusListener != null) {
                chain.statusListener.inAppPurchaseEnd(0, null);
            }
            reportException(chain.contextRef.get(), PurchaseStatus.QUERY_SUCCESS, e, chain.callback);
        }

    }

    /**
     * On the first failure the chain is asked to run again; on a later failure the cached details
     * are tried, and the failure reaches the caller only when no cache entry exists. Example: a
     * fresh instance fails twice; the first call raises retryCount from 0 to 1 and retries, and
     * the second finds 1 and reads the cache.
     */
    protected void handleFailure(ActionChain chain, int code, String errorMsg) {
        if (this.retryCount.get() == 0) {
            this.retryCount.getAndIncrement();
            LogHelper.i(TAG, "queryFailure retry again!!");
            // Proceeds with a null input from the index one below startIndex, which the log marks
            // as the retry. run only logs its input, so the null is harmless there.
            chain.proceed(null, chain.startIndex - 1);
        } else {
            PurchaseProductDetails productDetails = PurchaseProductDao.getProductDetails(chain.contextRef.get().getApplicationContext(), chain.purchaseInfo.getProductId());
            if (productDetails != null) {
                LogHelper.i(TAG, "queryFailure use cache productDetails=" + productDetails.toString());
                if (chain.statusListener != null) {
                    // Cached details are reported to the listener with the same success code 1 as
                    // a fresh result, so the listener cannot tell the two apart.
                    chain.statusListener.queryProductEnd(1, productDetails);
                }
                chain.proceed(productDetails);
            } else {
                String msg = "[ code = " + code + " ] " + errorMsg;
                LogHelper.w(TAG, "queryInventory onError msg = " + msg);
                if (chain.statusListener != null) {
                    chain.statusListener.queryProductEnd(0, null);
                }
                // Neither the query nor the cache produced details, so the flow stops here with
                // the store's code and message.
                chain.callback.onFailure(code, errorMsg);
            }
        }
    }

    protected void handleSuccess(ActionChain chain, PurchaseProductDetails productDetails) {
        // A null result counts as a failure right away, with no retry and no cache lookup.
        if (productDetails == null) {
            String errorMsg = "query inventory error! productDetails is null";
            LogHelper.w(TAG, errorMsg);
            if (chain.statusListener != null) {
                chain.statusListener.queryProductEnd(0, null);
            }
            chain.callback.onFailure(PurchaseStatus.QUERY_SUCCESS, errorMsg);
        } else {
            if (chain.statusListener != null) {
                chain.statusListener.queryProductEnd(1, productDetails);
            }
            LogHelper.i(TAG, "querySuccess retryTimes=" + this.retryCount.get() + " productDetails=" + productDetails.toString());
            // The save happens before proceeding, which keeps the cache current for the fallback
            // in handleFailure.
            PurchaseProductDao.saveProductDetails(chain.contextRef.get().getApplicationContext(), chain.purchaseInfo.getProductId(), productDetails);
            chain.proceed(productDetails);
        }
    }

}
