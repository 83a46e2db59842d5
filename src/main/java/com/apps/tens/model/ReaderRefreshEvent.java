package com.apps.tens.model;

/**
 * Asks an open reader to lay out its current chapter page again.
 */
public class ReaderRefreshEvent {
}
