/*
 * Holds the product id for one delivery. The no-argument constructor leaves it null, and toString
 * prints it in quotes, so a null shows as 'null'.
 */
package com.lanrato.riversdk.core.purchase.model;

public class DeliverInfo {
    private String productId;

    public DeliverInfo() {
    }

    public DeliverInfo(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        return "DeliverInfo{" +
                "productId='" + productId + '\'' +
                '}';
    }
}
