/*
 * Loads paragraph comments for a ParagraphTalkView through ParagraphModel and merges each page
 * into the view's own list. A view type of "new" means a refresh: the request starts from time 0
 * and the result replaces the list. Any other type loads more from the view's last time and
 * appends. The presenter passes itself as the listener, so onSuccess and end run for its own
 * requests. setParagraphView must be called first, because getParagraphTalkList needs a non-null
 * view.
 */
package com.apps.tens.novelcomments.presenter;

import com.apps.tens.ainannt.Comment;
import com.apps.tens.ainannt.CommentPage;
import com.apps.tens.novelcomments.callbacklistener.GetParagraphListListener;
import com.apps.tens.novelcomments.model.ParagraphModel;
import com.apps.tens.novelcomments.viewinterface.ParagraphTalkView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

public final class ParagraphTalkListPresenter implements GetParagraphListListener {
    @NotNull
    private ParagraphModel model = new ParagraphModel();
    @Nullable
    private ParagraphTalkView paragraphView;

    public final void getParagraphTalkList() {
        ParagraphModel paragraphModel;
        String novelId;
        String orderNum;
        ParagraphTalkView view = this.paragraphView;
        // The check is null-safe and case-sensitive, so a missing view or a type such as "New"
        // takes the load-more branch.
        if (StringsKt.equals(view == null ? null : view.getType(), "new", false)) {
            paragraphModel = this.model;
            Intrinsics.checkNotNull(view);
            novelId = view.getNovelId();
            Intrinsics.checkNotNullExpressionValue(novelId, "paragraphView!!.novelId");
            Intrinsics.checkNotNull(view);
            orderNum = view.getOrderNum();
            Intrinsics.checkNotNullExpressionValue(orderNum, "paragraphView!!.orderNum");
            paragraphModel.getParagraphTalkList(novelId, orderNum, 0L, this);
        } else {
            paragraphModel = this.model;
            // With no view set, this check throws NullPointerException before any request is made.
            Intrinsics.checkNotNull(view);
            novelId = view.getNovelId();
            Intrinsics.checkNotNullExpressionValue(novelId, "paragraphView!!.novelId");
            Intrinsics.checkNotNull(view);
            orderNum = view.getOrderNum();
            Intrinsics.checkNotNullExpressionValue(orderNum, "paragraphView!!.orderNum");
            Intrinsics.checkNotNull(view);
            // The view's last time tells the server where the next page starts.
            paragraphModel.getParagraphTalkList(novelId, orderNum, view.getLastTime(), this);
        }

    }

    @Nullable
    public final ParagraphTalkView getParagraphView() {
        return this.paragraphView;
    }

    public final void setParagraphView(@Nullable ParagraphTalkView paragraphView) {
        this.paragraphView = paragraphView;
    }

    @NotNull
    public final ParagraphModel getModel() {
        return this.model;
    }

    public final void setModel(@NotNull ParagraphModel model) {
        Intrinsics.checkParameterIsNotNull(model, "<set-?>");
        this.model = model;
    }

    @Override
    public void onSuccess(@Nullable CommentPage list) {
        if (list != null) {
            ParagraphTalkView view = this.paragraphView;
            // Refresh mode: set the total, clear the old list, then fill it from the page or mark
            // that there is nothing more to load.
            if (StringsKt.equals(view == null ? null : view.getType(), "new", false)) {
                if (view != null) {
                    view.setTalkNum(list.totalNum);
                }

                if (view != null) {
                    ArrayList<Comment> comments = view.getTalkList();
                    if (comments != null) {
                        comments.clear();
                    }
                }

                if (list.list != null && list.list.size() != 0) {
                    if (view != null) {
                        ArrayList<Comment> comments = view.getTalkList();
                        if (comments != null) {
                            comments.addAll(list.list);
                        }
                    }

                    if (view != null) {
                        view.notifyDataChanged();
                    }
                } else if (view != null) {
                    view.noLoadMore();
                }
            } else if (list.list != null && list.list.size() != 0) {
                if (view != null) {
                    ArrayList<Comment> comments = view.getTalkList();
                    if (comments != null) {
                        comments.addAll(list.list);
                    }
                }
            } else if (view != null) {
                view.noLoadMore();
            }

            // Whatever the mode, an empty list afterwards also calls noLoadMore, e.g. a refresh
            // that returns no items calls it twice.
            Integer count = null;
            if (view != null) {
                ArrayList<Comment> comments = view.getTalkList();
                if (comments != null) {
                    count = comments.size();
                }
            }

            if (count != null && count.intValue() == 0) {
                if (view != null) {
                    view.noLoadMore();
                }
            }

            // Novel info and a final redraw are applied for every non-null page.
            if (view != null) {
                view.setNovelInfo(list.novelInfo);
            }

            if (view != null) {
                view.notifyDataChanged();
            }
        } else {
            // With a null page, noLoadMore is called only if a refresh left the list empty; a
            // failed load-more keeps the list as it is.
            ParagraphTalkView view = this.paragraphView;
            Integer count = null;
            if (view != null) {
                ArrayList<Comment> comments = view.getTalkList();
                if (comments != null) {
                    count = comments.size();
                }
            }
            if (count != null && count.intValue() == 0) {
                if (StringsKt.equals(view == null ? null : view.getType(), "new", false)) {
                    if (view != null) {
                        view.noLoadMore();
                    }
                }
            }
        }

    }

    @Override
    public void end() {
        // Stops the indicator that matches the request's mode: refresh for "new", load-more
        // otherwise; with no view set nothing happens.
        ParagraphTalkView view = this.paragraphView;
        if (StringsKt.equals(view == null ? null : view.getType(), "new", false)) {
            if (view != null) {
                view.stopRefresh();
            }
        } else {
            if (view != null) {
                view.stopLoadMore();
            }
        }

    }
}
