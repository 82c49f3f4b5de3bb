package com.lanrato.riversdk.component.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The store platforms and the config the caller puts for each of them.
 */
public class PlatformInfo {

    public enum Platform {
        GOOGLE
    }

    public static class PlatformConfig {
    }

    /**
     * Static and shared by every request, with no locking. A platform missing from the map fails
     * init with 20000.
     */
    public static final Map<Platform, PlatformConfig> configs = new HashMap<>();
}
