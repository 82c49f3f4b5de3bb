/*
 * Empty class with no fields or methods.
 */
package com.lanrato.riversdk.core.purchase.observer;

public class PurchaseObserverStub {
}
