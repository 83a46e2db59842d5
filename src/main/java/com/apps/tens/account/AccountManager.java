/*
 * Keeps the app-wide login state (a logged-in flag, session token and user id) and a cached user
 * profile, and persists them in the private "pref" SharedPreferences file. A session comes in
 * through saveSessionAndUid, which onLoginSuccess calls after a third-party or silent login, or
 * through restoreSession, which reads it back from prefs. logout clears memory, prefs, local read
 * plans and notifications. The profile is fetched from the user-info endpoint, Java-serialized
 * into Base64 for storage and posted on EventBus as a UserProfileHolder. getUserInfo falls back
 * from memory to prefs and then to an async refresh, and the loadingUserInfo flag stops a second
 * fetch while one is pending. Other methods report install attribution, sync the channel and sex,
 * and open the login, web, recharge and privileges screens.
 */
package com.apps.tens.account;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.apps.tens.Application;
import com.apps.tens.WebShellActivity;
import com.apps.tens.active.LoginRedPointDialogActivity;
import com.apps.tens.active.ReadPlanSpeakTracker;
import com.apps.tens.active.ReadPlanUploader;
import com.apps.tens.ainannt.FbMediaBean;
import com.apps.tens.common.ActivityStack;
import com.apps.tens.common.CommonAgent;
import com.apps.tens.common.RechargeActivity;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.UrlConstants;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.AppInfo;
import com.apps.tens.common.utils.AppLog;
import com.apps.tens.common.utils.NavigationUtils;
import com.apps.tens.common.utils.PrefsStore;
import com.apps.tens.common.utils.ToastUtil;
import com.apps.tens.common.utils.UrlUtil;
import com.apps.tens.fihat.user.EmptyBean;
import com.apps.tens.fihat.user.UserInfoWrapper;
import com.apps.tens.fihat.user.UserProfile;
import com.apps.tens.fihat.user.UserProfileHolder;
import com.apps.tens.personalcenter.LoginActivity;
import com.apps.tens.personalcenter.ntafff.LoginResult;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import platform.http.handler.EmptyBodyHandler;
import platform.http.handler.JsonObjectHandler;
import platform.http.handler.StrictJsonHandler;
import platform.http.response.BaseResponse;

/**
 * A single instance per process; every caller and every network callback below reads and writes
 * the same fields.
 */
public class AccountManager {
    private static final String TAG = "AccountManager--";

    /**
     * The first three keys live in the "pref" file and logout removes them together; the last
     * three go through PrefsStore and survive logout.
     */
    private static final String SESSION_KEY = "session";
    private static final String UID_KEY = "uid";
    private static final String USER_DATA_KEY = "userdata";
    private static final String LAST_LOGIN_PLATFORM_KEY = "last_login_platform";
    private static final String SRC_CHANNEL_KEY = "src_channel";
    private static final String SILENT_LOGIN_CALLED_KEY = "silent_login_called";

    private boolean initialized = false;
    /**
     * Starts as "" but logout sets it to null; getUidIfLoggedIn exposes it only while loggedIn, so
     * callers get "" either way once logged out.
     */
    private String userId = "";

    /**
     * Set true only by saveSessionAndUid and restoreSession, and false only by logout; it gates
     * the uid and token getters, getUserInfo and both refresh methods.
     */
    private boolean loggedIn = false; //是否是登录状态

    //有的拥有sessionToken不一定是登录状态
    private String sessionToken;
    // 是否正在加载用户信息
    private boolean loadingUserInfo = false;

    /**
     * 用户信息缓存
     */
    private UserProfile userInfo;

    /**
     * Only InstanceHolder constructs the instance.
     */
    private AccountManager() {
    }

    /**
     * The holder class is initialized on the first getInstance call, so the JVM creates the
     * instance lazily and exactly once.
     */
    private static class InstanceHolder {
        public static final AccountManager INSTANCE = new AccountManager();
    }

    public static AccountManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 从本地读取用户信息
     */
    private void loadUserInfoFromPrefs() {
        // Uses the same "pref" file that saveUserInfo writes to; when the key is absent, userInfo
        // is left untouched.
        SharedPreferences pref = Application.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE);
        String strData = pref.getString(USER_DATA_KEY, null);
        Object dataObj = null;
        if (strData != null) {
            try {
                // This reverses saveUserInfo: Base64 text back to bytes, then Java deserialization
                // of a single object.
                ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(strData, Base64.DEFAULT));
                ObjectInputStream datain = new ObjectInputStream(bais);
                dataObj = datain.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            // A read failure leaves dataObj null; that case and any object that isn't a
            // UserProfile both leave userInfo unchanged.
            if (dataObj != null) {
                if (dataObj instanceof UserProfile) {
                    userInfo = (UserProfile) dataObj;
                }
            }
        }
    }



    /**
     * Sends the uid and token, both "" when logged out. onStart raises loadingUserInfo, and both
     * onSuccess and the preHandle override lower it. The listener is invoked from preHandle, not
     * from onSuccess.
     */
    private void fetchUserInfo(final OnFailureListener listener) {
        Map<String, String> params = new HashMap<>();
        // Goes through getInstance, which is this same object.
        params.put("userid", AccountManager.getInstance().getUidIfLoggedIn());
        params.put("token", AccountManager.getInstance().getSessionToken());//请求用户信息把sessionToken带上
        new ConnInfoClient("/v2/user/userinfo")
                .get(params, new JsonObjectHandler<UserProfile>() {
                    @Override
                    public void onSuccess(@Nullable UserProfile userProfile) {
                        // Lowering the flag here, and in preHandle, lets refreshUserInfo start a
                        // new fetch.
                        loadingUserInfo = false;
                        if (userProfile != null) {
                            // Caches, persists and broadcasts the profile, the same as any other
                            // saveUserInfo call.
                            saveUserInfo(userProfile);
                            // The gift popup appears only when indexGiftPop.time is newer than the
                            // stored time (default 0). For example, with a stored 100 and a server
                            // value of 120, the popup shows and 120 is stored, so a later response
                            // carrying 120 doesn't show it again.
                            if (userProfile.indexGiftPop != null && userProfile.indexGiftPop.time > PrefsStore.getLong("LoginRedPacketObjectTime", 0)) {
                                // Posted on the calling thread's Looper 200 ms later. The time is
                                // stored inside the runnable, so it is written only when the
                                // dialog is started, on whatever activity is on top at that
                                // moment.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        PrefsStore.setLong("LoginRedPacketObjectTime", userProfile.indexGiftPop.time);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("LoginRedPacketObject", userProfile.indexGiftPop);
                                        NavigationUtils.startActivityWithExtras(ActivityStack.getTopActivity(), LoginRedPointDialogActivity.class, bundle);
                                    }
                                }, 200);
                            }
                        }
                    }

                    @Override
                    protected void preHandle(BaseResponse result) {
                        super.preHandle(result);
                        loadingUserInfo = false;
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // While this flag is true, both refresh methods skip the request.
                        loadingUserInfo = true;
                    }
                });
    }

    /**
     * 获取上一次登录平台
     */
    public String getLastLoginPlatform() {
        // Returns "" if no login was ever recorded; a silent login records "".
        return PrefsStore.getString(LAST_LOGIN_PLATFORM_KEY, "");
    }



    /**
     * 保存用户信息
     */
    public void saveUserInfo(UserProfile userInfo) {
        // The cache is updated even for null. A null isn't persisted, and the old prefs value
        // stays, so a later getUserInfo reloads that stored profile.
        this.userInfo = userInfo;
        if (userInfo != null) {
            ByteArrayOutputStream baos = null;
            ObjectOutputStream dataout = null;
            try {
                baos = new ByteArrayOutputStream();
                dataout = new ObjectOutputStream(baos);
                dataout.writeObject(this.userInfo);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The bytes become Base64 text so they fit in a string preference; apply() writes them
            // asynchronously.
            if (dataout != null) {
                SharedPreferences pref = Application.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString(USER_DATA_KEY, Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
                editor.apply();
            }
        }
        // Posted for null too, so subscribers also see the profile being cleared.
        EventBus.getDefault().post(new UserProfileHolder(userInfo));
    }

    /**
     * 退出
     */
    public void logout(Activity activity) {
        // Memory state is cleared first, so any getter called from an event subscriber already
        // sees the logged-out values. The last platform and the silent-login flag are kept, so
        // silentLogin won't run again.
        loggedIn = false;

        sessionToken = null;
        userId = null;
        userInfo = null;

        // This is the same "pref" file that saveSessionAndUid and saveUserInfo write.
        SharedPreferences pref = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.remove(SESSION_KEY);
        edit.remove(UID_KEY);
        edit.remove(USER_DATA_KEY);
        edit.apply();

        // 发出登出状态改变事件
        EventBus.getDefault().post(new EmptyBean());

        // 清空本地阅读计划
        ReadPlanUploader.clearLocalPlan();
        ReadPlanSpeakTracker.clearLocalPlan();

        // 重新绑定
        CommonAgent.pushBind();
        // Cancels every notification this app has posted.
        NotificationManager nm = (NotificationManager) Application.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    /**
     * 获取user ID，如果未登录返回空字符串
     */
    public String getUidIfLoggedIn() {
        // Returns "", never the null that logout leaves in userId.
        return loggedIn ? userId : "";
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息，不会为null
     */
    public UserProfile getUserInfo() {
        // Lookup order is the memory cache, then prefs, then an async refresh. Logged-out callers,
        // and callers waiting on a fetch, get a fresh empty UserProfile rather than null.
        if (loggedIn) {
            if (userInfo == null) {
                loadUserInfoFromPrefs();
            }
            if (userInfo != null) {
                return userInfo;
            }
            // The fetch is asynchronous, so this call still returns an empty object; a later call
            // gets the saved profile.
            refreshUserInfo();
        }
        // 返回新的空对象
        return new UserProfile();
    }

    /**
     * 判断用户是否已登录
     */
    public boolean isLoggedIn() {
        AppLog.debug("isLogin:" + loggedIn);
        return loggedIn;
    }

    /**
     * 是否是游客
     */
    public boolean isGuest() {
        // When logged out, this is the answer of an empty UserProfile.
        boolean guest = getUserInfo().isGuest();
        AppLog.debug("isGuest:" + guest);
        return guest;
    }

    /**
     * 上报安装信息
     *
     * @param srcChannel src channel
     */
    @SuppressLint("LongLogTag")
    public void reportInstall(String srcChannel) {
        // An empty channel skips the whole report; silentLogin passes the channel that
        // updateSrcChannel saved.
        if (TextUtils.isEmpty(srcChannel)) {
            return;
        }
        // Created before the request so the callback can log to it.
        final AppEventsLogger logger = AppEventsLogger.newLogger(Application.getInstance());

        Map<String, String> params = new HashMap<>();
        params.put("user_agent", AppInfo.getUserAgent());
        params.put("advertiser_id", AppInfo.getAttributionId());
        params.put("event_type", "install");
        new ConnInfoClient("/media_ad/report").get(params, new StrictJsonHandler<FbMediaBean>() {
            @Override
            public void onSuccess(@Nullable FbMediaBean data) {
                // Reports only when the server sets canReport. mediaType 1 logs a Facebook
                // activation carrying the Android ID, 2 tracks an Adjust event, and any other
                // value sends only the Umeng event.
                if (data != null && data.canReport) {
                    Map<String, String> map = new HashMap<>();
                    map.put("userid", AccountManager.getInstance().getUidIfLoggedIn() + "");
                    MobclickAgent.onEvent(Application.getInstance(), "FB_INSTALL_REPORT", map);
                    if (data.mediaType == 1) { // FB
                        Bundle bundle = new Bundle();
                        bundle.putString("fb_description", DeviceConfig.getAndroidId(Application.getInstance()) + "");
                        logger.logEvent("fb_mobile_activate_app", bundle);
                    } else if (data.mediaType == 2) { // Adjust
                        AdjustEvent adjustEvent = new AdjustEvent("ADJUST_EVENT_TOKEN");
                        Adjust.trackEvent(adjustEvent);
                    }
                }
            }

            @Override
            protected void preHandle(BaseResponse resp) {
                // A failed response is marked successful before base handling, so no error is
                // shown for it. data.canReport alone decides whether anything is reported.
                resp.setSuccess(true);
                super.preHandle(resp);
            }
        });
        // Sent as soon as the request is issued, whatever the server answers.
        MobclickAgent.onEvent(Application.getInstance(), "app_install_success");
    }

    /**
     * 更新系统渠道号
     */
    public void updateSrcChannel(final String srcChannel) {
        // An empty channel is neither stored nor sent.
        if (TextUtils.isEmpty(srcChannel)) {
            return;
        }
        // Stored even while logged out, so silentLogin can report it later; silentLogin clears it
        // after a successful response.
        PrefsStore.setString(SRC_CHANNEL_KEY, srcChannel);
        if (isLoggedIn()) {
            Map<String, String> params = new HashMap();
            params.put("src_channel", srcChannel);
            // The response body is ignored.
            new ConnInfoClient("/v2/user/update_src_channel")
                    .get(params, new EmptyBodyHandler() {
                        @Override
                        public void onSuccess() {
                        }
                    });
        }
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo() {
        // When logged out or while a fetch is pending, the call is dropped without notice.
        if (isLoggedIn() && !loadingUserInfo) {
            fetchUserInfo(null);
        }
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfoWithListener(OnFailureListener receiveListener) {
        // If the guard fails, receiveListener is never called.
        if (isLoggedIn() && !loadingUserInfo) {
            fetchUserInfo(receiveListener);
        }
    }

    /**
     * The result comes back to the activity's onActivityResult under requestCode.
     */
    public void openWebPage(Activity context, int requestCode, Pair<String, String>... params) {
        Intent intent = WebShellActivity.newIntent(context, UrlUtil.appendParams(UrlConstants.WEB_PAGE_URL, params));
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取uid
     */
    public String getUid() {
        return getUidIfLoggedIn();
    }

    /**
     * The flag is set because context may not be an Activity.
     */
    public void openRecharge(Context context, Pair<String, String>... hosdfdfs) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the VIP privileges page with the session in the query, as the reader's pay panel does.
     */
    public void openPrivileges(Context context) {
        Intent intent = new Intent(context, WebShellActivity.class);
        // When logged out, both values are "", giving "uid=&token=".
        intent.putExtra("url", String.format("%s?uid=%s&token=%s", UrlConstants.VIP_URL, getUid(), getSessionToken()));
        context.startActivity(intent);
    }

    public void openLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * 第三方登录
     */
    public void loginWithThirdParty(Context context, String accessToken, String iconURL, String platform
            , String userName, String openid, String unionid, String email) {
        // The loading view goes on the current top activity, and preHandle hides it on that same
        // activity reference even if another activity has since come to the top.
        final Activity topActivity = ActivityStack.getTopActivity();
        if (topActivity instanceof BaseActivity) {
            ((BaseActivity) topActivity).showLoading2();
        }
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("iconURL", iconURL);
        params.put("platform", platform);
        params.put("userName", userName);
        params.put("openid", openid);
        params.put("unionid", unionid);
        // Only email is turned from null into ""; the other values are passed as given.
        params.put("email", (email == null ? "" : email));
        new ConnInfoClient("/v2/user/third_login")
                .get(params, new JsonObjectHandler<LoginResult.UserInfo>() {
                    @Override
                    public void onSuccess(@Nullable LoginResult.UserInfo data) {
                        // Passing false shows the toast, and platform is recorded as the last
                        // login platform.
                        AccountManager.this.onLoginSuccess(context, data, false, platform);
                    }

                    @Override
                    protected void preHandle(BaseResponse result) {
                        super.preHandle(result);
                        if (topActivity instanceof BaseActivity) {
                            ((BaseActivity) topActivity).hideLoading();
                        }
                    }
                });
    }

    /**
     * 登录成功后的处理
     */
    public void onLoginSuccess(Context context, LoginResult.UserInfo data, boolean isSilentDevice, String platform) {
        // isSilentDevice is true only when called from silentLogin.
        if (!isSilentDevice) {
            ToastUtil.showToast("登录成功");
        }

        // The session must be saved before fetchUserInfo, because that request reads the uid and
        // token through the getters.
        saveSessionAndUid(context, data.token, data.userId);

        AccountManager.this.fetchUserInfo(null);

        // Posted with the raw login result, before the profile fetch answers.
        EventBus.getDefault().post(new UserInfoWrapper(data));

        // 清空阅读计划
        ReadPlanUploader.clearLocalPlan();
        ReadPlanSpeakTracker.clearLocalPlan();

        // 保存本次登录渠道
        PrefsStore.setString(LAST_LOGIN_PLATFORM_KEY, platform);
    }

    /**
     * 静默登录
     */
    public void silentLogin(Context context) {
        // 只执行一次
        if (PrefsStore.getBoolean(SILENT_LOGIN_CALLED_KEY, false)) {
            return;
        }

        //是否是登录状态
        final boolean isLoggedIn = isLoggedIn();

        // The only parameter is the saved channel, "" if none was stored.
        Map<String, String> params = new HashMap<>();
        //统计系统渠道号
        final String srcChannel = PrefsStore.getString(SRC_CHANNEL_KEY, "");
        params.put("src_channel", srcChannel);
        new ConnInfoClient("/v2/user/silent_login")
                .get(params, new JsonObjectHandler<LoginResult.UserInfo>() {
                    @Override
                    public void onSuccess(@Nullable LoginResult.UserInfo data) {
                        // isLoggedIn was captured before the request, so a user who was already
                        // logged in keeps their account.
                        if (!isLoggedIn) {//未登录时使用返回的账号登录
                            AccountManager.this.onLoginSuccess(context, data, true, "");
                        }
                        // Set only after a successful response, so a failed silent login is tried
                        // again on the next call.
                        PrefsStore.setBoolean(SILENT_LOGIN_CALLED_KEY, true);
                        // The channel captured before the request is reported, then the stored
                        // copy is cleared so it is reported once.
                        AccountManager.this.reportInstall(srcChannel);
                        PrefsStore.setString(SRC_CHANNEL_KEY, "");
                    }
                });
    }

    /**
     * 保存会话id和Uid
     */
    public void saveSessionAndUid(Context context, String sessionToken, String uid) {
        // Memory is updated before the asynchronous apply(), so the getters return the new values
        // at once.
        loggedIn = true;
        this.sessionToken = sessionToken;
        this.userId = uid;

        //保存至本地
        SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(SESSION_KEY, sessionToken);
        editor.putString(UID_KEY, uid);
        editor.apply();

        // pushBind runs again after both login and logout.
        CommonAgent.pushBind();
    }

    /**
     * 恢复会话
     */
    public void restoreSession(Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            String sessionToken = pref.getString(SESSION_KEY, "");
            String uid = pref.getString(UID_KEY, "");
            // The session is restored only when both values are stored; otherwise the state is
            // left as it was.
            if (!TextUtils.isEmpty(sessionToken) && !TextUtils.isEmpty(uid)) {
                this.sessionToken = sessionToken;
                this.userId = uid;
                this.loggedIn = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 失败回调接口
     */
    public interface OnFailureListener {
        void onFailure();
    }

    /**
     * 获取sessionToken，如果未登录返回空字符串
     *
     * @return sessionToken
     */
    public String getSessionToken() {
        // Like the uid getter, this returns "" whenever loggedIn is false.
        return loggedIn ? sessionToken : "";
    }

    /**
     * 同步性别信息
     */
    public void syncSex() {
        // An empty "choose_sex" skips the request. When logged out, the token is "" and the
        // refresh on success does nothing.
        String sex = PrefsStore.getString("choose_sex", "");
        if (TextUtils.isEmpty(sex)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sex", sex);
        params.put("token", AccountManager.getInstance().getSessionToken());
        new ConnInfoClient("/v2/user/change_sex")
                .get(params, new EmptyBodyHandler() {
                    @Override
                    public void onSuccess() {
                        refreshUserInfo();
                    }
                });
    }
}
