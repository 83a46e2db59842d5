/*
 * Caches the rank widgets of one row view: an image, three text views and three linear layouts.
 * The constructor looks them up once, and the getters and setters then expose them. The matching
 * suffixes pair tvRankN with llRankN for N from 0 to 2.
 */
package com.apps.tens.find.adapter;

import com.apps.tens.R;

public final class ViewHolder {
    private android.widget.ImageView ivRank;

    private android.widget.TextView tvRank0;

    private android.widget.TextView tvRank1;

    private android.widget.TextView tvRank2;

    private android.widget.LinearLayout llRank0;

    private android.widget.LinearLayout llRank1;

    private android.widget.LinearLayout llRank2;

    /**
     * The getters return the cached reference and do no new lookup, so after a setter runs they
     * return the replacement.
     */
    public final android.widget.ImageView getIvRank() {
        return ivRank;
    }

    public final void setIvRank(android.widget.ImageView ivRank) {
        this.ivRank = ivRank;
    }

    public final android.widget.TextView getTvRank0() {
        return tvRank0;
    }

    public final void setTvRank0(android.widget.TextView tvRank0) {
        this.tvRank0 = tvRank0;
    }

    public final android.widget.TextView getTvRank1() {
        return tvRank1;
    }

    public final void setTvRank1(android.widget.TextView tvRank1) {
        this.tvRank1 = tvRank1;
    }

    public final android.widget.TextView getTvRank2() {
        return tvRank2;
    }

    public final void setTvRank2(android.widget.TextView tvRank2) {
        this.tvRank2 = tvRank2;
    }

    public final android.widget.LinearLayout getLlRank0() {
        return llRank0;
    }

    public final void setLlRank0(android.widget.LinearLayout llRank0) {
        this.llRank0 = llRank0;
    }

    public final android.widget.LinearLayout getLlRank1() {
        return llRank1;
    }

    public final void setLlRank1(android.widget.LinearLayout llRank1) {
        this.llRank1 = llRank1;
    }

    public final android.widget.LinearLayout getLlRank2() {
        return llRank2;
    }

    public final void setLlRank2(android.widget.LinearLayout llRank2) {
        this.llRank2 = llRank2;
    }

    /**
     * The view must come from a layout that has these ids; an id that is absent leaves its field
     * null, and an id bound to another widget type makes its cast throw ClassCastException.
     */
    public ViewHolder(android.view.View viewItem) {
        super();
        ivRank = (android.widget.ImageView) viewItem.findViewById(R.id.iv_rank);
        tvRank0 = (android.widget.TextView) viewItem.findViewById(R.id.tv_rank_0);
        tvRank1 = (android.widget.TextView) viewItem.findViewById(R.id.tv_rank_1);
        tvRank2 = (android.widget.TextView) viewItem.findViewById(R.id.tv_rank_2);
        llRank0 = (android.widget.LinearLayout) viewItem.findViewById(R.id.ll_rank_0);
        llRank1 = (android.widget.LinearLayout) viewItem.findViewById(R.id.ll_rank_1);
        llRank2 = (android.widget.LinearLayout) viewItem.findViewById(R.id.ll_rank_2);
    }
}
