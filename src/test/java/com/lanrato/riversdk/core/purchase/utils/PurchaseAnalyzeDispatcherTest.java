/*
 * Verifies that PurchaseAnalyzeDispatcher forwards both purchase tracking and store-purchase
 * tracking to RecordingAnalyzeHandler. That handler appends each order id, followed by the object
 * passed with it, to one static list. The test clears the list, makes one call of each kind and
 * then expects exactly four entries in call order. A handler that received a call twice, or a call
 * that never arrived, would show up as extra or missing entries.
 */
package com.lanrato.riversdk.core.purchase.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PurchaseAnalyzeDispatcherTest {

    /** Registered in META-INF/services; records what reaches it. */
    public static class RecordingAnalyzeHandler implements PurchaseAnalyzeHandler {
        /**
         * Static because the test never holds a handler instance and reads the results through the
         * class; the list outlives a single test, so it must be cleared before use.
         */
        static final List<Object> tracked = new ArrayList<>();

        @Override
        public void trackPurchaseInfo(Context context, int type, int payType, String orderId, PlatformInfo.Platform platform, PurchaseInfo purchaseInfo) {
            tracked.add(orderId);
            tracked.add(purchaseInfo);
        }

        @Override
        public void trackStorePurchase(Context context, int type, int payType, String orderId, PlatformInfo.Platform platform, StorePurchaseData purchaseData) {
            tracked.add(orderId);
            tracked.add(purchaseData);
        }

        /**
         * Extras are ignored, so nothing from this method can appear in the expected list.
         */
        @Override
        public void trackPurchaseExtras(Context context, int type, int payType, String orderId, PlatformInfo.Platform platform, Map<String, String> extras) {
        }
    }

    @Test
    public void trackingReachesTheRegisteredHandler() {
        // Cleared first so that entries left by an earlier run in the same class loader cannot
        // make the comparison fail.
        RecordingAnalyzeHandler.tracked.clear();
        // Robolectric supplies the application Context that the dispatcher is given.
        Context context = RuntimeEnvironment.getApplication();
        PurchaseInfo info = new PurchaseInfo();
        StorePurchaseData data = new StorePurchaseData();

        PurchaseAnalyzeDispatcher.trackPurchase(context, 1, 1, "order-1", PlatformInfo.Platform.GOOGLE, info);
        PurchaseAnalyzeDispatcher.trackStorePurchase(context, 1, 1, "order-2", PlatformInfo.Platform.GOOGLE, data);

        // Each call contributes its order id and then its object, so the trackPurchase pair comes
        // before the trackStorePurchase pair.
        assertEquals(Arrays.asList("order-1", info, "order-2", data), RecordingAnalyzeHandler.tracked);
    }
}
