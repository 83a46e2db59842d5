/*
 * Event posted on EventBus carrying the new night-mode state.
 */
package com.apps.tens.common.utils;

public class NightModeEvent {
    public boolean nightMode;
    public NightModeEvent(boolean nightMode) {
        this.nightMode = nightMode;
    }
}
