package com.lanrato.riversdk.core.purchase.model;

/**
 * 支付结果状态码
 *
 */

public class PurchaseStatus {
    /**
     * 1: 成功
     * -1: 失败
     * 0: 取消
     * 20000: 初始化成功
     * 20001: 初始化超时
     * 20009: 初始化失败
     * 20010: 查询成功
     * 20011: 查询失败
     * 20020: 获取订单号成功
     * 20021: 获取订单号失败
     * 20030: 支付成功
     * 20031: 支付失败
     * 20040: 消耗成功
     * 20041: 消耗失败
     * 20050: 发货成功
     * 20051: 发货失败
     * 20060: 发货重试中
     */
    /**
     * 整个支付过程成功
     */
    public static final int SUCCESS = 1;
    /**
     * 支付过程中报错 如果不清楚具体原因 需要结合错误日志进行分析
     */
    public static final int FAILURE = -1;

    /**
     * 整个支付过程取消
     */
    public static final int NONE = 0;

    /** 通用错误 */
    public static final int ERROR_GENERIC = 10001;


    /**
     * @InitAction
     */
    //初始化成功
    public static final int INIT_SUCCESS = 20000;
    //初始化超时
    public static final int INIT_TIMEOUT = 20001;
    //初始化失败
    public static final int INIT_FAILED  = 20009;

    /**
     * @QueryAction
     */
    //查询成功
    public static final int QUERY_SUCCESS = 20010;
    //查询失败
    public static final int QUERY_FAILED = 20011;

    /**
     * @GetOrderIdAction
     */
    //获取订单号信息成功
    public static final int GET_ORDER_ID_SUCCESS = 20020;
    //获取订单号信息失败
    public static final int GET_ORDER_ID_FAILED = 20021;

    /**
     * @InAppPurchaseAction
     */
    public static final int PURCHASE_SUCCESS = 20030;
    /**
     * Declared, but the stage mapping in BasePurchaseCallback never returns it.
     */
    public static final int PURCHASE_FAILED = 20031;

    /**
     * @ConsumeAction
     */
    public static final int CONSUME_SUCCESS = 20040;
    /**
     * Returned for the re-consume stage as well as the consume stage.
     */
    public static final int CONSUME_FAILED = 20041;

    /**
     * @DeliverAction
     */
    public static final int DELIVER_SUCCESS = 20050;
    /**
     * Returned for an ordinary failure in the deliver stage; an exception there maps to
     * DELIVER_SUCCESS.
     */
    public static final int DELIVER_FAILED = 20051;

    /**
     * 发货重试中
     */
    public static final int DELIVER_RETRY = 20060;

}
