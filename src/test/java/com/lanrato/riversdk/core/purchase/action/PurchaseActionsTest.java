/*
 * Checks the single stages of a purchase through PurchaseRequest: init without a config or without
 * subscription support, the product query with its one retry and cached fallback, consumption of
 * an owned purchase before a new one, and a delivery that errors for one of several owned
 * purchases.
 */
package com.lanrato.riversdk.core.purchase.action;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.PurchaseDispatcher;
import com.lanrato.riversdk.core.purchase.PurchaseRequest;
import com.lanrato.riversdk.core.purchase.PurchaseTestBase;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.DeliverInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.stubs.StubOrderService;
import com.lanrato.riversdk.stubs.StubStoreHandler;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class PurchaseActionsTest extends PurchaseTestBase {

    @Test
    public void initWithoutConfigFails() {
        // registerStore puts the config back before the next test.
        PlatformInfo.configs.remove(GOOGLE);
        request("gems_100", 1).purchase(activity);

        assertEquals(Collections.singletonList("failure 20000"), callback.outcomes);
    }

    @Test
    public void unsupportedSubscriptionsFailAtSubscriptionInit() {
        store.setSubscriptionsSupported(false);
        request("vip_month", 2).purchase(activity);

        assertEquals(Collections.singletonList("failure 20000"), callback.outcomes);
        assertEquals("Subscriptions are not available on this device.", callback.message);
        // A subscription runs init twice; the second ends with 0 when subscriptions are
        // unsupported, and no later stage starts.
        assertEquals(Arrays.asList("initStart", "initEnd 1", "initStart", "initEnd 0"), observer.events);
    }

    @Test
    public void failedProductQueryIsRetriedOnceThenUsesTheCachedDetails() {
        PurchaseRequest first = request("gems_100", 1);
        first.purchase(activity);
        answer(first, Activity.RESULT_OK);

        // The store no longer knows the product; the details of the earlier query stand in.
        PurchaseDispatcher.getInstance().registerHandler(GOOGLE, new StubStoreHandler());
        // Clearing drops the first purchase's events, so the second one's init and owned-purchase
        // stages take indexes 0 to 3 and the product query starts at 4.
        observer.events.clear();
        PurchaseRequest second = request("gems_100", 1);
        second.purchase(activity);
        answer(second, Activity.RESULT_OK);

        // Two starts with one end show the failed query tried again once; the end with code 1 then
        // comes from the details cached by the first purchase.
        assertEquals(Arrays.asList("queryProductStart", "queryProductStart", "queryProductEnd 1", "getOrderIdStart"),
                observer.events.subList(4, 8));
        assertEquals(Arrays.asList("success", "success"), callback.outcomes);
    }

    @Test
    public void failedProductQueryWithoutCacheFails() {
        request("gems_500", 1).purchase(activity);

        assertEquals(Collections.singletonList("failure 20010"), callback.outcomes);
        // gems_500 was never queried successfully, so after the retry there is no cached entry and
        // the query ends with 0.
        assertEquals(Arrays.asList("queryProductStart", "queryProductStart", "queryProductEnd 0"),
                observer.events.subList(4, 7));
    }

    @Test
    public void ownedPurchaseOfTheProductOnlyIsConsumedBeforeANewOne() {
        ownedPurchase("gems_100");
        StorePurchaseData other = ownedPurchase("gems_500");
        PurchaseRequest request = request("gems_100", 1);
        request.purchase(activity);

        // Of the two owned purchases only the gems_100 one is consumed, right after the
        // owned-purchase query and before the product query.
        assertEquals(Arrays.asList("queryPurchaseEnd 1", "consumeStart", "consumeEnd 1", "queryProductStart"),
                observer.events.subList(3, 7));
        // StorePurchaseData does not override equals, so this holds only if the store reports the
        // very object ownedPurchase returned.
        assertEquals(Collections.singletonList(other), owned());

        answer(request, Activity.RESULT_OK);
        assertEquals(Collections.singletonList("success"), callback.outcomes);
    }

    @Test
    public void purchaseWhoseDeliveryErroredIsHandedBackThoughTheLastIsDelivered() {
        // The server cannot be reached for the first order's delivery.
        server = new StubOrderService() {
            @Override
            public void launchStorePurchase(Activity activity, PurchaseInfo paymentInfo, StorePurchaseData productData,
                                            PurchaseCallback<DeliverInfo> callback) {
                // Only the purchase whose payload is ORDER-1, the first order ownedPurchase
                // creates, gets the error; others are delivered as usual.
                if ("ORDER-1".equals(productData.getDeveloperPayload())) {
                    callback.onError(10001, "timeout", null);
                } else {
                    super.launchStorePurchase(activity, paymentInfo, productData, callback);
                }
            }
        };
        ownedPurchase("gems_100");
        ownedPurchase("gems_100");
        // With null, the request works on the store's owned purchases: ORDER-2 is delivered while
        // ORDER-1 errors, and the outcome is one error 20050, not success.
        request("gems_100", 1).purchaseStoreData(activity, null);

        assertEquals(Collections.singleton("ORDER-2"), server.getDelivered());
        assertEquals(Collections.singletonList("error 20050"), callback.outcomes);
    }
}
