/*
 * Checks the failure code a purchase request reports when the order server refuses to deliver a
 * store purchase. By default the callback records the fixed code 20051. A request that carries the
 * useOldStatusCode extra instead reports the server's own code, StubOrderService.ERROR_ORDER.
 */
package com.lanrato.riversdk.core.purchase.callback;

import static org.junit.Assert.assertEquals;

import com.lanrato.riversdk.core.purchase.PurchaseRequest;
import com.lanrato.riversdk.core.purchase.PurchaseTestBase;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.stubs.StubOrderService;

import org.junit.Test;

import java.util.Arrays;

public class BasePurchaseCallbackTest extends PurchaseTestBase {

    @Test
    public void refusedDeliveryGivesTheStageCodeOrTheServersOwnWithOldStatusCodes() {
        StorePurchaseData purchase = ownedPurchase("gems_100");
        // Another server issued no order for the purchase, so it refuses the delivery.
        PurchaseRequest staged = request("gems_100", 1).setService(new StubOrderService());
        staged.purchaseStoreData(activity, purchase);

        // This request also gets its own fresh service, so its delivery is refused the same way;
        // the only difference from the first request is the extra.
        PurchaseRequest old = request("gems_100", 1).setService(new StubOrderService()).putExtra("useOldStatusCode", true);
        old.purchaseStoreData(activity, purchase);

        // The entries pair with the requests in the order they ran: the first is the default
        // request's, the second the one with the extra.
        assertEquals(Arrays.asList("failure 20051", "failure " + StubOrderService.ERROR_ORDER), callback.outcomes);
    }
}
