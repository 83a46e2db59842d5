/*
 * Declares one no-argument, no-result method, onComplete, for callers to implement and invoke.
 */
package com.apps.tens.common.utils;

public interface CompletionCallback {
    void onComplete();
}
