package com.lanrato.riversdk.router.template;

/**
 * Marker for the service interfaces that ServiceRouter looks up.
 */
public interface IServices {
}
