package com.apps.tens.find.presenter;

import com.apps.tens.ainannt.ShareContent;
import com.apps.tens.find.fihat.CommentItem;

import kotlin.Metadata;

import java.util.ArrayList;

@Metadata(d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000f\u001a\u00020\u0010H\u0016J\u0006\u0010\u0011\u001a\u00020\u0010J\u0012\u0010\u0012\u001a\u00020\u00102\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0016R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000e\u00a8\u0006\u0015", d2 = {"Lcom/apps/tens/find/presenter/CommentSquarePresenter;", "Lcom/apps/tens/find/callbacklistener/OnGetCommentSquareListListener;", "()V", "commentView", "Lcom/apps/tens/find/viewinterface/CommentSquareView;", "getCommentView", "()Lcom/apps/tens/find/viewinterface/CommentSquareView;", "setCommentView", "(Lcom/apps/tens/find/viewinterface/CommentSquareView;)V", "model", "Lcom/apps/tens/find/model/CommentSquareModel;", "getModel", "()Lcom/apps/tens/find/model/CommentSquareModel;", "setModel", "(Lcom/apps/tens/find/model/CommentSquareModel;)V", "end", "", "getCommentSquare", "onSuccess", "data", "Lcom/apps/tens/find/bean/CommentSquareList;", "app_baseRelease"}, k = 1, mv = {1, 5, 1}, xi = 48)
public final class CommentSquarePresenter implements com.apps.tens.find.ainannt.FindInfoCallback {
    @org.jetbrains.annotations.Nullable()
    private com.apps.tens.find.viewinterface.CommentSquareView commentView;
    @org.jetbrains.annotations.NotNull()
    private com.apps.tens.find.model.CommentSquareModel model = new com.apps.tens.find.model.CommentSquareModel();
    
    @org.jetbrains.annotations.Nullable()
    public final com.apps.tens.find.viewinterface.CommentSquareView getCommentView() {
        return commentView;
    }
    
    public final void setCommentView(@org.jetbrains.annotations.Nullable()
    com.apps.tens.find.viewinterface.CommentSquareView p0) {
        commentView = p0;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.apps.tens.find.model.CommentSquareModel getModel() {
        return model;
    }
    
    public final void setModel(@org.jetbrains.annotations.NotNull()
    com.apps.tens.find.model.CommentSquareModel p0) {
        this.model = p0;
    }
    
    public final void getCommentSquare() {
        // a "new" load starts from the beginning, otherwise continue from the last parameter
        if (commentView.getRefreshType().equals("new")) {
            model.getCommentSquare("", this);
        } else {
            model.getCommentSquare(commentView.getLastLoadParameter(), this);
        }
    }
    
    @java.lang.Override()
    public void onLoaded(@org.jetbrains.annotations.Nullable()
    com.apps.tens.find.fihat.FindInfo data) {
        // keep only comments of type 1 or 2
        ArrayList<CommentItem> list = new ArrayList<>();
        if (data != null && data.list != null && data.list.size() != 0) {
            for (int i = 0; i < data.list.size(); i++) {
                if (data.list.get(i).type == 1 || data.list.get(i).type == 2) {
                    list.add(data.list.get(i));
                }
            }
        }
        if (commentView.getRefreshType().equals("new")) {
            if (data != null) {
                commentView.setReplyInfo(data.replyCommentRemindInfo);
                commentView.setSetFindId(data.findId);
            }
            commentView.getList().clear();
            if (list.size() != 0) {
                commentView.getList().addAll(list);
                commentView.haveLoadMore();
            } else {
                commentView.noLoadMore();
            }
        } else if (list.size() != 0) {
            commentView.getList().addAll(list);
        } else {
            commentView.noLoadMore();
        }
        commentView.notifityDataChanged();
        if (data != null && data.share != null) {
            ShareContent shareInfo = data.share;
            commentView.setRightBtn(shareInfo.title, shareInfo.desc, shareInfo.pic, shareInfo.url);
        }
    }
    
    @java.lang.Override()
    public void onError() {
        if (commentView.getRefreshType().equals("new")) {
            commentView.stopRefresh();
        } else {
            commentView.stopLoadMore();
        }
    }
    
    public CommentSquarePresenter() {
        super();
    }
}
