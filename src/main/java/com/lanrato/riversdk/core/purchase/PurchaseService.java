/*
 * Contract that a PurchaseRequest can hold through setService. An implementation maps a platform
 * to a key and builds string parameter maps from purchase info, order info and store data. It
 * starts purchases asynchronously, reporting an OrderInfo for a product purchase or a DeliverInfo
 * for a store purchase through the given callback.
 */
package com.lanrato.riversdk.core.purchase;

import android.app.Activity;
import android.content.Context;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.DeliverInfo;
import com.lanrato.riversdk.core.purchase.model.OrderInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.Map;

public interface PurchaseService {
    String getPlatformKey(PlatformInfo.Platform platform);
    Map<String, String> buildPurchaseParams(final Context context, PurchaseInfo paymentInfo, StorePurchaseData productData);
    void launchProductPurchase(Activity activity, PurchaseInfo paymentInfo, PurchaseProductDetails productDetails,
                               PurchaseCallback<OrderInfo> callback);
    Map<String, String> buildStoreParams(OrderInfo orderInfo, StorePurchaseData productData);
    void launchStorePurchase(Activity activity, PurchaseInfo paymentInfo, StorePurchaseData productData,
                             PurchaseCallback<DeliverInfo> callback);
}
