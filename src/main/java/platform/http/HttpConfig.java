/*
 * Global mutable settings read across the library; logEnabled gates request logging in Http and
 * defaults to the build's debug flag.
 */
package platform.http;

import platform.http.handler.ResponseFilter;

public class HttpConfig {
    public static boolean logEnabled = BuildConfig.DEBUG;

    public static HeaderModifier headerModifier;

    // takes an errno reply (code, message, url) before the handler; true: handled, no toast
    public static ResponseFilter responseFilter;
}
