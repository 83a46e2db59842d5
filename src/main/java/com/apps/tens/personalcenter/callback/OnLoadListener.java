/*
 * Callback pair bracketing a load, with one hook at its start and one at its end.
 */
package com.apps.tens.personalcenter.callback;

public interface OnLoadListener {
    public void onStart();

    public void onEnd();
}
