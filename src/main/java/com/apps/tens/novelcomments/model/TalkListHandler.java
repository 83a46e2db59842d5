package com.apps.tens.novelcomments.model;

import com.apps.tens.bean.ParagraphTalkList;
import com.apps.tens.novelcomments.callbacklistener.GetParagraphListListener;

import org.jetbrains.annotations.Nullable;

import platform.http.responsehandler.AmbJsonResponseHandler;

public final class TalkListHandler extends AmbJsonResponseHandler<ParagraphTalkList> {

    final GetParagraphListListener listener;

    TalkListHandler(GetParagraphListListener listener) {
        this.listener = listener;
    }

    @Override
    public void success(@Nullable ParagraphTalkList result) {
        this.listener.onSuccess(result);
    }

    @Override
    public void end() {
        // super.end runs before the listener's end.
        super.end();
        this.listener.end();
    }
}
