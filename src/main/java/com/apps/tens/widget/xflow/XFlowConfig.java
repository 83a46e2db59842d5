/*
 * Holds the look and selection mode that XFlowLayout reads when it builds item views and restyles
 * them on click: text colors for each state, background drawable resources, and whether only one
 * item may be selected at a time. Instances come only from create(). Defaults are single choice,
 * one shared text color and two drawable backgrounds.
 */
package com.apps.tens.widget.xflow;

import android.graphics.Color;

import com.apps.tens.R;

public class XFlowConfig {
    private XFlowConfig() {}

    public static XFlowConfig create(){
        return new XFlowConfig();
    }

    private boolean singleChoice = true;
    private int unselectedTextColor = Color.parseColor("#333333");
    private int selectedTextColor = Color.parseColor("#333333");

    /**
     * Backgrounds are drawable resource ids, which the layout passes to setBackgroundResource.
     */
    private int selectedBackground = R.drawable.bg_shape_flow_selected;
    private int unselectedBackground = R.drawable.bg_shape_flow_un_selected;

    public void setSelectedBackground(int selectedBackground) {
        this.selectedBackground = selectedBackground;
    }

    public void setUnselectedBackground(int unselectedBackground) {
        this.unselectedBackground = unselectedBackground;
    }

    public int getUnselectedTextColor() {
        return unselectedTextColor;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public int getSelectedBackground() {
        return selectedBackground;
    }

    public int getUnselectedBackground() {
        return unselectedBackground;
    }

    public boolean isSingleChoice() {
        return singleChoice;
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }
}
