/*
 * Filled by ParseHandler.parseResponse: message is the raw body text, and error is the envelope
 * parsed from it.
 */
package platform.http.response;

import platform.http.handler.ApiResponse;

/**
 * A reply handed to ParseHandler.parseBody: the body text and its parsed envelope.
 */
public class ParseRequest {
    public String message;
    public ApiResponse error;
}
