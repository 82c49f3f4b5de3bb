/*
 * Stores product details as Gson JSON in the preference file PURCHASE_INFO_FILE_NAME, with the
 * product id as the key. saveProductDetails writes under the same key that getProductDetails
 * reads, and a read returns null when the id is empty, nothing is stored, or the JSON cannot be
 * parsed.
 */
package com.lanrato.riversdk.core.purchase.utils;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.GsonUtils;
import com.lanrato.riversdk.common.utils.PreferenceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class PurchaseProductDao {
        public final static String LOG_TAG = "PurchaseDao";
        public final static String PURCHASE_INFO_FILE_NAME = "RIVERSDK_PURCHASE_INFO_FILE_NAME";

        /**
         * 获取商品信息
         */
        public static PurchaseProductDetails getProductDetails(Context context, String productId) {
            // An empty id cannot be a preference key, so the lookup returns null straight away.
            if (StringUtils.isNotEmpty(productId) == false) {
                return null;
            }

            // The "" default turns a missing key into an empty string, which skips parsing and
            // leaves the result null.
            String productDetailsJson = PreferenceUtils.getString(context, PURCHASE_INFO_FILE_NAME, productId, "");
            PurchaseProductDetails productDetails = null;
            if (StringUtils.isNotEmpty(productDetailsJson)) {
                Gson gson = GsonUtils.getGson();
                try {
                    // Only JsonSyntaxException is caught; on malformed JSON productDetails stays
                    // null, and other exceptions reach the caller.
                    productDetails = gson.fromJson(productDetailsJson, PurchaseProductDetails.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogHelper.e(LOG_TAG, "getProductDetails parse json error!");
                }
            }

            return productDetails;
        }

        /**
         * 保存商品信息
         */
        public static void saveProductDetails(Context context, String productId, PurchaseProductDetails productDetails) {
            // Nothing is written for an empty id or null details, so any earlier entry is left as
            // it was.
            if (StringUtils.isNotEmpty(productId) == false || productDetails == null) {
                return;
            }

            Gson gson = GsonUtils.getGson();
            String productDetailsJson = gson.toJson(productDetails);

            PreferenceUtils.putString(context, PURCHASE_INFO_FILE_NAME, productId, productDetailsJson);
        }
}
