/*
 * Holds the views of one row with three columns (left, middle and right), each a RelativeLayout
 * containing an icon and a title, plus three numbered ReddotView views. The constructor looks
 * every view up by ID once from the inflated row, so callers can fill the row again without
 * searching the view tree. The fields are public and also have plain getters and setters; a setter
 * only swaps the stored reference and does not add or remove anything in the row's layout.
 */
package com.apps.tens.find.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.widget.ReddotView;

public final class ThreeViewHolder {

    public RelativeLayout rlLeft;
    public ImageView iconLeft;
    public TextView titleLeft;
    /**
     * Numbered rather than named by column; the ID lookups alone do not show which dot belongs to
     * which column.
     */
    public ReddotView redDot1;
    public RelativeLayout rlRight;
    public ImageView iconRight;
    public TextView titleRight;
    public ReddotView redDot2;
    public RelativeLayout rlMiddle;
    public ImageView iconMiddle;
    public TextView titleMiddle;
    public ReddotView redDot3;

    /**
     * convertView must be inflated from a layout that has all twelve IDs; any ID the layout lacks
     * leaves its field null.
     */
    public ThreeViewHolder(View convertView) {
        rlLeft = convertView.findViewById(R.id.rl_find_item_three_left);
        iconLeft = convertView.findViewById(R.id.iv_find_item_three_left);
        titleLeft = convertView.findViewById(R.id.tv_find_item_three_left);

        rlRight = convertView.findViewById(R.id.rl_find_item_three_right);
        iconRight = convertView.findViewById(R.id.iv_find_item_three_right);
        titleRight = convertView.findViewById(R.id.tv_find_item_three_right);

        // The three dots are looked up together, between the right and middle columns, and do not
        // depend on which column views were found.
        redDot1 = convertView.findViewById(R.id.red_dot1);
        redDot2 = convertView.findViewById(R.id.red_dot2);
        redDot3 = convertView.findViewById(R.id.red_dot3);

        rlMiddle = convertView.findViewById(R.id.rl_find_item_three_middle);
        iconMiddle = convertView.findViewById(R.id.iv_find_item_three_middle);
        titleMiddle = convertView.findViewById(R.id.tv_find_item_three_middle);
    }

    public RelativeLayout getRlLeft() {
        return rlLeft;
    }

    /**
     * Replacing a field here does not move the old view out of the row, so the holder and the
     * displayed row can stop matching.
     */
    public void setRlLeft(RelativeLayout rlLeft) {
        this.rlLeft = rlLeft;
    }

    public ImageView getIconLeft() {
        return iconLeft;
    }

    public void setIconLeft(ImageView iconLeft) {
        this.iconLeft = iconLeft;
    }

    public TextView getTitleLeft() {
        return titleLeft;
    }

    public void setTitleLeft(TextView titleLeft) {
        this.titleLeft = titleLeft;
    }

    public RelativeLayout getRlRight() {
        return rlRight;
    }

    public void setRlRight(RelativeLayout rlRight) {
        this.rlRight = rlRight;
    }

    public ImageView getIconRight() {
        return iconRight;
    }

    public void setIconRight(ImageView iconRight) {
        this.iconRight = iconRight;
    }

    public TextView getTitleRight() {
        return titleRight;
    }

    public void setTitleRight(TextView titleRight) {
        this.titleRight = titleRight;
    }

    public RelativeLayout getRlMiddle() {
        return rlMiddle;
    }

    public void setRlMiddle(RelativeLayout rlMiddle) {
        this.rlMiddle = rlMiddle;
    }

    public ImageView getIconMiddle() {
        return iconMiddle;
    }

    public void setIconMiddle(ImageView iconMiddle) {
        this.iconMiddle = iconMiddle;
    }

    public TextView getTitleMiddle() {
        return titleMiddle;
    }

    public void setTitleMiddle(TextView titleMiddle) {
        this.titleMiddle = titleMiddle;
    }

    public ReddotView getRedDot1() {
        return redDot1;
    }

    public void setRedDot1(ReddotView redDot1) {
        this.redDot1 = redDot1;
    }

    public ReddotView getRedDot2() {
        return redDot2;
    }

    public void setRedDot2(ReddotView redDot2) {
        this.redDot2 = redDot2;
    }

    public ReddotView getRedDot3() {
        return redDot3;
    }

    public void setRedDot3(ReddotView redDot3) {
        this.redDot3 = redDot3;
    }
}
