/*
 * Binds the table of contents header: a chapter count label and a sort order check box. The holder
 * listens to the box itself to set its label, 正序 when checked and 倒序 when unchecked. It then
 * forwards every change to the listener given at construction, which turns it into a sort order.
 */
package com.apps.tens.noveldetail;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.ainannt.NovelInfo;

public class ComicDetailTableOfContentsTitleHolder implements CompoundButton.OnCheckedChangeListener {

    private TextView chaptersCountText;
    private CompoundButton orderCheckBox;
    private CompoundButton.OnCheckedChangeListener listener;

    public ComicDetailTableOfContentsTitleHolder(View itemView, CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
        chaptersCountText = (TextView) itemView.findViewById(R.id.chapters_count_text_view);
        orderCheckBox = (CompoundButton) itemView.findViewById(R.id.table_of_contents_order_check_box);
        orderCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * setChecked only fires onCheckedChanged when the state changes, so a rebind with the same
     * order does not relabel or notify the listener.
     */
    public void bind(NovelInfo details, int order) {
        chaptersCountText.setText("共" + details.paragraphNum + "话");
        orderCheckBox.setChecked(order == 0);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.table_of_contents_order_check_box:
                if(isChecked){
                    orderCheckBox.setText("正序");
                }else {
                    orderCheckBox.setText("倒序");
                }
                break;
        }

        listener.onCheckedChanged(buttonView, isChecked);
    }
}
