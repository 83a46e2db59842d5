package com.apps.tens.event;

/**
 * Posted after content or a user was blocked, so that lists showing it can reload.
 */
public class FilterEvent {
}
