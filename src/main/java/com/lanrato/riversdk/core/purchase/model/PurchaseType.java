package com.lanrato.riversdk.core.purchase.model;

/**
 * 商品的类型
 */

public final class PurchaseType {
    /**
     * 商品类型为一次性商品
     */
    public static final int ITEM_TYPE_APP = 1;
    /**
     * 商品类型为订阅类型商品
     */
    public static final int ITEM_TYPE_SUBS = 2;

}
