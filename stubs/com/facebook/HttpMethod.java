package com.facebook;

/** Stand-in for the Facebook SDK's HTTP method (not served by any registry). */
public enum HttpMethod {
    GET, POST, DELETE
}
