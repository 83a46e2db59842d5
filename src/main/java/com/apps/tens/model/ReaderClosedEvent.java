package com.apps.tens.model;

/**
 * Posted by the reader when it closes.
 */
public class ReaderClosedEvent {
}
