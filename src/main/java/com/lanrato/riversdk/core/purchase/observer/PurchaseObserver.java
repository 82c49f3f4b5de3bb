/*
 * Base class of purchase lifecycle hooks with empty bodies, so a subclass overrides only the
 * stages it needs. The stages come as start/end pairs for init, purchase query, product query,
 * order-id fetch, in-app purchase, consume and deliver. Each end hook takes an int result code
 * plus that stage's output. NOOP serves as an observer that ignores every event, and toFactory
 * adapts one fixed observer to the factory interface.
 */
package com.lanrato.riversdk.core.purchase.observer;

import com.lanrato.riversdk.core.purchase.model.OrderInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.PurchaseResult;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.List;
import java.util.Map;

/**
 * 实现对支付开始、结束进行监听
 */

public abstract class PurchaseObserver {

    /**
     * Supplies an observer on each call to create.
     */
    public interface ObserverFactory {
        PurchaseObserver create();
    }

    /**
     * Shared instance in which every hook does nothing.
     */
    public static final PurchaseObserver NOOP = new PurchaseObserver() {};

    /**
     * Each create call returns the same observer that was passed in, never a new one; a null
     * passed in is returned as null.
     */
    static ObserverFactory toFactory(final PurchaseObserver observer) {
        return new ObserverFactory() {
            @Override
            public PurchaseObserver create() {
                return observer;
            }
        };
    }

    public void initStart(PurchaseInfo purchaseInfo) {

    }

    public void initEnd(int resultCode, PurchaseInfo purchaseInfo) {

    }

    public void queryPurchaseStart(PurchaseInfo purchaseInfo) {

    }

    public void queryPurchaseEnd(int resultCode, List<StorePurchaseData> storePurchaseDatas) {

    }

    public void queryProductStart(PurchaseInfo purchaseInfo) {

    }

    public void queryProductEnd(int resultCode, PurchaseProductDetails purchaseProductDetails){

    }

    public void getOrderIdStart(PurchaseInfo purchaseInfo, PurchaseProductDetails productDetails) {

    }

    public void getOrderIdEnd(int resultCode, OrderInfo orderInfo) {

    }

    public void inAppPurchaseStart(OrderInfo orderInfo) {

    }

    public void inAppPurchaseEnd(int resultCode, StorePurchaseData purchaseData) {

    }

    public void consumeStart(List<StorePurchaseData> purchaseDataList) {

    }

    /**
     * errorMap pairs each purchase that failed to consume with its PurchaseResult.
     */
    public void consumeEnd(int resultCode, List<StorePurchaseData> storePurchaseDataList, Map<StorePurchaseData, PurchaseResult> errorMap) {

    }

    public void deliverStart(List<StorePurchaseData> storePurchaseDataList) {

    }

    /**
     * The last list holds the purchases whose delivery errored.
     */
    public void deliverEnd(int resultCode, List<StorePurchaseData> storePurchaseDataList, List<StorePurchaseData> errorPurchases) {

    }
}
