package com.apps.tens.novelcomments.model;

import com.apps.tens.ainannt.CommentPage;
import com.apps.tens.novelcomments.callbacklistener.GetParagraphListListener;

import org.jetbrains.annotations.Nullable;

import platform.http.handler.JsonObjectHandler;

public final class TalkListHandler extends JsonObjectHandler<CommentPage> {

    final GetParagraphListListener listener;

    TalkListHandler(GetParagraphListListener listener) {
        this.listener = listener;
    }

    @Override
    public void success(@Nullable CommentPage result) {
        this.listener.onSuccess(result);
    }

    @Override
    public void end() {
        // super.end runs before the listener's end.
        super.end();
        this.listener.end();
    }
}
