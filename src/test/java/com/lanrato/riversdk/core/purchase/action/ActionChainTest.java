/*
 * Checks how the action chain orders its work: the observer stages of a paid purchase, where pre-
 * and post-actions run, a pending request, and a chain whose context reference has been cleared.
 */
package com.lanrato.riversdk.core.purchase.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.PurchaseRequest;
import com.lanrato.riversdk.core.purchase.PurchaseTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class ActionChainTest extends PurchaseTestBase {

    /** Notes its argument in the observer's events and hands it on. */
    private class NotingAction extends Action<Object> {
        /**
         * Keeps the argument of the latest run so the test can inspect what the chain passed in.
         */
        Object argument;

        NotingAction(String actionName) {
            super(actionName);
        }

        @Override
        public void run(ChainProceeder proceeder, Object argument) {
            this.argument = argument;
            // Writing into observer.events puts the action's name in line with the stage events,
            // so its position can be asserted.
            observer.events.add(actionName);
            proceeder.proceed(argument);
        }
    }

    @Test
    public void paidPurchaseReportsEveryStageInOrder() {
        PurchaseRequest request = request("gems_100", 1);
        request.purchase(activity);
        answer(request, Activity.RESULT_OK);

        // All seven stages start and end in this order for a paid in-app purchase, each end with
        // code 1.
        assertEquals(Arrays.asList("initStart", "initEnd 1", "queryPurchaseStart", "queryPurchaseEnd 1",
                "queryProductStart", "queryProductEnd 1", "getOrderIdStart", "getOrderIdEnd 1",
                "inAppPurchaseStart", "inAppPurchaseEnd 1", "consumeStart", "consumeEnd 1",
                "deliverStart", "deliverEnd 1"), observer.events);
    }

    @Test
    public void preActionRunsFirstWithTheConfigAndPostActionAfterDelivery() {
        NotingAction pre = new NotingAction("pre");
        NotingAction post = new NotingAction("post");
        PurchaseRequest request = request("gems_100", 1).setPreActions(pre).setPostActions(post);
        request.purchase(activity);
        answer(request, Activity.RESULT_OK);

        // The pre action is handed the very config object put for GOOGLE, and post, per the
        // asserts below, a Bundle naming the product.
        assertSame(PlatformInfo.configs.get(GOOGLE), pre.argument);
        assertEquals(Arrays.asList("pre", "initStart"), observer.events.subList(0, 2));
        assertEquals(Arrays.asList("deliverEnd 1", "post"), observer.events.subList(observer.events.size() - 2, observer.events.size()));
        assertEquals("gems_100", ((Bundle) post.argument).getString("PRODUCT_ID"));
        assertEquals(Collections.singletonList("success"), callback.outcomes);
    }

    @Test
    public void pendingRequestIsCancelledByTheUser() {
        PurchaseRequest request = request("gems_100", 1);
        request.setPending(true);
        request.purchase(activity);

        // A pending request fails with code -1 and that message before any stage starts.
        assertEquals(Collections.singletonList("failure -1"), callback.outcomes);
        assertEquals("The purchase was cancelled.", callback.message);
        assertEquals(Collections.emptyList(), observer.events);
    }

    @Test
    public void undeliveredPurchasesAreReportedAfterTheContextIsCollected() {
        ActionChain chain = new ActionChain(activity, new ArrayList<Action>(), 0, store, request("gems_100", 1));
        // Clearing the reference mimics the Activity being collected before the chain goes on.
        chain.contextRef.clear();
        // Proceeding with one owned purchase and no actions left yields a single error 10001
        // outcome.
        chain.proceed(Collections.singletonList(ownedPurchase("gems_100")));

        assertEquals(Collections.singletonList("error 10001"), callback.outcomes);
    }
}
