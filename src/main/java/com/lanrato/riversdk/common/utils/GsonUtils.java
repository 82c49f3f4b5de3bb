package com.lanrato.riversdk.common.utils;

import com.google.gson.Gson;

/**
 * One shared Gson instance for the SDK.
 */
public class GsonUtils {
    /**
     * Gson instances are thread-safe, so one instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
