/*
 * Carries everything one purchase operation needs and also serves as its entry point. Callers fill
 * it through chained setters, then call an operation method that hands this same object to the
 * PurchaseDispatcher singleton. The dispatcher reads the platform, purchase info, callback and
 * pre/post actions from it. The request is also passed into each ActionChain, so its fields act as
 * state shared by the actions. Setters store references as given and return this, except
 * setPending.
 */
package com.lanrato.riversdk.core.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.action.Action;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.core.purchase.observer.PurchaseObserver;

import java.util.List;

public class PurchaseRequest {
    public static final String TAG = "PurchaseAction";

    /**
     * Every dispatcher check and handler or config lookup uses this value.
     */
    private PlatformInfo.Platform platform;
    private PurchaseInfo purchaseInfo;
    private PurchaseService service;
    /**
     * Raw PurchaseCallback. purchase, purchaseStoreData, checkSpecificPurchase and queryProducts
     * in the dispatcher call onFailure on it without a null check, so it must be set before those.
     */
    private PurchaseCallback callback;
    private PurchaseObserver listener;
    /**
     * Null until set. Calling setPreActions() with no arguments stores an empty array instead.
     */
    private Action[] preActions;
    private Action[] postActions;
    private Bundle extras;
    /**
     * Starts false. setPending returns void, so it cannot be chained like the other setters.
     */
    private boolean pending = false;

    public PurchaseRequest() {
        // A new request therefore returns a non-null, empty Bundle from getExtras.
        this.extras = new Bundle();
    }

    public PurchaseRequest setPlatform(PlatformInfo.Platform platform) {
        this.platform = platform;
        return this;
    }

    public PlatformInfo.Platform getPlatform() {
        return platform;
    }

    public PurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }

    public PurchaseRequest setPurchaseInfo(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
        return this;
    }

    public PurchaseService getService() {
        return service;
    }

    public PurchaseRequest setService(PurchaseService service) {
        this.service = service;
        return this;
    }

    public PurchaseCallback getCallback() {
        return callback;
    }

    public PurchaseRequest setCallback(PurchaseCallback callback) {
        this.callback = callback;
        return this;
    }

    public PurchaseObserver getListener() {
        return listener;
    }

    public PurchaseRequest setListener(PurchaseObserver listener) {
        this.listener = listener;
        return this;
    }

    public Action[] getPreActions() {
        return preActions;
    }

    public PurchaseRequest setPreActions(Action... preActions) {
        this.preActions = preActions;
        return this;
    }

    public Action[] getPostActions() {
        return postActions;
    }

    public PurchaseRequest setPostActions(Action... postActions) {
        this.postActions = postActions;
        return this;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * All putExtra overloads write into the same Bundle. Reusing a key replaces the earlier value,
     * even when the new value has a different type.
     */
    public PurchaseRequest putExtra(String key, String value) {
        if (this.extras == null) {
            this.extras = new Bundle();
        }
        this.extras.putString(key, value);
        return this;
    }

    public PurchaseRequest putExtra(String key, boolean value) {
        if (this.extras == null) {
            this.extras = new Bundle();
        }
        this.extras.putBoolean(key, value);
        return this;
    }

    public PurchaseRequest putExtra(String key, int value) {
        if (this.extras == null) {
            this.extras = new Bundle();
        }
        this.extras.putInt(key, value);
        return this;
    }

    public Bundle getExtras() {
        return extras;
    }

    /**
     * The operation methods below pass this request to the dispatcher. purchase and
     * purchaseStoreData fail with code 0 unless the activity passes ActivityUtils.isValid, while
     * the others accept any Context.
     */
    public void purchase(Activity activity) {
        PurchaseDispatcher.getInstance().purchase(activity, this);
    }

    public void queryProducts(Context context, int skuType, List<String> productIDList) {
        PurchaseDispatcher.getInstance().queryProducts(context, skuType, productIDList, this);
    }

    public void purchaseStoreData(Activity activity, StorePurchaseData productData) {
        PurchaseDispatcher.getInstance().purchaseStoreData(activity, productData, this);
    }

    public void checkSpecificPurchase(Context context) {
        PurchaseDispatcher.getInstance().checkSpecificPurchase(context, this);
    }

    /**
     * Forwards the result to this platform's handler. An unavailable platform makes the call a
     * silent no-op.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PurchaseDispatcher.getInstance().onActivityResult(activity, requestCode, resultCode, data, this);
    }

    public void release(Context context) {
        PurchaseDispatcher.getInstance().release(context, this);
    }
}
