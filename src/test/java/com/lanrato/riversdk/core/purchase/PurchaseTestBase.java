/*
 * Every test gets fresh objects from registerStore: a StubStoreHandler with gems_100 as an in-app
 * product and vip_month as a subscription, a StubOrderService, a resumed Activity, a Recorder
 * callback and an EventLog observer. The dispatcher and the static config map outlive one test, so
 * @Before puts the handler and the config back each time, undoing a test that swapped or removed
 * them. The helpers read Recorder results straight after each call, so the store and server stubs
 * must answer before the call returns; a later answer would leave the result null.
 */
package com.lanrato.riversdk.core.purchase;

import android.app.Activity;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.OrderInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.PurchaseResult;
import com.lanrato.riversdk.core.purchase.model.PurchaseType;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.core.purchase.observer.PurchaseObserver;
import com.lanrato.riversdk.stubs.StubOrderService;
import com.lanrato.riversdk.stubs.StubStoreHandler;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Joins the library as a game does: the store stand-in registered for GOOGLE with its config, the
 * order-server stand-in on each request, and an Activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PurchaseTestBase {
    protected static final PlatformInfo.Platform GOOGLE = PlatformInfo.Platform.GOOGLE;

    protected StubStoreHandler store;
    /**
     * Tests may assign another StubOrderService before calling request, since request reads this
     * field each time it builds a request.
     */
    protected StubOrderService server;
    protected Activity activity;
    protected Recorder<Object> callback;
    protected EventLog observer;

    @Before
    public void registerStore() {
        store = new StubStoreHandler()
                .addProduct(PurchaseType.ITEM_TYPE_APP, "gems_100", "100 gems", "$0.99")
                .addProduct(PurchaseType.ITEM_TYPE_SUBS, "vip_month", "VIP month", "$4.99");
        // Replaces any handler an earlier test left for GOOGLE, such as the empty StubStoreHandler
        // that PurchaseActionsTest registers.
        PurchaseDispatcher.getInstance().registerHandler(GOOGLE, store);
        PlatformInfo.configs.put(GOOGLE, new PlatformInfo.PlatformConfig());
        server = new StubOrderService();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        callback = new Recorder<>();
        observer = new EventLog();
    }

    /**
     * Each call gives a new PurchaseRequest sharing the same server, callback and observer, so the
     * outcomes of several requests pile up in one Recorder. The last PurchaseInfo argument is the
     * purchase type; the tests pass 1 with gems and 2 with vip_month.
     */
    protected PurchaseRequest request(String productId, int purchaseType) {
        return new PurchaseRequest()
                .setPlatform(GOOGLE)
                .setPurchaseInfo(new PurchaseInfo("role-1", "Knight", "12", "server-1", productId, "cp-1", "", purchaseType))
                .setService(server)
                .setCallback(callback)
                .setListener(observer);
    }

    /** Forwards the store's activity result as the game does; only RESULT_OK pays. */
    protected void answer(PurchaseRequest request, int resultCode) {
        // Uses request code 1001 and no Intent data, the same pair the example forwards.
        request.onActivityResult(activity, 1001, resultCode, null);
    }

    /** A paid store purchase of an order the server issued, never consumed nor delivered. */
    protected StorePurchaseData ownedPurchase(String productId) {
        Recorder<OrderInfo> order = new Recorder<>();
        // The order comes straight from the server and the payment goes straight to the store,
        // bypassing PurchaseRequest, so nothing consumes or delivers it. PurchaseActionsTest
        // relies on the first two such orders carrying the payloads ORDER-1 and ORDER-2.
        server.launchProductPurchase(activity, request(productId, 1).getPurchaseInfo(), null, order);
        Recorder<StorePurchaseData> purchase = new Recorder<>();
        store.purchase(activity, order.result, purchase);
        // RESULT_OK is handed to the store itself rather than to a request, so the purchase is
        // paid but stays owned.
        store.onActivityResult(activity, 1001, Activity.RESULT_OK, null);
        return purchase.result;
    }

    protected List<StorePurchaseData> owned() {
        Recorder<List<StorePurchaseData>> purchases = new Recorder<>();
        // Asks the store directly, outside any request, for what it holds as owned right now.
        store.queryPurchases(activity, null, purchases);
        return purchases.result;
    }

    /** Records each outcome a callback receives, as "success", "cancel", "failure CODE" or "error CODE". */
    public static class Recorder<T> implements PurchaseCallback<T> {
        /**
         * Outcomes accumulate across every call made with this Recorder, whereas result and
         * message keep only the latest value.
         */
        public final List<String> outcomes = new ArrayList<>();
        public T result;
        public String message;

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            outcomes.add("failure " + errorCode);
            message = errorMsg;
        }

        @Override
        public void onCancel() {
            outcomes.add("cancel");
        }

        @Override
        public void onSuccess(T object) {
            outcomes.add("success");
            // Overwrites any earlier result, so checkSpecificPurchaseFindsTheOwnedPurchaseOnly
            // reads the Bundle of its second check.
            result = object;
        }

        @Override
        public void onError(int resCode, String errorMsg, Map<String, Object> data) {
            outcomes.add("error " + resCode);
            message = errorMsg;
        }
    }

    /** Records the observer's events in order, each with its result code. */
    public static class EventLog extends PurchaseObserver {
        /**
         * Unlike the example's observer, this one also records the consume and deliver stages,
         * which ActionChainTest checks in order.
         */
        public final List<String> events = new ArrayList<>();

        @Override
        public void initStart(PurchaseInfo purchaseInfo) {
            events.add("initStart");
        }

        @Override
        public void initEnd(int resultCode, PurchaseInfo purchaseInfo) {
            events.add("initEnd " + resultCode);
        }

        @Override
        public void queryPurchaseStart(PurchaseInfo purchaseInfo) {
            events.add("queryPurchaseStart");
        }

        @Override
        public void queryPurchaseEnd(int resultCode, List<StorePurchaseData> storePurchaseDatas) {
            events.add("queryPurchaseEnd " + resultCode);
        }

        @Override
        public void queryProductStart(PurchaseInfo purchaseInfo) {
            events.add("queryProductStart");
        }

        @Override
        public void queryProductEnd(int resultCode, PurchaseProductDetails purchaseProductDetails) {
            events.add("queryProductEnd " + resultCode);
        }

        @Override
        public void getOrderIdStart(PurchaseInfo purchaseInfo, PurchaseProductDetails productDetails) {
            events.add("getOrderIdStart");
        }

        @Override
        public void getOrderIdEnd(int resultCode, OrderInfo orderInfo) {
            events.add("getOrderIdEnd " + resultCode);
        }

        @Override
        public void inAppPurchaseStart(OrderInfo orderInfo) {
            events.add("inAppPurchaseStart");
        }

        @Override
        public void inAppPurchaseEnd(int resultCode, StorePurchaseData purchaseData) {
            events.add("inAppPurchaseEnd " + resultCode);
        }

        @Override
        public void consumeStart(List<StorePurchaseData> purchaseDataList) {
            events.add("consumeStart");
        }

        @Override
        public void consumeEnd(int resultCode, List<StorePurchaseData> storePurchaseDataList, Map<StorePurchaseData, PurchaseResult> errorMap) {
            events.add("consumeEnd " + resultCode);
        }

        @Override
        public void deliverStart(List<StorePurchaseData> storePurchaseDataList) {
            events.add("deliverStart");
        }

        @Override
        public void deliverEnd(int resultCode, List<StorePurchaseData> storePurchaseDataList, List<StorePurchaseData> errorPurchases) {
            events.add("deliverEnd " + resultCode);
        }
    }
}
