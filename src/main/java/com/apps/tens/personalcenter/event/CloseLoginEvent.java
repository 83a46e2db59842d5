package com.apps.tens.personalcenter.event;

/**
 * Posted when the login screen is closed by its back button; carries nothing.
 */
public class CloseLoginEvent {
}
