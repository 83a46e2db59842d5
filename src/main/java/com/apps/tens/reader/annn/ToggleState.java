/*
 * Holds one public boolean, enabled, set from the constructor argument.
 */
package com.apps.tens.reader.annn;

public class ToggleState {
    public boolean enabled;

    public ToggleState(boolean state) {
        this.enabled = state;
    }
}
