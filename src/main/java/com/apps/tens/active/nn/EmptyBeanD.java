/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.apps.tens.active.nn;

public class EmptyBeanD {
}
