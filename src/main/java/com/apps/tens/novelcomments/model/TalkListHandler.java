/*
 * Adapts the HTTP JSON handler to GetParagraphListListener, passing the parsed CommentPage on to
 * onSuccess and calling end once the base handler finishes.
 */
package com.apps.tens.novelcomments.model;

import com.apps.tens.ainannt.CommentPage;
import com.apps.tens.novelcomments.callbacklistener.GetParagraphListListener;

import org.jetbrains.annotations.Nullable;

import platform.http.handler.JsonObjectHandler;

public final class TalkListHandler extends JsonObjectHandler<CommentPage> {

    /**
     * Receives both callbacks; it is set once in the constructor.
     */
    final GetParagraphListListener listener;

    TalkListHandler(GetParagraphListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(@Nullable CommentPage result) {
        this.listener.onSuccess(result);
    }

    @Override
    public void onFinish() {
        // The base finish step runs first, then the listener's end.
        super.onFinish();
        this.listener.end();
    }
}
