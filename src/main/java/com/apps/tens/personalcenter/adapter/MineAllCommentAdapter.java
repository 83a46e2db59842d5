/*
 * Adapts a list of comment items for a ListView and draws each one as a reward row or a comment
 * row, depending on the type set beforehand. The setters must run before the list is shown:
 * context and otherUser go to every new row view, and type picks the row class for all rows.
 */
package com.apps.tens.personalcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.apps.tens.personalcenter.ntafff.UserCommentPage;
import com.apps.tens.widget.MineCommentView;
import com.apps.tens.widget.MineRewardView;

import java.util.ArrayList;

/**
 * Rows of the all-comments screen: type 2 lists rewards, any other type comments, one
 * MineCommentView or MineRewardView per item as on the profile page.
 */
public class MineAllCommentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so getCount returns 0 before setList. setList keeps the caller's list itself,
     * so later changes to it show once the list is notified.
     */
    private ArrayList<UserCommentPage.CommentItem> list = new ArrayList<>();
    private boolean otherUser;
    private int type;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setList(ArrayList<UserCommentPage.CommentItem> list) {
        this.list = list;
    }

    public void setOtherUser(boolean otherUser) {
        this.otherUser = otherUser;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserCommentPage.CommentItem item = list.get(position);
        // The last row hides its divider. With three items, only position 2 gets INVISIBLE, which
        // still keeps the divider's space.
        int lineVisibility = position == list.size() - 1 ? View.INVISIBLE : View.VISIBLE;
        if (type == 2) {
            // A recycled view is reused only when it is the class this type needs; otherwise a new
            // one is built with the current context and otherUser.
            MineRewardView rewardView = convertView instanceof MineRewardView
                    ? (MineRewardView) convertView : new MineRewardView(context, otherUser);
            rewardView.setData(item);
            rewardView.getLine().setVisibility(lineVisibility);
            return rewardView;
        }
        MineCommentView commentView = convertView instanceof MineCommentView
                ? (MineCommentView) convertView : new MineCommentView(context, otherUser);
        commentView.setData(item);
        commentView.getLine().setVisibility(lineVisibility);
        return commentView;
    }
}
