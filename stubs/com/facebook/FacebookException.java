package com.facebook;

/** Stand-in for the Facebook SDK's exception (not served by any registry). */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
