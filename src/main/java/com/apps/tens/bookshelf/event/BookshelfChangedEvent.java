package com.apps.tens.bookshelf.event;

/**
 * Posted when the books on the shelf change (the reader adds one); the shelf reloads on it.
 */
public class BookshelfChangedEvent {
}
