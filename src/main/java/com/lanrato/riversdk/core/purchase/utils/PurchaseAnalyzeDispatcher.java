/*
 * Forwards purchase analytics events to a PurchaseAnalyzeHandler found through ServiceRouter and
 * cached in a static field. Each public method resolves the handler first and quietly drops the
 * event when no service is registered, so callers never need a null check.
 */
package com.lanrato.riversdk.core.purchase.utils;

import android.content.Context;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.router.ServiceRouter;

public class PurchaseAnalyzeDispatcher {
    /**
     * Stays null until a lookup returns a service, so the router is asked again on every call
     * until an implementation is registered.
     */
    private static PurchaseAnalyzeHandler analyzeHandler;

    /**
     * 分析数据上传方法
     * @param payType 支付方式
     * @param orderId 订单id
     * @param platform 支付平台信息
     * @param purchaseInfo 订单信息
     */
    public static void trackPurchase(Context context, int type, int payType, String orderId, PlatformInfo.Platform platform, PurchaseInfo purchaseInfo) {
        if (getAnalyzeHandler() != null) {
            // The cached field is read directly because getAnalyzeHandler has just filled it and
            // returned non-null.
            analyzeHandler.trackPurchaseInfo(context, type, payType, orderId, platform,purchaseInfo);
        }
    }

    /**
     * 分析数据上传方法
     * @param payType 支付方式
     * @param orderId 订单id
     * @param platform 支付平台信息
     * @param purchaseData store数据
     */
    public static void trackStorePurchase(Context context, int type, int payType, String orderId, PlatformInfo.Platform platform, StorePurchaseData purchaseData) {
        if (getAnalyzeHandler() != null) {
            analyzeHandler.trackStorePurchase(context, type, payType, orderId, platform, purchaseData);
        }
    }

    private static PurchaseAnalyzeHandler getAnalyzeHandler() {
        // The lookup runs only while nothing is cached; once a handler is found it is reused for
        // all later calls.
        if (analyzeHandler == null) {
            analyzeHandler = ServiceRouter.getInstance().getService(PurchaseAnalyzeHandler.class);
        }
        return analyzeHandler;
    }

}
