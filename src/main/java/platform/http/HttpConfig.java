package platform.http;

import platform.http.handler.HeaderHandler;

public class HttpConfig {
    public static boolean logEnabled = BuildConfig.DEBUG;

    public static HeaderHandler headerModifier;
}
