/*
 * Looks up the store's purchases for the chain's product and schedules a consume step for each
 * purchase that matches. Unlike the other query actions, a failure, an error or an empty result
 * does not stop the chain: it proceeds with its original input. Only a cancel or an exception ends
 * the flow here. A non-empty result replaces the input with the list of matches, after one
 * ConsumeAction per match has been inserted at startIndex.
 */
package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.PurchaseStatus;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueryPurchaseHistoryAction extends Action<Object> {

    public static final String TAG = "QueryPurchasesAction";

    public QueryPurchaseHistoryAction(String actionName) {
        super(actionName);
    }

    @Override
    public void run(ChainProceeder predecessor, final Object input) {
        final ActionChain chain = (ActionChain) predecessor;
        // Each path below pairs this start with queryPurchaseEnd: 0 for failure, error or
        // exception, -1 for cancel and 1 for a result.
        if (chain.statusListener != null) {
            chain.statusListener.queryPurchaseStart(chain.purchaseInfo);
        }

        try {
            chain.handler.queryPurchases(chain.contextRef.get(), chain.purchaseInfo.getProductId(), new PurchaseCallback<List<StorePurchaseData>>() {
                @Override
                public void onFailure(int code, String errorMsg) {
                    LogHelper.e(TAG, "queryPurchase error = " + errorMsg);
                    if (chain.statusListener != null) {
                        chain.statusListener.queryPurchaseEnd(0, null);
                    }
                    // A failed history query is logged, reported as queryPurchaseEnd(0), and the
                    // chain goes on unchanged.
                    chain.proceed(input);
                }

                @Override
                public void onError(int code, String errorMsg, Map<String, Object> extDataMap) {
                    LogHelper.e(TAG, "queryPurchase error = " + errorMsg);
                    if (chain.statusListener != null) {
                        chain.statusListener.queryPurchaseEnd(0, null);
                    }
                    // Behaves like onFailure: the extra data map is ignored and the chain
                    // continues with its original input.
                    chain.proceed(input);
                }

                @Override
                public void onCancel() {
                    if (chain.statusListener != null) {
                        chain.statusListener.queryPurchaseEnd(-1, null);
                    }
                    // A cancel is the one store outcome that stops the chain.
                    chain.callback.onCancel();
                }

                @Override
                public void onSuccess(List<StorePurchaseData> storePurchaseDatas) {
                    handleQueryResult(chain, storePurchaseDatas, input);
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            if (chain.statusListener != null) {
                chain.statusListener.queryPurchaseEnd(0, null);
            }
            reportException(chain.contextRef.get(), PurchaseStatus.INIT_FAILED, e, chain.callback);
        }

    }

    /**
     * The listener receives the full, unfiltered list, even when none of it matches. A null or
     * empty list leaves the chain's input unchanged.
     */
    private void handleQueryResult(ActionChain chain, List<StorePurchaseData> storePurchaseDatas, Object input) {
        if (chain.statusListener != null) {
            chain.statusListener.queryPurchaseEnd(1, storePurchaseDatas);
        }

        if (storePurchaseDatas == null || storePurchaseDatas.size() <= 0) {
            chain.proceed(input);
        } else {
            consumeMatchingPurchases(chain, storePurchaseDatas);
        }
    }

    /**
     * Inserts one ConsumeAction at startIndex for each matching purchase, so two matches give two
     * consume steps. The chain then proceeds with the matches only, so purchases of other
     * products stay unconsumed.
     */
    private void consumeMatchingPurchases(ActionChain chain, List<StorePurchaseData> storePurchaseDatas) {
        List<StorePurchaseData> matches = new ArrayList<StorePurchaseData>();
        for (StorePurchaseData info : storePurchaseDatas) {
            if (info.getProductId().equals(chain.purchaseInfo.getProductId())) {
                matches.add(info);
                ConsumeAction consumeAction = new ConsumeAction(ConsumeAction.RE_CONSUME_TAG);
                chain.insertAction(chain.startIndex, consumeAction);
            }
        }

        // When nothing matches, this passes an empty list rather than the original input, and no
        // consume step has been inserted.
        chain.proceed(matches);
    }

}
