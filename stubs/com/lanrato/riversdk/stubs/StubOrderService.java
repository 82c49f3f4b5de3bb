package com.lanrato.riversdk.stubs;

import android.app.Activity;
import android.content.Context;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.PurchaseService;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.DeliverInfo;
import com.lanrato.riversdk.core.purchase.model.OrderInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the game's order and delivery server, which cannot be had here. It issues order
 * ids and delivers, once, a store purchase whose developerPayload names an order it issued for
 * that product; any other delivery it refuses with ERROR_ORDER.
 */
public class StubOrderService implements PurchaseService {
    public static final int ERROR_ORDER = 10012;

    private final Map<String, OrderInfo> orders = new HashMap<>();
    private final Set<String> delivered = new HashSet<>();

    /** The ids of the orders delivered so far. */
    public Set<String> getDelivered() {
        return delivered;
    }

    @Override
    public String getPlatformKey(PlatformInfo.Platform platform) {
        return platform.name().toLowerCase(Locale.ROOT);
    }

    @Override
    public Map<String, String> buildPurchaseParams(Context context, PurchaseInfo paymentInfo, StorePurchaseData productData) {
        Map<String, String> params = new HashMap<>();
        params.put("productId", paymentInfo.getProductId());
        params.put("cpOrderId", paymentInfo.getCpOrderId());
        params.put("serverId", paymentInfo.getServerId());
        params.put("roleId", paymentInfo.getRoleId());
        params.put("storeOrderId", productData.getOrderId());
        params.put("orderId", productData.getDeveloperPayload());
        return params;
    }

    @Override
    public void launchProductPurchase(Activity activity, PurchaseInfo paymentInfo, PurchaseProductDetails productDetails,
                                      PurchaseCallback<OrderInfo> callback) {
        OrderInfo order = new OrderInfo();
        order.setOrderId("ORDER-" + (orders.size() + 1));
        order.setProductId(paymentInfo.getProductId());
        order.setPurchaseType(paymentInfo.getPurchaseType());
        order.setRoleId(paymentInfo.getRoleId());
        order.setRoleName(paymentInfo.getRoleName());
        order.setRoleLevel(paymentInfo.getRoleLevel());
        order.setServerId(paymentInfo.getServerId());
        order.setCpOrderId(paymentInfo.getCpOrderId());
        order.setRemark(paymentInfo.getRemark());
        order.setLoginAccount(paymentInfo.getLoginAccount());
        order.setUserId(paymentInfo.getUserId());
        order.setProductDetails(productDetails);
        orders.put(order.getOrderId(), order);
        callback.onSuccess(order);
    }

    @Override
    public Map<String, String> buildStoreParams(OrderInfo orderInfo, StorePurchaseData productData) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderInfo.getOrderId());
        params.put("productId", orderInfo.getProductId());
        params.put("storeOrderId", productData.getOrderId());
        params.put("timestamp", productData.getTimestamp());
        return params;
    }

    @Override
    public void launchStorePurchase(Activity activity, PurchaseInfo paymentInfo, StorePurchaseData productData,
                                    PurchaseCallback<DeliverInfo> callback) {
        OrderInfo order = orders.get(productData.getDeveloperPayload());
        if (order == null || !order.getProductId().equals(productData.getProductId())
                || !delivered.add(order.getOrderId())) {
            callback.onFailure(ERROR_ORDER, "no undelivered order " + productData.getDeveloperPayload()
                    + " for " + productData.getProductId());
            return;
        }
        callback.onSuccess(new DeliverInfo(productData.getProductId()));
    }
}
