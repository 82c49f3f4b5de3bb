/*
 * The components a ComponentDispatcher can serve; PURCHASE is the only constant.
 */
package com.lanrato.riversdk.component.core.model;

public enum ComponentType {
    PURCHASE
}
