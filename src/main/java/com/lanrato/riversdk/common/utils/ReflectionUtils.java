/*
 * Disables access checks so a non-public Method can be invoked reflectively.
 */
package com.lanrato.riversdk.common.utils;

import java.lang.reflect.Method;

public class ReflectionUtils {

    public static void makeAccessible(Method method) {
        method.setAccessible(true);
    }
}
