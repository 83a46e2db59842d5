/*
 * Declares a class with no fields or methods; an instance carries no data.
 */
package com.apps.tens.ainannt;

public class EmptyBeanA {
}
