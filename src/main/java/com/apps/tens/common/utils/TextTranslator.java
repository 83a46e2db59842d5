/*
 * A lazily created, process-wide singleton whose simplified flag is read once from PrefsStore at
 * creation and written back on every change. translate converts any non-empty text through
 * ZhConverterUtil, to simplified or to traditional characters according to that flag.
 */
package com.apps.tens.common.utils;

import android.text.TextUtils;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

/**
 * Shows text in the script the reader chose: traditional characters unless simplified was
 * chosen (the reader menu's toggle). The conversion is opencc4j's.
 */
public class TextTranslator {
    private static final String SIMPLIFIED_KEY = "text_simplified";
    private static TextTranslator instance;

    private boolean simplified = PrefsStore.getBoolean(SIMPLIFIED_KEY, false);

    /**
     * synchronized, so two threads asking at the same time get the same instance.
     */
    public static synchronized TextTranslator getInstance() {
        if (instance == null) {
            instance = new TextTranslator();
        }
        return instance;
    }

    public String translate(String text) {
        // Null and empty text are returned unchanged, without calling the converter.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return simplified ? ZhConverterUtil.toSimple(text) : ZhConverterUtil.toTraditional(text);
    }

    public boolean isSimplified() {
        return simplified;
    }

    public void setSimplified(boolean simplified) {
        // Updated in memory first, then stored, so getInstance in a new process starts with the
        // same choice.
        this.simplified = simplified;
        PrefsStore.setBoolean(SIMPLIFIED_KEY, simplified);
    }
}
