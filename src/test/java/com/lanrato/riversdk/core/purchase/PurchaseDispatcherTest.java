/*
 * Checks that a platform with a null handler fails each request call with its own code, and that
 * registering the handler again lets a purchase reach the store.
 */
package com.lanrato.riversdk.core.purchase;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class PurchaseDispatcherTest extends PurchaseTestBase {

    @Test
    public void platformWithoutHandlerFailsEveryCall() {
        PurchaseDispatcher.getInstance().registerHandler(GOOGLE, null);
        PurchaseRequest request = request("gems_100", 1);

        request.purchase(activity);
        request.queryProducts(activity, 1, Collections.singletonList("gems_100"));
        request.queryProducts(activity, 2, Collections.singletonList("vip_month"));
        request.onActivityResult(activity, 1001, Activity.RESULT_OK, null);
        // Four calls but three outcomes: the activity result forwarded with no handler records
        // nothing.
        assertEquals(Arrays.asList("failure 0", "failure 20010", "failure 20011"), callback.outcomes);

        PurchaseDispatcher.getInstance().registerHandler(GOOGLE, store);
        request.purchase(activity);
        assertEquals("inAppPurchaseStart", observer.events.get(observer.events.size() - 1));
    }
}
