package com.apps.tens;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.apps.tens.account.AccountManager;
import com.apps.tens.fihat.user.UserInfoWrapper;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.UrlConfig;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.utils.CommonParams;
import com.apps.tens.common.gaannag.PayManager;
import com.apps.tens.common.gaannag.PayResult;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.share.ShareLauncher;
import com.apps.tens.common.share.ShareEvent;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.AppLog;
import com.apps.tens.common.utils.ToastUtil;
import com.apps.tens.common.utils.UrlParser;
import de.greenrobot.event.EventBus;
import platform.http.handler.EmptyBodyHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WebShellActivity extends BaseActivity
        implements
        View.OnClickListener

{
    /**
     * Static, so a captured sign outlives a single instance. onCreate resets it, and every
     * check_order request clears it when it finishes. While it is non-null, back presses are
     * ignored and navigation on app_pay pages is blocked.
     */
    private static String paySign;
    /**
     * Set when a weixin pay URL is handed off. onResume consumes it once, together with a non-null
     * paySign, to schedule the order check.
     */
    private static boolean payReturnPending;
    public static final String EXTRA_URL = "url";
    private ImageView leftButton;
    private TextView titleTextView;
    /**
     * Empty by default, so the right image button falls through to sharing until a setRightButton
     * command supplies a route.
     */
    private String rightButtonSchema = "";
    private ImageView rightButton;
    private TextView rightButtonText;
    private WebView webView;
    private ProgressBar progressBar;
    private String startUrl;
    private ShellWebViewClient webViewClient;
    /**
     * reloadLayout is the retry view that showLoadError reveals. Tapping it reloads startUrl.
     */
    private ShellWebChromeClient webChromeClient;    private LinearLayout reloadLayout;
    /**
     * True from onPageStarted until onPageFinished. restartPage skips its JavaScript call while
     * this is set.
     */
    private boolean pageLoading = false;
    private final int shareTypeText = 0;
    private final int shareTypeImage = 1;
    /**
     * Decides what the right image button shares. shareTypeImage sends shareImageUrl;
     * shareTypeText sends the text fields below, with built-in fallbacks for any that are empty.
     */
    private int shareType = shareTypeText;
    private String shareTitle = "";
    private String shareContent = "";
    private String shareUrl = "";
    private String shareIcon = "";
    private String shareImageUrl = "";
    private String infoText;
    /**
     * Set by showLoadError and cleared by loadStartUrl. onPageFinished checks it to show the
     * failure title instead of the page title.
     */
    private boolean loadFailed = false;
    private boolean resumeFlag = false;
    private boolean rewardAdLoaded = false;
    /**
     * Captured from a showRewardedVideoAd command. completeTask sends it, or an empty string if
     * none was ever set.
     */
    private String taskKey;

    /**
     * Steps back through the WebView history first and finishes the activity only when there is
     * nothing left to go back to. Does nothing if the WebView has not been created yet.
     */
    private void goBackOrFinish() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Called after every finished page load to replace the progress bar with the page itself.
     */
    private void showWebContent() {
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Alerts, prompts and progress all fall through to the default behaviour; only received titles
     * are customized.
     */
    class ShellWebChromeClient extends WebChromeClient {


        public ShellWebChromeClient() {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A title containing a dot, such as "h5.example/page", leaves the previous title in
            // place. A title like "Sign in" replaces it. A 404 title is then overwritten with the
            // failure text.
            if (!title.contains(".")) {
                titleTextView.setText(title);
            }
            if ("404 Page Not Found".equals(title)) {
                titleTextView.setText("加载失败");
            }
            super.onReceivedTitle(view, title);
        }
    }


    /**
     * Reports the current task key to /task/complete_task. On success it shows a reward toast,
     * logs an analytics event and reloads the page so the page can reflect the award.
     */
    private void completeTask() {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_key", this.taskKey == null ? "" : this.taskKey);
        ConnInfoClient client = new ConnInfoClient("/task/complete_task");
        client.get(params, new EmptyBodyHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess() {
                ToastUtil.showToast("领取奖励成功");
                MobclickAgent.onEvent(WebShellActivity.this, "TASK_RECEIVE_AWARD");
                webView.reload();
            }
        });

    }

    /**
     * Must run before loadStartUrl, because it creates the WebView clients and settings that the
     * load relies on. The WebView stays hidden behind the progress bar until onPageFinished calls
     * showWebContent.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initWebView() {
        webView = findViewById(R.id.webshell_webview);
        progressBar = findViewById(R.id.webshell_progress);
        reloadLayout = findViewById(R.id.ll_reload);
        reloadLayout.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // A retry hides the page again and reloads the start URL, which also clears
                // loadFailed.
                webView.setVisibility(View.GONE);
                loadStartUrl();
                reloadLayout.setVisibility(View.GONE);
            }
        });
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        webViewClient = new ShellWebViewClient();
        webChromeClient = new ShellWebChromeClient();
        webView.setDownloadListener(new DownloadIntentListener());
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Replaces the entire user agent with the app marker plus its version name; for
            // example, version 2.3.1 gives AppnameWandu/Android/2.3.1. If the package lookup
            // throws, the default agent stays.
            String uaSuffix = String.format("AppnameWandu/Android/%s", packageInfo.versionName);
            webView.getSettings().setUserAgentString(uaSuffix);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        }

        // This call runs after the version branch on every API level, so LOAD_DEFAULT is the cache
        // mode that ends up in effect.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Gives the WebView focus on press and release so that page inputs can take keyboard
        // input. Returning false leaves the event to the WebView's own handling.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if ((action == MotionEvent.ACTION_DOWN)
                        || (action == MotionEvent.ACTION_UP)) {
                    if (!v.hasFocus()) {
                        v.requestFocus();
                    }
                }
                return false;
            }
        });
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setWebViewClient(webViewClient);
        webView.requestFocusFromTouch();
        webView.requestFocus();
        webView.setWebChromeClient(webChromeClient);
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later, HTTPS pages may not load HTTP subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * Builds the launch intent. The URL is stored under EXTRA_URL, which onCreate reads back as
     * startUrl.
     */
    public static Intent newIntent(Context packageContext, String url) {
        Intent intent = new Intent(packageContext, WebShellActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    /**
     * Hands every download off by opening its URL with ACTION_VIEW rather than saving it in-app.
     * The mime type, length and other arguments are ignored.
     */
    private class DownloadIntentListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String s, String s1, String s2, long l) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Loads startUrl with the common parameters added. clearHistoryPending makes
     * doUpdateVisitedHistory wipe the back stack once this load is recorded, so back cannot return
     * to pages from before a retry or re-login. A null or empty start URL loads nothing.
     */
    private void loadStartUrl() {
        if (!TextUtils.isEmpty(startUrl)) {
            loadFailed = false;
            clearHistoryPending = true;

            String url = appendQueryParams(startUrl);
            webView.loadUrl(url);
            AppLog.debug("web url:" + url);
        }
    }

    private String appendQueryParams(String url) {
        if (url.startsWith("https://h5.books.example/h5?tid=9B29B3DE") || url.startsWith(UrlConfig.NO_PARAMS_URL_PREFIX)) {

        } else {
            String query = "";
            HashMap<String, String> map = new HashMap<>();

            new CommonParams().fill(map);

            for (String key : map.keySet()) {
                query += "&" + key + "=" + map.get(key);
            }

            if (url.contains("?")) {
                url += query;
            } else {
                // With no existing query, the leading & of the first pair becomes ?. An empty
                // parameter map leaves the URL unchanged.
                url += query.replaceFirst("&", "?");
            }
        }
        return url;
    }


    /**
     * Replaces the page and the progress bar with the retry view. Called from the WebView error
     * callbacks and when a page's title is the 404 title.
     */
    private void showLoadError() {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.VISIBLE);
        loadFailed = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_shell);
        leftButton = findViewById(R.id.common_title_bar_left_button);
        titleTextView = findViewById(R.id.common_title_bar_title_text_view);
        rightButton = findViewById(R.id.common_title_bar_right_button);
        rightButtonText = findViewById(R.id.common_title_bar_right_button_text);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightButtonText.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                finish();
            }
        });
        // initWebView has to come before loadStartUrl, which calls into webView.
        initData();
        initWebView();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            startUrl = bundle.getString(EXTRA_URL);
        }
        // With no extras, startUrl stays null and nothing loads, so the progress bar remains on
        // screen.
        loadStartUrl();


        EventBus.getDefault().register(this);
        // Clears the static payment state that an earlier instance may have left behind.
        payReturnPending = false;
        paySign = null;

    }

    @Override
    protected void onDestroy() {
        try {
            // Blanks the page to stop any running content. The finally block makes sure the share
            // launcher is cleared and EventBus is unregistered even if this throws.
            webView.loadUrl("about:blank");
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            super.onDestroy();
            ShareLauncher.getInstance().clear();
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered user info reloads the start URL, so the common parameters are filled again. It is
     * ignored while no account is logged in.
     */
    public void onEventMainThread(UserInfoWrapper event) {
        if (!AccountManager.getInstance().isLoggedIn()) {
            return;
        }
        loadStartUrl();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the stored intent is replaced; startUrl is not read again, so the current page
        // stays on screen.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs when the user comes back after the weixin pay handoff with a captured sign. The
        // flag is cleared first so this happens only once, and the order check waits 3000 ms with
        // the loading view shown.
        if (payReturnPending && paySign != null) {
            //支付后返回，查询支付结果
            payReturnPending = false;
            showLoading2();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPayOrder();

                }
            }, 3000);

        }

    }


    /**
     * Queries /v2/pay/check_order with paySign. onFinish hides the loading view and clears paySign
     * whatever the outcome. On success, an app_pay page is sent pay_success() and the activity
     * closes; any other page gets a top-up toast instead.
     */
    private void checkPayOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pay_sign", paySign == null ? "" : paySign);
        ConnInfoClient client = new ConnInfoClient("/v2/pay/check_order");
        client.get(params, new EmptyBodyHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                paySign = null;
            }

            @Override
            public void onSuccess() {
                if (webView.getUrl().contains("/user/app_pay")) {
                    webView.loadUrl("javascript:pay_success()");
                    finish();
                } else {
                    ToastUtil.showToast("充值成功");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a payment return is still pending and a sign has been captured.
        if (payReturnPending && paySign != null) {
            return;
        }
        goBackOrFinish();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_left_button:
                goBackOrFinish();

                break;
            // If a schema has been set, the right image button dispatches it instead of sharing.
            case R.id.common_title_bar_right_button:

                if (!TextUtils.isEmpty(rightButtonSchema)) {
                    PushRouter.dispatch(this, rightButtonSchema);
                    break;
                }

                if (shareType == shareTypeImage) {

                    ShareLauncher.getInstance().shareImage(this, shareImageUrl, shareCallback);

                } else {
                    if (shareType == shareTypeText) {
                        // The title falls back from shareTitle to the page title to built-in text.
                        // Content and URL each fall back to built-in defaults, and the icon is
                        // passed through as-is.
                        ShareLauncher.getInstance().startShare(this,
                                !TextUtils.isEmpty(shareTitle) ? shareTitle :
                                        !TextUtils.isEmpty(webView.getTitle()) ? webView.getTitle() : "幻想APP，簽到送書豆",
                                !TextUtils.isEmpty(shareContent) ? shareContent : "海量網文神作，極致閱讀體驗，盡在幻想APP",
                                !TextUtils.isEmpty(shareUrl) ? shareUrl : "https://play.google.com/store/apps/details?id=com.example.bookapp", shareIcon, shareCallback);
                    }
                }
                break;
            case R.id.common_title_bar_right_button_text:
                // The text button always dispatches the schema, even when it is empty.
                PushRouter.dispatch(this, rightButtonSchema);
                break;
        }
    }

    /**
     * Only a SUCCESS status is acted on. After 3000 ms the page is sent pay_success(), and the
     * activity closes if the current URL is an app_pay page.
     */
    public void onEventMainThread(final PayResult event) {
        //监听支付结果
        if (event.status == PayResult.ResultStatus.SUCCESS) {
            showLoading2();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:pay_success()");
                    if (webView.getUrl().contains("/user/app_pay")) {
                        finish();
                    }
                    hideLoading();
                }
            }, 3000);

        }
    }

    /**
     * A share reported through EventBus is passed to the page as share_success().
     */
    public void onEventMainThread(final ShareEvent event) {
        webView.loadUrl("javascript:share_success()");
    }

    public void initData() {

    }

    /**
     * Set by loadStartUrl and consumed by the first doUpdateVisitedHistory call that follows it.
     */
    boolean clearHistoryPending = false;

    final class ShellWebViewClient extends WebViewClient {

        public ShellWebViewClient() {
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);

            // Clearing here, rather than right after loadUrl, means the new page is already in
            // history, so only the older entries are dropped.
            if (clearHistoryPending) {
                clearHistoryPending = false;
                webView.clearHistory();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            showWebContent();
            String title = webView.getTitle();

            // A 404 title brings up the error view even though the load itself completed.
            if ("404 Page Not Found".equals(title)) {
                showLoadError();
            }

            // On failure the title shows the failure text. Otherwise, titles that are empty or
            // contain a dot keep the previous title.
            if (loadFailed) {
                titleTextView.setText("加载失败");
            } else {
                if (!TextUtils.isEmpty(title) && !title.contains(".")) {
                    if (titleTextView != null) {
                        titleTextView.setText(title);
                    }
                }
            }

            webView.loadUrl("javascript:do_share()");
            webView.loadUrl("javascript:set_right_button()");

            pageLoading = false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageLoading = true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showLoadError();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // On API 21 and later, only main-frame errors show the retry view, so a failed image
            // or script leaves the page visible. Older devices treat any HTTP error as a failed
            // load.
            if (Build.VERSION.SDK_INT >= 21) {
                if (request.isForMainFrame()) {
                    showLoadError();
                }
            } else {
                showLoadError();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // While a sign is held and the current page is an app_pay page, every navigation is
            // blocked.
            if (paySign != null && webView.getUrl().contains("/user/app_pay")) {
                return true;
            }

            if (url == null)
                return false;

            // Opens the URL as an external intent with the BROWSABLE category. Component and
            // selector are cleared, so resolution goes through intent filters. Failures such as
            // having no handler are printed and swallowed.
            if (url.startsWith("intent://")) {
                try {
                    Intent intent = Intent.parseUri(url, 0);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            // Hands the URL to the payment app. Only weixin pay sets payReturnPending, so only
            // weixin payments get the order check on return.
            if (url.startsWith("weixin://wap/pay?")
                    || url.startsWith("alipays://")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (url.contains("weixin://wap/pay")) {
                    payReturnPending = true;
                }

                return true;
            }

            // Phone and mail links go to whichever app handles the scheme.
            if (url.startsWith("tel") || url.startsWith("mailto")) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            if (url.startsWith("wandu://google_pay")) {
                UrlParser urlParser = UrlParser.parse(url);
                if (urlParser != null){
                    // Missing parameters default to google_type "none" and payment_type "inapp".
                    String google_type = urlParser.getQueryParam("google_type", "none");
                    String payment_type = urlParser.getQueryParam("payment_type", "inapp");
                    PayManager.getInstance().launchPurchase(WebShellActivity.this, google_type, payment_type);
                }
                return true;
            }

            if (url.startsWith("wandu://")) {
                UrlParser nparser = null;
                try {
                    nparser = UrlParser.parse(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (nparser != null) {
                    String hostName = nparser.getAuthority();
                    // An empty title leaves the text button as it was, but the schema is always
                    // replaced with whatever the query gives.
                    if (hostName.equals("setRightButton")) {

                        String title = nparser.getQueryParam("title");
                        if (!TextUtils.isEmpty(title)) {
                            rightButtonText.setText(title);
                            rightButtonText.setVisibility(View.VISIBLE);
                        }
                        rightButtonSchema = nparser.getQueryParam("schema");

                    } else if (hostName.equals("setShareImg")) {
                        shareType = shareTypeImage;
                        shareImageUrl = nparser.getQueryParam("imgurl");
                        rightButton.setVisibility(View.VISIBLE);
                    } else if (hostName.equals("setShare")) {
                        shareType = shareTypeText;
                        shareTitle = nparser.getQueryParam("title");
                        shareContent = nparser.getQueryParam("content");
                        shareUrl = nparser.getQueryParam("shareurl");
                        shareIcon = nparser.getQueryParam("icon");
                        rightButton.setVisibility(View.VISIBLE);
                    } else if (hostName.equals("share")) {
                        ShareLauncher.getInstance().startShare(WebShellActivity.this,
                                !TextUtils.isEmpty(nparser.getQueryParam("title")) ? nparser.getQueryParam("title") : "幻想APP，簽到送書豆",
                                !TextUtils.isEmpty(nparser.getQueryParam("content")) ? nparser.getQueryParam("content") : "海量網文神作，極致閱讀體驗，盡在幻想APP",
                                !TextUtils.isEmpty(nparser.getQueryParam("shareurl")) ? nparser.getQueryParam("shareurl") : "https://play.google.com/store/apps/details?id=com.example.bookapp"
                                , nparser.getQueryParam("icon")
                                , shareCallback);
                    } else if (hostName.equals("close")) {
                        finish();
                    } else if (hostName.equals("setSwipeEdgeSize")) {
                        // The size is parsed as a decimal integer; for example, size=40 sets a 40
                        // edge on the swipe-back layout.
                        int size = Integer.parseInt(nparser.getQueryParam("size"));
                        getSwipeBackLayout().setEdgeSize(size);
                    } else if (hostName.equals("loadRewardedVideoAd")) {

                        String adUnitId = nparser.getQueryParam("adUnitId");
                        loadRewardAd(adUnitId);

                    } else if (hostName.equals("showRewardedVideoAd")) {
                        String adUnitId = nparser.getQueryParam("adUnitId");
                        taskKey = nparser.getQueryParam("task_key");
                        onWatchVideo(adUnitId);

                    } else {

                        // Any other command is passed to PushRouter as the full URL.
                        PushRouter.dispatch(WebShellActivity.this, url);
                    }
                }
                return true;
            }


            // The scheme check ignores case. While a payment return is pending, a URL carrying the
            // awake marker yields the sign: the text after the last "pay_sign=" up to the next
            // "&". For example, "...?pay_sign=ab12&x=1" gives "ab12".
            if (url.toLowerCase().startsWith("http://")
                    || url.toLowerCase().startsWith("https://")) {
                if (payReturnPending && url.contains("chunhua://awake?pay_sign=")) {
                    String[] ss = url.split("pay_sign=");
                    if (ss.length > 1) {
                        paySign = ss[ss.length - 1].split("&")[0];
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Unrecognized schemes are left to the WebView.
            return false;
        }
    }

    private void onWatchVideo(final String adUnitId) {
        MobclickAgent.onEvent(this, "TASK_WATCH_VIDEO");
    }

    private void loadRewardAd(String adUnitId) {
        rewardAdLoaded = true;
    }

    /**
     * Splits the text after the first '?' on & and =, keeping the first value of each pair; a bare
     * key maps to "". For example, "x?a=1&b&c=2=3" gives {a=1, b="", c=2}. Later duplicate keys
     * overwrite earlier ones, nothing is decoded, and a URL with no query gives an empty map.
     */
    public static Map<String, String> parseQuery(String query) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        String q = extractQuery(query);
        if (q == null) {
            return paramsMap;
        }
        String[] params = q.split("[&]");
        for (String param : params) {
            String[] nameAndValue = param.split("[=]");
            if (nameAndValue.length > 1) {
                paramsMap.put(nameAndValue[0], nameAndValue[1]);
            } else if (!"".equals(nameAndValue[0])) {
                paramsMap.put(nameAndValue[0], "");
            }
        }
        return paramsMap;
    }

    /**
     * Returns the text between the first and second '?'. For example, "a?b?c" gives "b", while
     * "p?" splits to just ["p"] and so returns null.
     */
    private static String extractQuery(String url) {
        url = url.trim();
        String[] sp = url.split("[?]");
        if (!(url.length() > 1) || !(sp.length > 1) || !(sp[1] != null)) {
            return null;
        }
        return sp[1];
    }

    /**
     * Calls the page's onRestart() function, except while a page load is still in progress.
     */
    public void restartPage() {
        if (!pageLoading) {
            webView.loadUrl("javascript:onRestart()");
        }
    }

    /**
     * Both success and cancel report share_success() to the page; errors are not passed on.
     */
    ShareLauncher.ShareCallback shareCallback = new ShareLauncher.ShareCallback() {

        @Override
        public void onSuccess() {
            webView.loadUrl("javascript:share_success()");
        }

        @Override
        public void onError() {

        }

        @Override
        public void onCancel() {
            webView.loadUrl("javascript:share_success()");
        }
    };

    ArrayList<String> urlList = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
