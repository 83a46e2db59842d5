/*
 * Holds the app's web page addresses, API host parts, preference file name and display texts as
 * public static strings. Any code can reassign the non-final fields at runtime. The final ones are
 * compile-time constants that the compiler copies into each class that reads them, so a change to
 * one takes effect only once those classes are rebuilt. Several final fields hold the same text as
 * a mutable one, and only the mutable copy can change at runtime.
 */
package com.apps.tens.common;

public class UrlConstants {
    public static String APP_PAY_URL_MUTABLE = "https://wap.novel.example/user/app_pay";

    public static String HELP_RULE_URL = "https://wap.novel.example/help/usingrule";
    public static String USER_HELP_URL = "https://wap.novel.example/user/help";
    public static String ROLL_URL_2 = "https://roll.partner.example/h5?tid=602F4C4C";
    public static String VIP_URL = "https://wap.novel.example/user/uservip";
    public static String COMMENT_RULE_URL = "https://wap.novel.example/comment/comment_rule";
    public static String API_HOST = "tra-api.novel.example";
    public static String HTTPS_PREFIX = "https://";
    public static String UNUSED_URL = "";
    /**
     * The API server: requests go to HOST + API_PATH + the mapped path. Mutable, so a setting made
     * before the app starts can point the app at another server.
     */
    public static String HOST = HTTPS_PREFIX + API_HOST;
    public static String API_PATH = "";
    public static String WEB_PAGE_URL = "https://wap.novel.example";
    /** The analytics key; empty while no analytics service is set up. */
    public static String analyticsKey = "";
    /**
     * ConfigStore opens this preference file for both its stored config and its find items, so
     * renaming it leaves earlier saved data unread.
     */
    public static final String PREFS_NAME = "pref";
    public static final String SUPPORT_AUTHOR_TEXT = "請支持幻想作者原創作品";
    public static final String APP_SLOGAN = "幻想APP，簽到送書豆";

    public static final String UseHint = "https://wap.novel.example/help/usingrule";
    public static final String SLOGAN_TEXT = "海量網文神作，極致閱讀體驗，盡在幻想APP";

    public static final String COMMENT_RULE_URL_FINAL = "https://wap.novel.example/comment/comment_rule";
    public static final String BASE_URL_FINAL = "https://wap.novel.example";
    public static final String API_HOST_FINAL = "tra-api.novel.example";
    public static final String HTTPS_PREFIX_FINAL = "https://";
    public static final String ROLL_URL = "https://roll.partner.example/h5?tid=9B29B3DE";
    public static final String HTTP_PREFIX = "http://";

    /**
     * ConfigStore's default find items URL-encode this value into their page links.
     */
    public static final String BASE_URL = "https://wap.novel.example";
    public static final String API_MAPI_HOST = "tra-mapi.novel.example";
    public static final String APP_PACKAGE = "com.example.novelapp";
    /**
     * The id query parameter repeats APP_PACKAGE, so the two must change together.
     */
    public static final String GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id=com.example.novelapp";
    public static final String VIP_PAGE_URL = "https://wap.novel.example/user/uservip";
    public static final String USER_HELP_PAGE_URL = "https://wap.novel.example/user/help";
    public static final String HELP_RULE_URL_FINAL = "https://wap.novel.example/help/usingrule";
    public static final String APP_PAY_URL = "https://wap.novel.example/user/app_pay";

    public static final String VIP_LINK_URL = "https://wap.novel.example/user/uservip";
    public static final String USER_HELP_LINK_URL = "https://wap.novel.example/user/help";
    public static final String COMMENT_RULE_LINK_URL = "https://wap.novel.example/comment/comment_rule";
    public static final String APP_PAY_LINK_URL = "https://wap.novel.example/user/app_pay";
}
