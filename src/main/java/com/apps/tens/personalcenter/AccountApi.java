package com.apps.tens.personalcenter;

import com.apps.tens.common.ainannt.ConnInfoClient;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

import platform.http.handler.HttpHandler;

/**
 * 个人中心接口封装
 */
@Metadata(d1 = {"\0.\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\t\n\u0002\b\u0016\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J \u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0007J(\u0010\u000b\u001a\u00020\u00042\u0006\u0010\f\u001a\u00020\b2\u0006\u0010\r\u001a\u00020\u00062\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\t\u001a\u00020\nH\u0007J\u0010\u0010\u0010\u001a\u00020\u00042\u0006\u0010\t\u001a\u00020\nH\u0007J(\u0010\u0011\u001a\u00020\u00042\u0006\u0010\u0012\u001a\u00020\u00062\u0006\u0010\r\u001a\u00020\u00062\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\t\u001a\u00020\nH\u0007J(\u0010\u0013\u001a\u00020\u00042\u0006\u0010\u0014\u001a\u00020\u00062\u0006\u0010\r\u001a\u00020\u00062\u0006\u0010\u0015\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\nH\u0007J \u0010\u0016\u001a\u00020\u00042\u0006\u0010\u0017\u001a\u00020\u00062\u0006\u0010\u0018\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\nH\u0007J(\u0010\u0019\u001a\u00020\u00042\u0006\u0010\u001a\u001a\u00020\u00062\u0006\u0010\u001b\u001a\u00020\u00062\u0006\u0010\u001c\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\nH\u0007J \u0010\u001d\u001a\u00020\u00042\u0006\u0010\u001a\u001a\u00020\u00062\u0006\u0010\u001c\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\nH\u0007J \u0010\u001e\u001a\u00020\u00042\u0006\u0010\u001a\u001a\u00020\u00062\u0006\u0010\u001f\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\nH\u0007J\u0018\u0010 \u001a\u00020\u00042\u0006\u0010\u001a\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\nH\u0007J\u0018\u0010!\u001a\u00020\u00042\u0006\u0010\u001a\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\nH\u0007J\u0018\u0010\"\u001a\u00020\u00042\u0006\u0010\u001a\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\nH\u0007J \u0010#\u001a\u00020\u00042\u0006\u0010\u0014\u001a\u00020\u00062\u0006\u0010$\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0007\u00a8\u0006%"}, d2 = {"Lcom/apps/tens/personalcenter/PersonalAgent;",
        "", "()V", "getAwardRecord", "", "sort_key", "", "page", "", "handler",
        "Lplatform/http/responsehandler/ResponseHandler;", "getFinancialRecord", "financial_type", "type", "last_id",
        "", "getPayListInfo", "getPurchaseHistory", "filterKey", "getPushSet", "uid", "lastid", "postFeedback", "text",
        "contact", "postForgetPwd", "phone", "code", "pwd", "postLoginByPhone", "postLoginByQuick", "vCode",
        "sendSMSForBindPhone", "sendSMSForBindQuick", "sendSMSForForget", "sendSignPushNotif", "open",
        "app_baseRelease"}, k = 1, mv = {1, 5, 1}, xi = 48)
public final class AccountApi {
    @NotNull
    public static final AccountApi INSTANCE = new AccountApi();

    private AccountApi() {}

    /**
     * 手机号密码登录
     *
     * @param phone  手机号
     * @param pwd 密码
     * @param handler handler
     */
    @JvmStatic
    public static final void postLoginByPhone(@NotNull String phone, @NotNull String pwd, @NotNull HttpHandler handler) {
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(pwd, "pwd");
        Intrinsics.checkNotNullParameter(handler, "handler");

        HashMap<String, String > params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", pwd);

        new ConnInfoClient("/v2/user/phone_login")
                .postForm(params, handler);
    }

    /**
     * 验证码快捷登录
     *
     * @param phone  手机号
     * @param vCode 验证码
     * @param handler handler
     */
    @JvmStatic
    public static final void postLoginByQuick(@NotNull String phone, @NotNull String vCode, @NotNull HttpHandler handler) {
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(vCode, "vCode");
        Intrinsics.checkNotNullParameter(handler, "handler");

        HashMap<String, String > params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", vCode);

        new ConnInfoClient("/v2/user/do_quick_login")
                .postForm(params, handler);
    }

    /**
     * 忘记密码
     *
     * @param phone  手机号
     * @param code 验证码
     * @param pwd 新密码
     * @param handler handler
     */
    @JvmStatic
    public static final void postForgetPwd(@NotNull String phone, @NotNull String code, @NotNull String pwd, @NotNull HttpHandler handler) {
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(pwd, "pwd");
        Intrinsics.checkNotNullParameter(handler, "handler");

        HashMap<String, String > params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", pwd);
        params.put("code", code);


        new ConnInfoClient("/v2/user/do_password_reminder")
                .postForm(params, handler);
    }

    /**
     * 反馈接口
     *
     * @param text  反馈内容
     * @param contact 联系方式
     * @param handler handler
     */
    @JvmStatic
    public static final void postFeedback(@NotNull String text, @NotNull String contact, @NotNull HttpHandler handler) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(contact, "contact");
        Intrinsics.checkNotNullParameter(handler, "handler");

        HashMap<String, String > params = new HashMap<>();
        params.put("content", text);
        params.put("contact", contact);

        new ConnInfoClient("/user/recommend")
                .postForm(params, handler);
    }


    /**
     * 发送验证码
     *
     * @param phone  手机号
     * @param handler handler
     */
    @JvmStatic
    public static final void sendSMSForBindPhone(@NotNull String phone, @NotNull HttpHandler handler) {
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(handler, "handler");

        HashMap<String, String > params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", "1");

        //途径 1=绑定手机号 2=绑定 3=忘记密码

        new ConnInfoClient("/Sms/send_sms")
                .postForm(params, handler);
    }

    /**
     * 开启或关闭签到提醒推送
     *
     * @param uid  用户id
     * @param open open
     * @param handler handler
     */
    @JvmStatic
    public static final void sendSignPushNotif(@NotNull String uid, int open, @NotNull HttpHandler handler) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        Intrinsics.checkNotNullParameter(handler, "handler");

        HashMap<String, String > params = new HashMap<>();
        params.put("userid", uid);
        params.put("open_remind", String.valueOf(open));

        new ConnInfoClient("/remind/set_sign_remind")
                .get(params, handler);
    }

    /**
     * 发送验证码
     *
     * @param phone  手机号
     * @param handler handler
     */
    @JvmStatic
    public static final void sendSMSForBindQuick(@NotNull String phone, @NotNull HttpHandler handler) {
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(handler, "handler");

        HashMap<String, String > params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", "2");

        //途径 1=绑定手机号 2=绑定 3=忘记密码

        new ConnInfoClient("/Sms/send_sms")
                .postForm(params, handler);
    }


    /**
     * 发送忘记密码验证码
     *
     * @param phone  手机号
     * @param handler handler
     */
    @JvmStatic
    public static final void sendSMSForForget(@NotNull String phone, @NotNull HttpHandler handler) {
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(handler, "handler");

        HashMap<String, String > params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", "3");

        //途径 1=绑定手机号 2=绑定 3=忘记密码

        new ConnInfoClient("/Sms/send_sms")
                .postForm(params, handler);
    }

    /**
     * 获取支付信息
     *
     * @param handler handler
     */
    @JvmStatic
    public static final void getPayListInfo(@NotNull HttpHandler handler) {
        Intrinsics.checkNotNullParameter(handler, "handler");

        HashMap<String, String > params = new HashMap<>();

        new ConnInfoClient("/Usercenter/payinfo")
                .get(params, handler);
    }

    /**
     * 推送记录 booklist
     *
     * @param uid
     * @param type 类型
     * @param handler handler
     */
    @JvmStatic
    public static final void getPushSet(@NotNull String uid, @NotNull String type, @NotNull String lastid, @NotNull HttpHandler handler) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(lastid, "lastid");

        Intrinsics.checkNotNullParameter(handler, "handler");

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", uid);
        params.put("type", type);
        params.put("last_id", lastid);

        new ConnInfoClient("/remind/booklist")
                .postForm(params, handler);
    }

    /**
     * 金额变动
     *
     * @param financial_type
     * @param type 类型
     * @param last_id
     * @param handler handler
     */
    @JvmStatic
    public static final void getFinancialRecord(int financial_type, @NotNull String type, long last_id, @NotNull HttpHandler handler) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(handler, "handler");

        HashMap<String, String> params = new HashMap<>();
        params.put("financial_type", String.valueOf(financial_type));
        params.put("type", type);

        params.put("last_id", String.valueOf(last_id));

        new ConnInfoClient("/v2/User/financialrecord")
                .get(params, handler);
    }

    /**
     * 消费记录
     *
     * @param filterKey
     * @param type 类型
     * @param last_id
     * @param handler handler
     */
    @JvmStatic
    public static final void getPurchaseHistory(@NotNull String filterKey, @NotNull String type, long last_id, @NotNull HttpHandler handler) {
        Intrinsics.checkNotNullParameter(filterKey, "filterKey");
        Intrinsics.checkNotNullParameter(type, "type");

        Intrinsics.checkNotNullParameter(handler, "handler");

        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("filter_key", filterKey);

        params.put("last_id", String.valueOf(last_id));

        new ConnInfoClient("/Usercenter/consumptionrecord")
                .get(params, handler);
    }


    /**
     * 我的奖品
     *
     * @param sort_key
     * @param page
     * @param handler handler
     */
    @JvmStatic
    public static final void getAwardRecord(@NotNull String sort_key, int page, @NotNull HttpHandler handler) {
        Intrinsics.checkNotNullParameter(sort_key, "sort_key");

        Intrinsics.checkNotNullParameter(handler, "handler");

        HashMap<String, String> params = new HashMap<>();
        params.put("page", Intrinsics.stringPlus("", page));
        params.put("sort_key", sort_key);

        new ConnInfoClient("/v2/User/getawardrecord")
                .get(params, handler);
    }
}
