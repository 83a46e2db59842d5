package com.apps.tens.common;

/**
 * Web pages opened without the app's common query parameters.
 */
public class UrlConfig {
    /** The partner's pages (ROLL_URL, ROLL_URL_2) carry their own parameters. */
    public static String NO_PARAMS_URL_PREFIX = "https://roll.partner.example/h5";
}
