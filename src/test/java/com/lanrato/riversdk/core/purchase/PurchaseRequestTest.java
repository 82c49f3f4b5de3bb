/*
 * Each test builds a request through PurchaseTestBase and drives one public entry point. It then
 * looks at three places: the outcomes the Recorder callback saw, the purchases StubStoreHandler
 * still reports as owned, and what StubOrderService delivered.
 */
package com.lanrato.riversdk.core.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** One test for each thing a game does through PurchaseRequest, started as a game starts it. */
public class PurchaseRequestTest extends PurchaseTestBase {

    @Test
    public void paidInAppPurchaseIsConsumedAndDeliveredOnce() {
        PurchaseRequest request = request("gems_100", 1);
        request.purchase(activity);
        answer(request, Activity.RESULT_OK);

        assertEquals(Collections.singletonList("success"), callback.outcomes);
        // A paid purchase succeeds with a Bundle whose PRODUCT_ID names the product; the empty
        // owned list shows the in-app purchase was consumed.
        assertEquals("gems_100", ((Bundle) callback.result).getString("PRODUCT_ID"));
        assertTrue(owned().isEmpty());
        assertEquals(1, server.getDelivered().size());
    }

    @Test
    public void paidSubscriptionIsDelivered() {
        PurchaseRequest request = request("vip_month", 2);
        request.purchase(activity);
        answer(request, Activity.RESULT_OK);

        assertEquals(Collections.singletonList("success"), callback.outcomes);
        assertEquals("vip_month", ((Bundle) callback.result).getString("PRODUCT_ID"));
    }

    @Test
    public void ownedStorePurchaseIsConsumedAndDelivered() {
        StorePurchaseData purchase = ownedPurchase("gems_100");
        // purchaseStoreData takes a purchase already paid in the store, so no store screen or
        // activity result is involved.
        request("gems_100", 1).purchaseStoreData(activity, purchase);

        assertEquals(Collections.singletonList("success"), callback.outcomes);
        assertTrue(owned().isEmpty());
        // The delivered set is compared with the purchase's developer payload, so StubOrderService
        // records each delivery by its payload.
        assertEquals(Collections.singleton(purchase.getDeveloperPayload()), server.getDelivered());
    }

    @Test
    public void storePurchaseOfAnotherProductEndsInCancel() {
        request("gems_500", 1).purchaseStoreData(activity, ownedPurchase("gems_100"));

        assertEquals(Collections.singletonList("cancel"), callback.outcomes);
        // The request names gems_500 while the purchase is for gems_100, so nothing is consumed
        // and the purchase stays owned.
        assertEquals(1, owned().size());
    }

    @Test
    public void checkSpecificPurchaseFindsTheOwnedPurchaseOnly() {
        PurchaseRequest request = request("gems_100", 1);
        request.checkSpecificPurchase(activity);
        // With nothing owned, the check still succeeds, with an empty Bundle rather than a
        // failure.
        assertTrue(((Bundle) callback.result).isEmpty());

        StorePurchaseData purchase = ownedPurchase("gems_100");
        request.checkSpecificPurchase(activity);
        StorePurchaseData found = (StorePurchaseData) ((Bundle) callback.result).getSerializable("STORE_PURCHASE_DATA");
        assertEquals(purchase.getOrderId(), found.getOrderId());
    }

    @Test
    public void queryProductsAnswersTheKnownIds() throws Exception {
        request("gems_100", 1).queryProducts(activity, 1, Arrays.asList("gems_100", "gems_500", "vip_month"));

        JSONObject products = (JSONObject) callback.result;
        // Only gems_100 answers: gems_500 is not registered with the store, and vip_month was
        // added as a subscription.
        assertEquals(1, products.length());
        assertEquals("$0.99", products.getJSONObject("gems_100").getString("price"));
    }

    @Test
    public void unpaidActivityResultEndsInCancel() {
        PurchaseRequest request = request("gems_100", 1);
        request.purchase(activity);
        answer(request, Activity.RESULT_CANCELED);

        assertEquals(Collections.singletonList("cancel"), callback.outcomes);
        assertTrue(owned().isEmpty());
    }

    @Test
    public void releasedStoreNoLongerCompletesThePendingPurchase() {
        PurchaseRequest request = request("gems_100", 1);
        request.purchase(activity);
        request.release(activity);
        // After release the paid answer reaches nothing: no outcome is recorded and no purchase is
        // left owned.
        answer(request, Activity.RESULT_OK);

        assertTrue(callback.outcomes.isEmpty());
        assertTrue(owned().isEmpty());
    }
}
