/*
 * Receives a page of paragraph comments, then a call that the request is done.
 */
package com.apps.tens.novelcomments.callbacklistener;

import com.apps.tens.ainannt.CommentPage;

public interface GetParagraphListListener {

    void onSuccess(CommentPage result);

    void end();
}
