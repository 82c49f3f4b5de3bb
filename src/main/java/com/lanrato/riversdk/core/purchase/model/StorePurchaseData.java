package com.lanrato.riversdk.core.purchase.model;

import java.io.Serializable;

/**
 * A purchase as the store reports it; Serializable, since it is put into a Bundle.
 */
public class StorePurchaseData implements Serializable {
    /**
     * Fixed so a serialized instance can still be read after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String productId;// 商品id
    private String orderId;// 商店订单号
    /**
     * Carries the SDK order id, which links the store purchase to its order.
     */
    private String developerPayload;
    /**
     * Kept as text, like every other field here.
     */
    private String timestamp;

    /**
     * There is no equals or hashCode override, so maps keyed by this type, such as the consume
     * error map, compare by identity.
     */
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "StorePurchaseData{" +
                "productId='" + productId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", developerPayload='" + developerPayload + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}
