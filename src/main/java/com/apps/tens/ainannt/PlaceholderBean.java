/*
 * Declares a class that has no fields or methods, so its instances hold no data.
 */
package com.apps.tens.ainannt;

public class PlaceholderBean {
}
