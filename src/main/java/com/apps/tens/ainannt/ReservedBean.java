/*
 * Declares a class with no fields or methods; its instances hold nothing.
 */
package com.apps.tens.ainannt;

public class ReservedBean {
}
