/*
 * Validates entered password, phone number, nickname and captcha text. On failure each check
 * passes a string resource to ToastUtil.showToastRes and returns false, so callers only need the
 * boolean.
 */
package com.apps.tens.common.utils;

import android.text.TextUtils;

import com.apps.tens.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormValidator {
    /**
     * 可输入的密码最短长度
     */
    public static final int PASSWORD_MIN_LENGTH = 6;
    /**
     * 可输入的密码最大长度
     */
    public static final int  PASSWORD_MAX_LENGTH = 15;


    /**
     * 手机号码正则
     */
    private static final String REGULAR_PHONE_NUMBER = "[1][3-8]\\d{9}";

    /**
     * pass must not be null. Length is checked first (6 to 15 chars inclusive), then every char
     * must lie between ' ' (0x20) and 0x7f. "abc 123" passes, while "abcdé1" fails at 'é' (0xE9)
     * with the second message.
     */
    public static boolean  isValidPassword(final String pass) {
        if (pass.length() < PASSWORD_MIN_LENGTH || pass.length() > PASSWORD_MAX_LENGTH) {
            ToastUtil.showToastRes(R.string.msg_invalid_pass_length);
            return false;
        } else {
            boolean result = true;
            for (int i = 0; i < pass.length(); ++i)
            {
                if ((pass.charAt(i) <= 0x7f && pass.charAt(i)  >= ' ')) {
                    continue;
                }

                result = false;
                break;
            }

            if (result) {
                return true;
            } else {
                ToastUtil.showToastRes(R.string.msg_pass_not_only_english);
                return false;
            }
        }

    }


    public static boolean isValidPhone(final String text) {
        if (!Pattern.matches(REGULAR_PHONE_NUMBER, text)) {
            ToastUtil.showToastRes(R.string.msg_invalid_phone_number);
            return false;
        }
        return true;
    }


    /**
     * 昵称只能输入汉字、英语、数字或_的组合，长度 2 到 16
     */
    public static boolean isValidNickname(final String text) {
        // Length counts chars, so "张三" (2 chars) passes and a 17-char name fails. The pattern is
        // recompiled on every call.
        Pattern pattern = Pattern.compile("[A-Za-z0-9_\\u4e00-\\u9fa5]{2,16}");
        Matcher matcher = pattern.matcher(text);

        if (!matcher.matches()) {
            ToastUtil.showToastRes(R.string.msg_invalid_nickname);
            return false;
        }
        return true;
    }

    public static boolean isValidCaptcha(final String text) {
        // Rejects only null or empty text; anything else, including spaces, passes.
        if (TextUtils.isEmpty(text) ) {
            ToastUtil.showToastRes(R.string.msg_invalid_captcha);
            return false;
        }
        return true;
    }
}
