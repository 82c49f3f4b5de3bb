package com.lanrato.riversdk.component.core;

import com.lanrato.riversdk.component.core.model.ComponentType;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.component.handler.ComponentHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the handler each platform module hands in for one component.
 */
public abstract class ComponentDispatcher {

    /**
     * A plain HashMap with no locking. Registration and lookup have to stay on one thread or be
     * guarded by the caller.
     */
    protected final Map<PlatformInfo.Platform, ComponentHandler> handlers = new HashMap<>();

    /**
     * Answers whether a call on a platform can go ahead.
     */
    public interface Checker {
        boolean checked(PlatformInfo.Platform platform);
    }

    /**
     * A null handler leaves the platform without one.
     */
    public void registerHandler(PlatformInfo.Platform platform, ComponentHandler handler) {
        // Registering again replaces the earlier handler; the tests swap stores this way.
        handlers.put(platform, handler);
    }

    /**
     * The checker answers whether a handler is registered for a platform.
     */
    public Checker getChecker(ComponentType type) {
        // The type is not used. The map is read on each check, so a handler registered after the
        // checker was made still counts.
        return new Checker() {
            @Override
            public boolean checked(PlatformInfo.Platform platform) {
                return platform != null && handlers.get(platform) != null;
            }
        };
    }
}
