/*
 * Detects the soft keyboard by listening to global layout changes of a view. Each layout compares
 * the root view's height with the window's visible frame and flips the visibility flag when the
 * hidden part crosses one third of the root height. Each flip notifies every registered listener;
 * shown events also store the measured height for getKeyboardHeight.
 */
package com.apps.tens.common.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 输入法状态帮助类。
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * 输入法状态监听接口。
     */
    public interface OnKeyboardStateListener {

        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

    private final View view;
    private final List<OnKeyboardStateListener> listeners
            = new LinkedList<>();
    private boolean keyboardVisible;
    private int keyboardHeight;

    public SoftKeyboardStateHelper(View view) {
        this(view, false);
    }

    public SoftKeyboardStateHelper(View view, boolean isKeyboardShowing) {
        this.view = view;
        keyboardVisible = isKeyboardShowing;
        // The helper registers itself with the view's tree observer on construction, so it starts
        // receiving layout passes at once.
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Lets a caller resync the stored state; the next layout pass is judged against this value.
     */
    public void setKeyboardVisible(boolean keyboardVisible) {
        this.keyboardVisible = keyboardVisible;
    }

    public void addStateListener(OnKeyboardStateListener stateListener) {
        listeners.add(stateListener);
    }

    public void removeStateListener(OnKeyboardStateListener stateListener) {
        listeners.remove(stateListener);
    }

    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        // heightDiff counts everything outside the visible frame, not only the keyboard. For
        // example, a 1920 px root with a 1100 px visible frame gives 820, which is more than 640
        // (one third), so a hidden keyboard becomes shown with height 820. A value of exactly 640
        // matches neither branch and changes nothing.
        int heightDiff = view.getRootView().getHeight() - (r.bottom - r.top);
        if (!keyboardVisible && heightDiff > view.getRootView().getHeight() / 3) {
            // 输入法显示
            keyboardVisible = true;
            notifyKeyboardShown(heightDiff);
        } else if (keyboardVisible && heightDiff < view.getRootView().getHeight() / 3) {
            // 输入法隐藏
            keyboardVisible = false;
            notifyKeyboardHidden();
        }
    }

    private void notifyKeyboardShown(int height) {
        keyboardHeight = height;
        for (OnKeyboardStateListener stateListener : listeners) {
            // Null entries that were added to the list are skipped instead of throwing.
            if (stateListener != null) {
                stateListener.onKeyboardShown(height);
            }
        }
    }

    private void notifyKeyboardHidden() {
        for (OnKeyboardStateListener stateListener : listeners) {
            if (stateListener != null) {
                stateListener.onKeyboardHidden();
            }
        }
    }
}
