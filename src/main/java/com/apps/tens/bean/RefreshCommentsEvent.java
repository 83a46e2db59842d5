package com.apps.tens.bean;

/**
 * Tells comment screens to reload their lists; carries nothing.
 */
public class RefreshCommentsEvent {
}
