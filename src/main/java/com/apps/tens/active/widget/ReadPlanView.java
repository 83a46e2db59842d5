/*
 * Inflates view_read_plan_item as the children of a vertical LinearLayout and fills its three
 * texts from one ReadProgramItem. The selected state follows the item's status.
 */
package com.apps.tens.active.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.active.nn.ReadingHome;

import java.util.List;

/**
 * One step of the reading plan path: the step's number, character and duration texts; a done
 * step (status 1) is shown selected.
 */
public class ReadPlanView extends LinearLayout {
    private TextView numView;
    private TextView charView;
    private TextView durationView;

    public ReadPlanView(Context context) {
        // The one-argument constructor passes null attributes, so code-created and XML-inflated
        // views both go through the same inflation.
        this(context, null);
    }

    public ReadPlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the item layout's views become children of this view, and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_read_plan_item, this, true);
        numView = (TextView) findViewById(R.id.tv_plan_num);
        charView = (TextView) findViewById(R.id.tv_plan_char);
        durationView = (TextView) findViewById(R.id.tv_plan_duration);
    }

    /**
     * position must be a valid index into programs, because the item is taken with programs.get.
     */
    public void setData(int position, List<ReadingHome.ReadProgramItem> programs) {
        ReadingHome.ReadProgramItem item = programs.get(position);
        numView.setText(item.textNum);
        charView.setText(item.textChar);
        durationView.setText(item.textDuration);
        // Only status 1 selects the view, and any other value clears the selection, so a recycled
        // view takes the new item's state.
        setSelected(item.status == 1);
    }
}
