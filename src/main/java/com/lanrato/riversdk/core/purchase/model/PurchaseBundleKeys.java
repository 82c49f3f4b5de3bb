/*
 * Constant key names for passing purchase data between components. Each value is the literal key
 * string, so a reader must use the same literal.
 */
package com.lanrato.riversdk.core.purchase.model;

public class PurchaseBundleKeys {

    //apiKey
    public static final String API_KEY_EXTRA = "API_KEY";
    //未消耗商品的信息集合
    public static final String UNCONSUME_LIST_EXTRA = "UNCONSUME_DATA_LIST";

    //产品信息
    public static final String PRODUCT_DETAIL_EXTRA = "PRODUCT_DETAIL";
    //支付信息
    public static final String PURCHASE_INFO_EXTRA = "PURCHASE_INFO";
    //消耗成功商品信息
    public static final String CONSUME_SUCCESS_LIST_EXTRA = "CONSUME_SUCCESS_LIST";
    //消耗失败商品信息
    public static final String CONSUME_FAIL_MAP_EXTRA = "CONSUME_FAIL_MAP";
}
