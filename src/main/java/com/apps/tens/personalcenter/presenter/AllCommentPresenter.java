package com.apps.tens.personalcenter.presenter;

import com.apps.tens.personalcenter.ntafff.CommentList;
import com.apps.tens.personalcenter.ntafff.UserCommentPage;
import com.apps.tens.personalcenter.callbacklistener.OnGetAllCommentListener;

import kotlin.Metadata;

import java.util.ArrayList;

@Metadata(d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000f\u001a\u00020\u0010H\u0016J\u0006\u0010\u0011\u001a\u00020\u0010J\u0012\u0010\u0012\u001a\u00020\u00102\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0016R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000e\u00a8\u0006\u0015"}, d2 = {"Lcom/apps/tens/personalcenter/presenter/AllCommentPresenter;", "Lcom/apps/tens/personalcenter/callbacklistener/OnGetAllCommentListener;", "()V", "commentView", "Lcom/apps/tens/personalcenter/viewinterface/AllCommentView;", "getCommentView", "()Lcom/apps/tens/personalcenter/viewinterface/AllCommentView;", "setCommentView", "(Lcom/apps/tens/personalcenter/viewinterface/AllCommentView;)V", "model", "Lcom/apps/tens/personalcenter/model/CommentModel;", "getModel", "()Lcom/apps/tens/personalcenter/model/CommentModel;", "setModel", "(Lcom/apps/tens/personalcenter/model/CommentModel;)V", "end", "", "getdata", "onSuccess", "data", "Lcom/apps/tens/personalcenter/bean/MineAllCommentBean;", "app_baseRelease"}, k = 1, mv = {1, 5, 1}, xi = 48)
public final class AllCommentPresenter implements OnGetAllCommentListener {
    @org.jetbrains.annotations.Nullable()
    private com.apps.tens.personalcenter.viewinterface.AllCommentView commentView;
    @org.jetbrains.annotations.NotNull()
    private com.apps.tens.personalcenter.anianfig.CommentModel model = new com.apps.tens.personalcenter.anianfig.CommentModel();
    
    @org.jetbrains.annotations.NotNull()
    public final com.apps.tens.personalcenter.anianfig.CommentModel getModel() {
        return model;
    }
    
    public final void setModel(@org.jetbrains.annotations.NotNull()
    com.apps.tens.personalcenter.anianfig.CommentModel model) {
        this.model = model;
    }
    
    public AllCommentPresenter() {
        super();
    }
    
    public final void setCommentView(@org.jetbrains.annotations.Nullable()
    com.apps.tens.personalcenter.viewinterface.AllCommentView commentView) {
        this.commentView = commentView;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final com.apps.tens.personalcenter.viewinterface.AllCommentView getCommentView() {
        return commentView;
    }
    
    @java.lang.Override()
    public void onSuccess(@org.jetbrains.annotations.Nullable()
    com.apps.tens.personalcenter.ntafff.CommentList data) {
        // "new" replaces the list with the first page; anything else appends the next page
        if (commentView.getRefreshType().equals("new")) {
            commentView.getList().clear();
            ArrayList<UserCommentPage.CommentItem> list;
            if (data != null && (list = data.list) != null && list.size() != 0) {
                commentView.getList().addAll(data.list);
                commentView.haveLoadMore();
            } else {
                commentView.noLoadMore();
            }
        } else {
            ArrayList<UserCommentPage.CommentItem> list;
            if (data != null && (list = data.list) != null && list.size() != 0) {
                commentView.getList().addAll(data.list);
            } else {
                commentView.noLoadMore();
            }
        }
        commentView.notifityDataChanged();
    }
    
    @java.lang.Override()
    public void onGetAllCommentEnd() {
        if (commentView.getRefreshType().equals("new")) {
            commentView.stopRefresh();
        } else {
            commentView.stopLoadMore();
        }
    }
    
    public final void getComments() {
        if (commentView.getRefreshType().equals("new")) {
            model.getAllCommentOrReward(commentView.getType(), commentView.getPersonalId(), "0", this);
        } else {
            model.getAllCommentOrReward(commentView.getType(), commentView.getPersonalId(), commentView.getLastLoadParameter(), this);
        }
    }
}
