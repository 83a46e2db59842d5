/*
 * Four-row tag filter in which each of the first four TagCategory groups fills one row with a
 * title and a line of tappable options. Each group's index marks its selected option, which is
 * coloured with selectedColor. A tap in rows 1 to 3 only moves that row's index. A tap in row 0
 * swaps in that category's group list from allItems, keeps the other selections and rebuilds the
 * rows. After any selection change, the listener receives the whole groups list and the
 * FilterViewSmall, if set, is refreshed.
 */
package com.apps.tens.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.find.fihat.TagCategory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FilterViewBig extends LinearLayout {

    public interface OnFilterItemClickListener {
        public void onFilterItemClick(ArrayList<TagCategory> groups);
    }

    int normalColor;
    int selectedColor;
    /**
     * Position i in titleViews and optionContainers is row i, filled by initViews in id order 0 to
     * 3.
     */
    ArrayList<TextView> titleViews = new ArrayList<TextView>();
    ArrayList<LinearLayout> optionContainers = new ArrayList<LinearLayout>();

    public ArrayList<TagCategory> groups;
    /**
     * Holds one group list per row-0 option, indexed by that option's position; setDataList must
     * supply it before any row-0 tap.
     */
    private ArrayList<ArrayList<TagCategory>> allItems = new ArrayList<ArrayList<TagCategory>>();
    private OnFilterItemClickListener itemClickListener;

    private FilterViewSmall smallView;

    public FilterViewBig(Context context) {
        super(context);
        initViews();
    }

    public FilterViewBig(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FilterViewBig(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    // Switches to the group list of the chosen category, carrying over the current selections
    private void selectCategory(int index, int i){
        // index is the row, always 0 from the click handler, and i is the tapped position. The new
        // list copies each current selection by position, so groups needs at least as many entries
        // as the new list. Then row 1 is reset to its first option and row 0 points at the tapped
        // category.
        ArrayList<TagCategory> g = allItems.get(i);
        for(int j = 0; j < g.size(); j++){
            g.get(j).index = groups.get(j).index;
        }
        g.get(1).index = 0;
        g.get(index).index = i;
        // setData replaces groups, so the colouring and callbacks below act on the new list.
        setData(g,null,null,null,null);
        if (groups != null) {
            updateTextColors();
            if (itemClickListener != null) {
                itemClickListener.onFilterItemClick(groups);
            }
            if(smallView != null){
                smallView.setData(groups);
            }
        }
    }

    private void updateTextColors() {
        if (groups != null) {
            // Only four rows exist, so further groups are ignored here as in setData. Child j of a
            // row container is option j because setData adds the options in that order.
            for (int i = 0; i < groups.size() && i < 4; i++) {
                TagCategory group = groups.get(i);
                if (group == null) {
                    continue;
                }
                for (int j = 0; j < group.values.size(); j++) {
                    TextView v = (TextView) optionContainers.get(i).getChildAt(j);
                    if (j == group.index) {
                        v.setTextColor(selectedColor);
                    }
                    else {
                        v.setTextColor(normalColor);
                    }
                }
            }
        }
    }

    private void selectOption(int optionIndex, int position) {
        if (groups != null) {
            // Only the index changes; the rows are not rebuilt.
            groups.get(optionIndex).index = position;
            updateTextColors();
            if (itemClickListener != null) {
                itemClickListener.onFilterItemClick(groups);
            }
            if(smallView != null){
                smallView.setData(groups);
            }
        }
    }

    public void initViews() {
        normalColor = getContext().getResources().getColor(R.color.c_333333);
        selectedColor = getContext().getResources().getColor(R.color.c_ef3a3a);
        LayoutInflater.from(getContext()).inflate(R.layout.filter_view_big, this);

        optionContainers.add((LinearLayout) findViewById(R.id.filter_ll_0));
        optionContainers.add((LinearLayout) findViewById(R.id.filter_ll_1));
        optionContainers.add((LinearLayout) findViewById(R.id.filter_ll_2));
        optionContainers.add((LinearLayout) findViewById(R.id.filter_ll_3));

        titleViews.add((TextView) findViewById(R.id.filter_tv_0));
        titleViews.add((TextView) findViewById(R.id.filter_tv_1));
        titleViews.add((TextView) findViewById(R.id.filter_tv_2));
        titleViews.add((TextView) findViewById(R.id.filter_tv_3));
    }

    public void setSmallView(FilterViewSmall smallView){
        this.smallView = smallView;
    }

    public void setData(ArrayList<TagCategory> groups, final String c0, final String c1, final String c2, final String c3) {
        if (groups != null) {
            // Move the options matching c1 right behind the first option of the second group
            if(!TextUtils.isEmpty(c1) && groups.size() > 1){
                // Example: options [A, x, y, z] where y has id c1 become [A, y, x, z]; the first
                // option stays in place and the others keep their order. Groups with two or fewer
                // options are left alone.
                TagCategory g = groups.get(1);
                if(g.values.size() > 2){
                    ArrayList<TagCategory.TagCategoryOption> tmp = new ArrayList<>();
                    tmp.add(g.values.get(0));
                    for(int j = 1; j < g.values.size(); j++){
                        TagCategory.TagCategoryOption os = g.values.get(j);
                        if(c1.equals(os.id)){
                            tmp.add(os);
                        }
                    }
                    for(int j = 1; j < g.values.size(); j++){
                        TagCategory.TagCategoryOption os = g.values.get(j);
                        if(!c1.equals(os.id)){
                            tmp.add(os);
                        }
                    }
                    g.values = tmp;
                }
            }
            this.groups = groups;
            for (int i = 0; i < groups.size() && i < 4; i++) {
                final TagCategory group = groups.get(i);
                if (group == null) {
                    continue;
                }
                titleViews.get(i).setText(group.name + ":");
                // Old option views are dropped so a rebuild does not duplicate them.
                optionContainers.get(i).removeAllViews();
                for (int j = 0; j < group.values.size(); j++) {
                    final TagCategory.TagCategoryOption option = group.values.get(j);

                    TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.filter_textview, null);
                    if(j == 0) {
                        view.setCompoundDrawables(null, null, null, null);
                    }
                    view.setText(option.name);
                    view.setTextColor(normalColor);
                    final View itemView = view;
                    final int optionIndex = i;
                    final int position = j;
                    view.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Map<String, String> map = new HashMap<String, String>();
                            // Every tap, including a posted preselection, logs a Umeng event named
                            // after the group and option before acting.
                            map.put("NAME", group.name + "_" + option.name);
                            MobclickAgent.onEvent(getContext(), "FIND_BOOK_CLASSIFICATION_ITEM", map);
                            if(optionIndex != 0){
                                selectOption(optionIndex, position);
                            } else  {
                                selectCategory(optionIndex, position);
                            }
                        }
                    });
                    optionContainers.get(i).addView(view);
                    // -1 is MATCH_PARENT. It can only be set after addView, because a view
                    // inflated with a null root has no layout params until it is added.
                    view.getLayoutParams().height = -1;
                    // Preselect the option whose id was passed in for this row
                    if((i == 0 && !TextUtils.isEmpty(c0) && c0.equals(option.id) && TextUtils.isEmpty(c1)) || (i == 1 && !TextUtils.isEmpty(c1) && c1.equals(option.id)) || (i == 2 && !TextUtils.isEmpty(c2) && c2.equals(option.id)) || (i == 3 && !TextUtils.isEmpty(c3) && c3.equals(option.id))){
                        // Row 0 is preselected only when c1 is empty. The click is posted, so it
                        // runs after setData returns and goes through the same handler, including
                        // the category switch for row 0.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                itemView.performClick();
                            }
                        });
                    }
                }
            }
            if(smallView != null){
                smallView.setData(groups);
            }
        }
        // Runs even when groups is null, recolouring whatever list was set earlier.
        updateTextColors();
    }

    public void setDataList(ArrayList<ArrayList<TagCategory>> data){
        this.allItems = data;
    }

    public void setOnFilterItemClickListener(OnFilterItemClickListener listener) {
        itemClickListener = listener;
    }
}
