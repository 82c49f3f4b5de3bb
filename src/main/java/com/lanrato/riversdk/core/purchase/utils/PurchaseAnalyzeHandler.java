package com.lanrato.riversdk.core.purchase.utils;

import android.content.Context;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.router.template.IServices;

import java.util.Map;

/**
 * Purchase analytics hook looked up through the service router; the three methods share the
 * context, type, payType, orderId and platform arguments and differ only in the payload they
 * report.
 */
public interface PurchaseAnalyzeHandler extends IServices {
    /**
     * 分析数据上传方法
     * @param payType 支付方式
     * @param orderId 订单id
     * @param platform 支付平台信息
     * @param purchaseInfo 订单信息
     */
    void trackPurchaseInfo(Context context, int type, int payType, String orderId, PlatformInfo.Platform platform, PurchaseInfo purchaseInfo);


    /**
     * 分析数据上传方法
     * @param payType 支付方式
     * @param orderId 订单id
     * @param platform 支付平台信息
     * @param purchaseData store数据
     */
    void trackStorePurchase(Context context, int type, int payType, String orderId, PlatformInfo.Platform platform, StorePurchaseData purchaseData);

    /**
     * 分析数据上传方法
     * @param payType 支付方式
     * @param orderId 订单id
     * @param platform 支付平台信息
     * @param extras 额外信息
     */
    void trackPurchaseExtras(Context context, int type, int payType, String orderId, PlatformInfo.Platform platform, Map<String, String> extras);
}
