/*
 * A mutable bean read and written through plain getters and setters, with all five values kept as
 * text. The price stays a formatted string, such as "$0.99" for gems_100 in the tests, so no
 * arithmetic is done on it here.
 */
package com.lanrato.riversdk.core.purchase.model;

/**
 * A product as the store describes it; cached as JSON by PurchaseProductDao.
 */
public class PurchaseProductDetails {
    private String productId;
    private String price;// eg:$9.99
    private String priceCurrencyCode;// eg:USD
    private String title;
    private String description;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Puts every field in single quotes; a field still null prints as 'null', since string
        // concatenation turns null into that word.
        return "PurchaseProductDetails{" +
                "productId='" + productId + '\'' +
                ", price='" + price + '\'' +
                ", priceCurrencyCode='" + priceCurrencyCode + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
