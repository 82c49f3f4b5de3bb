package com.lanrato.riversdk.core.purchase.model;

/**
 * 历史支付相关错误码（已废弃），作为兼容备份存在，勿再使用
 * 新的支付状态码 {@link PurchaseStatus}
 */
@Deprecated
public final class LegacyPurchaseCode {
    /**
     * <p>支付成功</p>
     * <p>支付结果反馈：{@link #SUCCESS}</p>
     */
    public static final int SUCCESS = 0;

    /**
     * <p>支付挂起</p>
     * <p>支付结果反馈：{@link #PENDING}</p>
     */
    public static final int PENDING = 1;

    /**
     * <p>未知错误</p>
     * <p>支付结果反馈：{@link #ERROR_UNKNOWN}</p>
     */
    public static final int ERROR_UNKNOWN = -1;

    /**
     * <p>SDK初始化未完成</p>
     * <p>支付结果反馈：{@link #ERROR_NOT_INITIALIZED}</p>
     */
    public static final int ERROR_NOT_INITIALIZED = 10000;

    /**
     * <p>参数错误</p>
     * <p>支付结果反馈：{@link #ERROR_PARAM}</p>
     */
    public static final int ERROR_PARAM = 10001;

    /**
     * <p>网络异常</p>
     * <p>支付结果反馈：{@link #ERROR_NETWORK}</p>
     */
    public static final int ERROR_NETWORK = 10003;

    /**
     * <p>支付流程超时</p>
     * <p>支付结果反馈：{@link #ERROR_TIMEOUT}</p>
     */
    public static final int ERROR_TIMEOUT = 10004;

    /**
     * <p>设备不支持支付</p>
     * <p>支付结果反馈：{@link #ERROR_NOT_SUPPORTED}</p>
     */
    public static final int ERROR_NOT_SUPPORTED = 10005;

    /**
     * <p>平台未配置对应产品</p>
     * <p>支付结果反馈：{@link #ERROR_PRODUCT_NOT_FOUND}</p>
     */
    public static final int ERROR_PRODUCT_NOT_FOUND = 10006;

    /**
     * <p>商品已拥有</p>
     * <p>支付结果反馈：{@link #ERROR_ALREADY_OWNED}</p>
     */
    public static final int ERROR_ALREADY_OWNED = 10007;

    /**
     * <p>消耗未完成</p>
     * <p>支付结果反馈：{@link #ERROR_CONSUME}</p>
     */
    public static final int ERROR_CONSUME = 10008;

    /**
     * <p>发货未完成</p>
     * <p>支付结果反馈：{@link #ERROR_DELIVER}</p>
     */
    public static final int ERROR_DELIVER = 10009;

    /**
     * <p>校验失败</p>
     * <p>支付结果反馈：{@link #ERROR_VERIFY}</p>
     */
    public static final int ERROR_VERIFY = 10010;

    /**
     * <p>登录状态不正确</p>
     * <p>支付结果反馈：{@link #ERROR_LOGIN}</p>
     */
    public static final int ERROR_LOGIN = 10011;

    /**
     * <p>订单异常</p>
     * <p>支付结果反馈：{@link #ERROR_ORDER}</p>
     */
    public static final int ERROR_ORDER = 10012;

    /**
     * <p>订单重复</p>
     * <p>支付结果反馈：{@link #ERROR_ORDER_DUPLICATE}</p>
     */
    public static final int ERROR_ORDER_DUPLICATE = 10012;

    /**
     * <p>商户号异常</p>
     * <p>支付结果反馈：{@link #ERROR_ACCOUNT}</p>
     */
    public static final int ERROR_ACCOUNT = 10013;

    /**
     * <p>其他错误</p>
     * <p>支付结果反馈：{@link #ERROR_OTHER}</p>
     */
    public static final int ERROR_OTHER = 10014;

}
