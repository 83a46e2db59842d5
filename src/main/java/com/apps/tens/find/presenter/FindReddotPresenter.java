/*
 * Decides how a red-dot badge view is shown, based on the state held by the shared ReddotManager.
 * The badge is hidden when the id has no pending dot. It shows a number only for the
 * "comment_square" id when that id's count is positive, and a plain dot in every other visible
 * case. Dismissing asks the manager to clear the dot and then redraws the same view, so the badge
 * matches the updated manager state.
 */
package com.apps.tens.find.presenter;

import com.apps.tens.common.ReddotManager;

import android.view.View;


public final class FindReddotPresenter {
    @org.jetbrains.annotations.NotNull()
    public static final com.apps.tens.find.presenter.FindReddotPresenter.Companion Companion = new Companion();
    @org.jetbrains.annotations.NotNull()
    private static final java.lang.String BOOK_COMMENT_RED_TYPE = "comment_square";
    
    public FindReddotPresenter() {
        super();
    }
    
    public static final class Companion {
        
        private Companion() {
            super();
        }
        
        @org.jetbrains.annotations.NotNull()
        public final java.lang.String getBOOK_COMMENT_RED_TYPE() {
            return BOOK_COMMENT_RED_TYPE;
        }
        
        /**
         * Reads the manager once per call and sets the visibility and style in one pass. For
         * example, id "comment_square" with count 3 becomes visible in count style with text "3",
         * while the same id with count 0 becomes visible as a plain dot.
         */
        public final void refreshRedDot(@org.jetbrains.annotations.NotNull()
        com.apps.tens.common.widget.ReddotView view, @org.jetbrains.annotations.NotNull()
        java.lang.String id) {
            ReddotManager manager = ReddotManager.INSTANCE;
            if (manager.isReddot(id)) {
                view.setVisibility(View.VISIBLE);
                if (getBOOK_COMMENT_RED_TYPE().equals(id)) {
                    int count = manager.getReddotCount(id);
                    if (count > 0) {
                        view.setCountType();
                        // Concatenating with an empty string turns the int count into its decimal
                        // text.
                        view.setText("" + count);
                    } else {
                        view.setDotType();
                    }
                } else {
                    view.setDotType();
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }
        
        public final void dismissReddot(@org.jetbrains.annotations.NotNull()
        com.apps.tens.common.widget.ReddotView reddotView, @org.jetbrains.annotations.NotNull()
        java.lang.String id) {
            // The dismiss must come before the refresh, so the refresh reads the cleared state and
            // hides or restyles the badge.
            ReddotManager.INSTANCE.dismissReddotByTime(id);
            refreshRedDot(reddotView, id);
        }
    }
}
