/*
 * True only when the text is neither null nor zero length.
 */
package com.lanrato.riversdk.common.utils;

public class StringUtils {

    public static boolean isNotEmpty(String text) {
        return !JsonUtils.isEmpty(text);
    }
}
