package com.lanrato.riversdk.data.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a method whose calls are worth logging.
 */
@Target(ElementType.METHOD)
public @interface RiverLogger {
}
