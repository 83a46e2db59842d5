/*
 * Compact one-line summary of a filter that shows the selected option's name for every group,
 * skipping options named 全部. FilterViewBig calls setData whenever its selections change.
 */
package com.apps.tens.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.find.fihat.TagCategory;

import java.util.ArrayList;

public class FilterViewSmall extends LinearLayout {

    LinearLayout container;

    public FilterViewSmall(Context context) {
        super(context);
        initViews();
    }

    public FilterViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FilterViewSmall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }


    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.filter_view_small, this);
        container = (LinearLayout)findViewById(R.id.filter_ll_small);
    }

    public void setData(ArrayList<TagCategory> groups){
        if(groups != null){
            // Cleared first so each call rebuilds the line from scratch; a null list leaves the
            // old line in place.
            container.removeAllViews();
            boolean isFirst = true;
            for (int i = 0; i < groups.size();i++) {
                TagCategory group = groups.get(i);
                // group.index must be a valid position in values. Unlike the big view, every group
                // is read, not just four.
                String name = group.values.get(group.index).name;
                if(!name.equals("全部")) {
                    TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.filter_textview2, null);
                    // The first entry shown, which is not necessarily group 0, has its compound
                    // drawables removed.
                    if (isFirst) {
                        view.setCompoundDrawables(null, null, null, null);
                        isFirst = false;
                    }
                    view.setText(name);
                    view.setTextColor(getContext().getResources().getColor(R.color.c_333333));
                    container.addView(view);
                    // -1 is MATCH_PARENT, set after addView, once the view has layout params.
                    view.getLayoutParams().height = -1;
                }
            }
        }
    }
}
