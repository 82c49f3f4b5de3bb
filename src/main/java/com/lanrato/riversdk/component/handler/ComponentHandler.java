package com.lanrato.riversdk.component.handler;

/**
 * Marker for a platform module's backend of one component.
 */
public interface ComponentHandler {
}
