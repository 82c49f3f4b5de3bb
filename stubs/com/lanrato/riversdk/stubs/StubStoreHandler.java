package com.lanrato.riversdk.stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrato.riversdk.common.utils.JsonUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.PurchaseHandler;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.OrderInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseBundleKeys;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.PurchaseResult;
import com.lanrato.riversdk.core.purchase.model.PurchaseStatus;
import com.lanrato.riversdk.core.purchase.model.PurchaseType;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the store's billing service, which cannot be had here; it is not the store. It
 * keeps a catalogue of products and subscriptions and the purchases the user owns. A purchase
 * stays pending until the game forwards the store's activity result: only RESULT_OK pays, any
 * other result cancels, so nothing is paid unless a caller forwards a paid result.
 */
public class StubStoreHandler extends PurchaseHandler {
    public static final String CURRENCY = "USD";

    private final Map<Integer, Map<String, PurchaseProductDetails>> catalogue = new HashMap<>();
    /** Owned purchases by the store's order id. */
    private final Map<String, StorePurchaseData> owned = new LinkedHashMap<>();
    private boolean subscriptionsSupported = true;
    private int storeOrders = 0;
    private OrderInfo pendingOrder;
    private PurchaseCallback<StorePurchaseData> pendingCallback;

    /** Adds a product of the given PurchaseType to the catalogue. */
    public StubStoreHandler addProduct(int type, String productId, String title, String price) {
        PurchaseProductDetails details = new PurchaseProductDetails();
        details.setProductId(productId);
        details.setTitle(title);
        details.setDescription(title);
        details.setPrice(price);
        details.setPriceCurrencyCode(CURRENCY);
        products(type).put(productId, details);
        return this;
    }

    public void setSubscriptionsSupported(boolean subscriptionsSupported) {
        this.subscriptionsSupported = subscriptionsSupported;
    }

    private Map<String, PurchaseProductDetails> products(int type) {
        if (!catalogue.containsKey(type)) {
            catalogue.put(type, new LinkedHashMap<String, PurchaseProductDetails>());
        }
        return catalogue.get(type);
    }

    @Override
    public void init(Context context, PlatformInfo.PlatformConfig config, PurchaseCallback<Integer> callback) {
        callback.onSuccess(1);
    }

    @Override
    public boolean isSupported() {
        return subscriptionsSupported;
    }

    @Override
    public void queryProduct(Context context, String productId, PurchaseCallback<PurchaseProductDetails> callback) {
        lookUp(PurchaseType.ITEM_TYPE_APP, productId, callback);
    }

    @Override
    public void querySubscriptionProduct(Context context, String productId, PurchaseCallback<PurchaseProductDetails> callback) {
        lookUp(PurchaseType.ITEM_TYPE_SUBS, productId, callback);
    }

    private void lookUp(int type, String productId, PurchaseCallback<PurchaseProductDetails> callback) {
        PurchaseProductDetails details = products(type).get(productId);
        if (details == null) {
            callback.onFailure(PurchaseStatus.QUERY_FAILED, "unknown product " + productId);
        } else {
            callback.onSuccess(details);
        }
    }

    @Override
    public void purchase(Activity activity, OrderInfo orderInfo, PurchaseCallback<StorePurchaseData> callback) {
        pendingOrder = orderInfo;
        pendingCallback = callback;
    }

    @Override
    public void purchaseSubscription(Activity activity, OrderInfo orderInfo, PurchaseCallback<StorePurchaseData> callback) {
        purchase(activity, orderInfo, callback);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PurchaseCallback<StorePurchaseData> callback = pendingCallback;
        if (callback == null) {
            return;
        }
        OrderInfo order = pendingOrder;
        release(activity);
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return;
        }
        StorePurchaseData purchase = new StorePurchaseData();
        purchase.setProductId(order.getProductId());
        purchase.setOrderId("STORE-" + (++storeOrders));
        purchase.setDeveloperPayload(order.getOrderId());
        purchase.setTimestamp(String.valueOf(System.currentTimeMillis()));
        owned.put(purchase.getOrderId(), purchase);
        callback.onSuccess(purchase);
    }

    @Override
    public void queryPurchases(Context context, String productType, PurchaseCallback<List<StorePurchaseData>> callback) {
        callback.onSuccess(new ArrayList<>(owned.values()));
    }

    @Override
    public void consumePurchases(Context context, List<StorePurchaseData> purchasesList, PurchaseCallback<Map<String, Object>> callback) {
        List<StorePurchaseData> consumed = new ArrayList<>();
        Map<StorePurchaseData, PurchaseResult> failed = new HashMap<>();
        for (StorePurchaseData purchase : purchasesList) {
            if (owned.remove(purchase.getOrderId()) != null) {
                consumed.add(purchase);
            } else {
                failed.put(purchase, new PurchaseResult(PurchaseStatus.CONSUME_FAILED, "not owned"));
            }
        }
        Map<String, Object> result = new HashMap<>();
        result.put(PurchaseBundleKeys.CONSUME_SUCCESS_LIST_EXTRA, consumed);
        result.put(PurchaseBundleKeys.CONSUME_FAIL_MAP_EXTRA, failed);
        callback.onSuccess(result);
    }

    @Override
    public void deliverPurchase(Context context, StorePurchaseData productData, PurchaseCallback<StorePurchaseData> callback) {
        if (owned.containsKey(productData.getOrderId())) {
            callback.onSuccess(productData);
        } else {
            callback.onFailure(PurchaseStatus.DELIVER_FAILED, "not owned");
        }
    }

    /** Answers the details of the known ids of that type, keyed by product id. */
    @Override
    public void queryProductListWithType(Context context, int priceType, List<String> productIDList, PurchaseCallback<JSONObject> callback) {
        JSONObject result = new JSONObject();
        try {
            for (String productId : productIDList) {
                PurchaseProductDetails details = products(priceType).get(productId);
                if (details != null) {
                    result.put(productId, new JSONObject(JsonUtils.toJson(details)));
                }
            }
        } catch (JSONException e) {
            callback.onFailure(PurchaseStatus.QUERY_FAILED, e.toString());
            return;
        }
        callback.onSuccess(result);
    }

    @Override
    public void release(Context context) {
        pendingOrder = null;
        pendingCallback = null;
    }
}
