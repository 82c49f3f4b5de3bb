/*
 * Fetches the subscription details of the chain's product from the store handler, retries once and
 * then falls back to a locally cached copy before failing. run starts the query; the callback
 * sends a result to handleSuccess, sends failure and error to handleFailure, and ends the flow on
 * cancel. Successful details are saved through PurchaseProductDao under the product id and passed
 * to the next step, and the fallback reads from that same store. The retry limit is held in
 * retryCount on the action instance.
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

public class SubscriptionQueryAction  extends Action<Object> {

    public static final String TAG = "SubsQueryAction";

    /**
     * Stays 0 until the first failure. handleFailure retries only while it is 0, so one instance
     * retries at most once; later failures go to the cache.
     */
    protected AtomicInteger retryCount = new AtomicInteger(0);

    public SubscriptionQueryAction(String actionName) {
        super(actionName);
    }

    @Override
    public void run(ChainProceeder predecessor, final Object input) {
        LogHelper.i(TAG, "querySubsInventory params:" + JsonUtils.toJson(input));
        final ActionChain chain = (ActionChain) predecessor;
        if (chain.statusListener != null) {
            chain.statusListener.queryProductStart(chain.purchaseInfo);
        }

        try {
            // The outcome arrives only through this callback. onFailure and onError share
            // handleFailure, and the extra data map of onError is dropped.
            chain.handler.querySubscriptionProduct(chain.contextRef.get(), chain.purchaseInfo.getProductId(), new PurchaseCallback<PurchaseProductDetails>() {

                @Override
                public void onSuccess(PurchaseProductDetails product) {
                    LogHelper.w(TAG, "subsQuery onSuccess!!productDetails=" + JsonUtils.toJson(product));
                    handleSuccess(chain, product);
                }

                @Override
                public void onFailure(int code, String errorMsg) {
                    String msg = errorMsg + " retryTimes=" + retryCount.get();
                    LogHelper.w(TAG, "querySubsInventory onFailure[" + chain.purchaseInfo.getProductId() + "] statusCode = " + code + " errorMsg = " + msg);
                    handleFailure(chain, code, errorMsg);
                }

                @Override
                public void onError(int code, String errorMsg, Map<String, Object> extDataMap) {
                    String msg = errorMsg + " retryTimes=" + retryCount.get();
                    LogHelper.w(TAG, "querySubsInventory onError[" + chain.purchaseInfo.getProductId() + "] statusCode = " + code + " errorMsg = " + msg);
                    handleFailure(chain, code, errorMsg);
                }

                @Override
                public void onCancel() {
                    LogHelper.w(TAG, "subsQuery onCancel!!");
                    if (chain.statusListener != null) {
                        // A cancel reports -1 to the listener and skips both the retry and the
                        // cache.
                        chain.statusListener.queryProductEnd(-1, null);
                    }
                    chain.callback.onCancel();
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            if (chain.statusListener != null) {
                chain.statusListener.queryProductEnd(0, null);
            }
            // An exception while starting the query is reported with PurchaseStatus.QUERY_FAILED,
            // with no retry and no cache lookup.
            reportException(chain.contextRef.get(), PurchaseStatus.QUERY_FAILED, e, chain.callback);
        }

    }

    /**
     * On the first failure the chain is asked to run again; on later ones the cached details are
     * tried, and the caller sees the failure only when no cache entry exists. Example: the first
     * failure finds retryCount 0, raises it to 1 and retries; a second failure finds 1 and reads
     * the cache.
     */
    protected void handleFailure(final ActionChain chain, int code, String errorMsg) {
        if (this.retryCount.get() == 0) {
            this.retryCount.getAndIncrement();
            LogHelper.i(TAG, "subsQueryFailure retry again!!");
            // Proceeds with a null input from the index one below startIndex, which the log marks
            // as the retry; run only logs its input.
            chain.proceed(null, chain.startIndex - 1);
        } else {
            // This uses the same DAO and product-id key that handleSuccess writes with, so only a
            // subscription query that once succeeded for this id can supply a copy here.
            PurchaseProductDetails productDetails =
                    PurchaseProductDao.getProductDetails(chain.contextRef.get().getApplicationContext(), chain.purchaseInfo.getProductId());
            if (productDetails != null) {
                LogHelper.i(TAG, "subsQueryFailure use cache productDetails=" + productDetails.toString());
                if (chain.statusListener != null) {
                    // Cached details are reported with the same success code 1 as fresh ones.
                    chain.statusListener.queryProductEnd(1, productDetails);
                }
                chain.proceed(productDetails);
            } else {
                String msg = "[ code = " + code + " ] " + errorMsg;
                LogHelper.w(TAG, "querySubsInventory onError msg = " + msg);
                if (chain.statusListener != null) {
                    chain.statusListener.queryProductEnd(0, null);
                }
                // Neither the query nor the cache produced details, so the store's code and
                // message end the flow.
                chain.callback.onFailure(code, errorMsg);
            }
        }
    }

    private void handleSuccess(ActionChain chain, PurchaseProductDetails purchaseProductDetails) {
        // A null result fails at once with PurchaseStatus.QUERY_FAILED, with no retry and no cache
        // lookup.
        if (purchaseProductDetails == null) {
            if (chain.statusListener != null) {
                chain.statusListener.queryProductEnd(0, null);
            }
            String errorMsg = "query subs inventory error! productDetails is null";
            LogHelper.w(TAG, errorMsg);
            chain.callback.onFailure(PurchaseStatus.QUERY_FAILED, errorMsg);
        } else {
            if (chain.statusListener != null) {
                chain.statusListener.queryProductEnd(1, purchaseProductDetails);
            }
            LogHelper.i(TAG, "subsQuerySuccess retryTimes=" + this.retryCount.get() + " productDetails=" + purchaseProductDetails.toString());
            // The save happens before proceeding, so the fallback in handleFailure sees the newest
            // details.
            PurchaseProductDao.saveProductDetails(chain.contextRef.get().getApplicationContext(), chain.purchaseInfo.getProductId(), purchaseProductDetails);
            chain.proceed(purchaseProductDetails);
        }
    }

}
