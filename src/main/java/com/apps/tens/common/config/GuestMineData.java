/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.apps.tens.common.config;

public class GuestMineData {
}
