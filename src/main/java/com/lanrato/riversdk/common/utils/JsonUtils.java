/*
 * Converts objects to JSON with the SDK's shared Gson and treats null or zero-length text as
 * empty.
 */
package com.lanrato.riversdk.common.utils;

public class JsonUtils {

    public static String toJson(Object object) {
        return GsonUtils.getGson().toJson(object);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
