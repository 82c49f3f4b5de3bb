/*
 * Abstract per-platform store adapter that PurchaseDispatcher looks up by platform and hands to
 * each ActionChain along with the request. Operations report results through a typed
 * PurchaseCallback rather than a return value, and most are declared to throw Exception, so
 * callers must handle both a thrown error and a failure callback. init receives the platform
 * config and reports an Integer. The query, purchase, consume and deliver methods take a Context
 * or Activity on each call.
 */
package com.lanrato.riversdk.core.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.component.handler.ComponentHandler;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.OrderInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class PurchaseHandler implements ComponentHandler {
    public abstract void init(final Context context, final PlatformInfo.PlatformConfig config,
                              final PurchaseCallback<Integer> callback) throws Exception;

    public abstract boolean isSupported() throws Exception;

    public abstract void queryProduct(Context context, String productId, PurchaseCallback<PurchaseProductDetails> callback) throws Exception;
    public abstract void querySubscriptionProduct(Context context, String productId, PurchaseCallback<PurchaseProductDetails> callback) throws Exception;
    public abstract void purchase(Activity activity, OrderInfo orderInfo, PurchaseCallback<StorePurchaseData> callback) throws Exception;
    public abstract void purchaseSubscription(Activity activity, OrderInfo orderInfo, PurchaseCallback<StorePurchaseData> callback) throws Exception;
    public abstract void consumePurchases(Context context, List<StorePurchaseData> purchasesList, final PurchaseCallback<Map<String, Object>> callback) throws Exception;
    public abstract void deliverPurchase(Context context, StorePurchaseData productData, PurchaseCallback<StorePurchaseData> callback) throws Exception;
    public abstract void queryPurchases(final Context context, String productType,
                                        PurchaseCallback<List<StorePurchaseData>> callback) throws Exception;
    /**
     * Deprecated and empty, so a call never reaches the callback unless a subclass overrides it.
     */
    @Deprecated
    public void queryProductList(Context context, List<String> productIDList,
                                 final PurchaseCallback<JSONObject> callback) {
    }
    /**
     * Empty by default: priceType is ignored, and a subclass that does not override this never
     * answers the callback.
     */
    public void queryProductListWithType(Context context, int priceType, List<String> productIDList,
                                 final PurchaseCallback<JSONObject> callback) {}

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    public abstract void release(Context context);
}
