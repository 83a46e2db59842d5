/*
 * Declares an empty public class with no fields or methods.
 */
package com.apps.tens.reader.annn;

public class RefreshEvent
{
}
