package com.apps.tens.reader.event;

/**
 * Asks the reader to hide its share-income layout. Has no fields.
 */
public class HideShareIncomeEvent {
}
