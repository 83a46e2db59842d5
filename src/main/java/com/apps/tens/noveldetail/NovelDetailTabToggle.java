/*
 * Wraps the detail and table-of-contents tab buttons inside a container and forwards their check
 * events to one listener. An event passes on only when a button becomes checked while the
 * container is visible. show and hide switch that visibility, and copyStateFrom mirrors another
 * toggle's button states.
 */
package com.apps.tens.noveldetail;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.apps.tens.R;
import com.apps.tens.ainannt.NovelInfo;

class NovelDetailTabToggle implements CompoundButton.OnCheckedChangeListener {
    public CompoundButton detailButton;

    public CompoundButton tocButton;

    private CompoundButton.OnCheckedChangeListener listener;

    private View container;

    public NovelDetailTabToggle(View container, CompoundButton.OnCheckedChangeListener listener) {
        this.container = container;
        this.listener = listener;

        detailButton = (CompoundButton) container.findViewById(R.id.detail_button);
        detailButton.setOnCheckedChangeListener(this);

        tocButton = (CompoundButton) container.findViewById(R.id.table_of_contents__button);
        tocButton.setOnCheckedChangeListener(this);
    }

    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    public boolean isShown() {
        return container.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        // INVISIBLE keeps the container's layout space, and it also mutes forwarding in
        // onCheckedChanged.
        container.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecked events are dropped, so the listener hears only about the button that became
        // checked.
        if (isChecked && container.getVisibility() == View.VISIBLE) {
            if (listener != null) {
                listener.onCheckedChanged(buttonView, isChecked);
            }
        }
    }

    public void bind(Context context, NovelInfo novel) {
    }

    /**
     * setChecked fires onCheckedChanged, so the copied state reaches the listener only when this
     * container is visible.
     */
    public void copyStateFrom(NovelDetailTabToggle newTab) {
        if (newTab == null) return;

        detailButton.setChecked(newTab.detailButton.isChecked());
        tocButton.setChecked(newTab.tocButton.isChecked());

    }
}
