package platform.http;

public class HttpConfig {
    public static boolean logEnabled = BuildConfig.DEBUG;

    public static HeaderModifier headerModifier;
}
