/*
 * Wraps a single public int that holders can read and overwrite directly.
 */
package com.apps.tens.fihat.user;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
