package com.lanrato.riversdk.core.purchase.model;

/**
 * Description: 封装了intent需要的Extra 字段
 */
public class IntentExtras {
    /**
     * 商品的ID
     */
    public static final String PRODUCT_ID_KEY = "PRODUCT_ID";
    /**
     * 商店支付数据
     */
    public static final String STORE_PURCHASE_DATA_KEY = "STORE_PURCHASE_DATA";
    /**
     * 恢复订单数组
     */
    public static final String PURCHASE_DATA_LIST_KEY = "PURCHSEDATA_LIST";

}
