/*
 * Holds a set of loading-dialog settings that callers read through getters and change through
 * setters, each setter returning the same instance so calls can be chained, for example new
 * LoadingOptions().setTimeout(5000).setCancelable(false). Nothing is validated or copied: every
 * value, including null text or a null speed, is stored exactly as given.
 */
package com.apps.tens.common.utils.loading.options;

import com.apps.tens.common.utils.loadingdialog.view.LoadingDialog;

public class LoadingOptions {
    private boolean cancelable = true;
    /**
     * With no initializer this starts at 0, unlike errorCode, maxAttempts and timeout, which start
     * at -1.
     */
    private int retryCount;
    private LoadingDialog.SpeedLevel speed = LoadingDialog.SpeedLevel.SPEED_TWO;
    /**
     * -1 is the default for this field and the two below it; the class itself never interprets the
     * value.
     */
    private int errorCode = -1;
    private int maxAttempts = -1;
    private long timeout = -1L;
    private boolean showProgress = true;
    /**
     * Default texts for the loading, success and failure states; the matching setters or the full
     * constructor replace them.
     */
    private String loadingText = "加载中...";
    private String successText = "加载成功";
    private String failureText = "加载失败";

    public LoadingOptions() {
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public boolean isCancelable() {
        return this.cancelable;
    }

    public LoadingOptions setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getLoadingText() {
        return this.loadingText;
    }

    public boolean isShowProgress() {
        return this.showProgress;
    }

    public LoadingOptions setSpeed(LoadingDialog.SpeedLevel speed) {
        this.speed = speed;
        return this;
    }

    public LoadingOptions setFailureText(String failureText) {
        this.failureText = failureText;
        return this;
    }

    public LoadingOptions setLoadingText(String loadingText) {
        this.loadingText = loadingText;
        return this;
    }

    public LoadingDialog.SpeedLevel getSpeed() {
        return this.speed;
    }

    public LoadingOptions setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public LoadingOptions setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public long getTimeout() {
        return this.timeout;
    }

    public String getSuccessText() {
        return this.successText;
    }

    public LoadingOptions setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public LoadingOptions setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public LoadingOptions setSuccessText(String successText) {
        this.successText = successText;
        return this;
    }

    public int getMaxAttempts() {
        return this.maxAttempts;
    }

    public String getFailureText() {
        return this.failureText;
    }

    public LoadingOptions setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
        return this;
    }

    /**
     * Sets all ten fields at once, so every default above is overwritten, even by null. The
     * no-argument constructor keeps the defaults instead.
     */
    public LoadingOptions(boolean cancelable, int retryCount, LoadingDialog.SpeedLevel speed, int errorCode, int maxAttempts, long timeout, boolean showProgress, String loadingText, String successText, String failureText) {
        this.cancelable = cancelable;
        this.retryCount = retryCount;
        this.speed = speed;
        this.errorCode = errorCode;
        this.maxAttempts = maxAttempts;
        this.timeout = timeout;
        this.showProgress = showProgress;
        this.loadingText = loadingText;
        this.successText = successText;
        this.failureText = failureText;
    }
}
