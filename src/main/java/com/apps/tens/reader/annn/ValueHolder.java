/*
 * Wraps one public mutable int that starts at zero.
 */
package com.apps.tens.reader.annn;

public class ValueHolder {
    public int value = 0;
}
