/*
 * Wires the purchase core as a game would and prints what comes back. A StubStoreHandler with two
 * products is registered for GOOGLE and a config is put for that platform. One PurchaseRequest
 * then carries the platform, the purchase details, a StubOrderService, a printing callback and a
 * printing observer. The three calls run in order on that one request: each prints its outcome
 * through PrintingCallback, while PrintingObserver prints the stages it passes. The handler and
 * the config must be in place before any call on the request.
 */
package com.lanrato.riversdk.example;

import android.app.Activity;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.PurchaseDispatcher;
import com.lanrato.riversdk.core.purchase.PurchaseRequest;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.OrderInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.PurchaseType;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.core.purchase.observer.PurchaseObserver;
import com.lanrato.riversdk.stubs.StubOrderService;
import com.lanrato.riversdk.stubs.StubStoreHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * How a game uses the purchase core, on the store and order-server stand-ins: it queries the
 * products, checks a purchase, starts one and forwards the store's unpaid answer. Run with
 * {@code mvn -B -q test -Dtest=PurchaseExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseExample {

    @Test
    public void run() {
        // gems_100 is added as an in-app product and vip_month as a subscription; the dispatcher
        // keeps one handler per platform, so this registration replaces whatever handler GOOGLE
        // had.
        PurchaseDispatcher.getInstance().registerHandler(PlatformInfo.Platform.GOOGLE, new StubStoreHandler()
                .addProduct(PurchaseType.ITEM_TYPE_APP, "gems_100", "100 gems", "$0.99")
                .addProduct(PurchaseType.ITEM_TYPE_SUBS, "vip_month", "VIP month", "$4.99"));
        // Without a config entry for GOOGLE the purchase fails at its init stage, as
        // PurchaseActionsTest.initWithoutConfigFails expects.
        PlatformInfo.configs.put(PlatformInfo.Platform.GOOGLE, new PlatformInfo.PlatformConfig());
        // setup() drives the Activity through creation to resumed, so it is neither finishing nor
        // destroyed when the calls use it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PurchaseRequest request = new PurchaseRequest()
                .setPlatform(PlatformInfo.Platform.GOOGLE)
                .setPurchaseInfo(new PurchaseInfo("role-1", "Knight", "12", "server-1", "gems_100", "cp-order-1", ""))
                .setService(new StubOrderService())
                .setCallback(new PrintingCallback())
                .setListener(new PrintingObserver());

        System.out.println("== queryProducts");
        // gems_500 is not registered with the store, so the success result, as PurchaseRequestTest
        // expects, holds only gems_100.
        request.queryProducts(activity, PurchaseType.ITEM_TYPE_APP, Arrays.asList("gems_100", "gems_500"));
        System.out.println("== checkSpecificPurchase");
        // Nothing is owned yet, so success comes with an empty Bundle.
        request.checkSpecificPurchase(activity);
        System.out.println("== purchase, answered unpaid by the store");
        request.purchase(activity);
        // Forwarding RESULT_CANCELED with request code 1001, as the tests do, ends the purchase in
        // onCancel rather than onFailure.
        request.onActivityResult(activity, 1001, Activity.RESULT_CANCELED, null);
    }

    /**
     * Typed on Object because the result differs per call: a JSONObject for queryProducts and a
     * Bundle for checkSpecificPurchase and purchases.
     */
    static class PrintingCallback implements PurchaseCallback<Object> {
        @Override
        public void onFailure(int errorCode, String errorMsg) {
            System.out.println("onFailure " + errorCode + ": " + errorMsg);
        }

        @Override
        public void onCancel() {
            System.out.println("onCancel");
        }

        @Override
        public void onSuccess(Object result) {
            System.out.println("onSuccess " + result);
        }

        @Override
        public void onError(int resCode, String errorMsg, Map<String, Object> data) {
            System.out.println("onError " + resCode + ": " + errorMsg + " " + data);
        }
    }

    /**
     * Overrides only the stages up to the store purchase; the consume and deliver hooks keep
     * PurchaseObserver's own behaviour.
     */
    static class PrintingObserver extends PurchaseObserver {
        @Override
        public void initStart(PurchaseInfo purchaseInfo) {
            System.out.println("  initStart");
        }

        @Override
        public void initEnd(int resultCode, PurchaseInfo purchaseInfo) {
            System.out.println("  initEnd " + resultCode);
        }

        @Override
        public void queryPurchaseStart(PurchaseInfo purchaseInfo) {
            System.out.println("  queryPurchaseStart");
        }

        @Override
        public void queryPurchaseEnd(int resultCode, List<StorePurchaseData> storePurchaseDatas) {
            System.out.println("  queryPurchaseEnd " + resultCode + " " + storePurchaseDatas);
        }

        @Override
        public void queryProductStart(PurchaseInfo purchaseInfo) {
            System.out.println("  queryProductStart");
        }

        @Override
        public void queryProductEnd(int resultCode, PurchaseProductDetails purchaseProductDetails) {
            System.out.println("  queryProductEnd " + resultCode + " " + purchaseProductDetails);
        }

        @Override
        public void getOrderIdStart(PurchaseInfo purchaseInfo, PurchaseProductDetails productDetails) {
            System.out.println("  getOrderIdStart");
        }

        @Override
        public void getOrderIdEnd(int resultCode, OrderInfo orderInfo) {
            System.out.println("  getOrderIdEnd " + resultCode + " " + orderInfo.getOrderId());
        }

        @Override
        public void inAppPurchaseStart(OrderInfo orderInfo) {
            System.out.println("  inAppPurchaseStart " + orderInfo.getOrderId());
        }

        @Override
        public void inAppPurchaseEnd(int resultCode, StorePurchaseData purchaseData) {
            System.out.println("  inAppPurchaseEnd " + resultCode);
        }
    }
}
