/*
 * Shows a novel's chapter list in a ListView, in forward or reverse order chosen by a check box,
 * and passes item clicks to the ChapterClickListener given to newInstance. setNovel must come
 * after onCreateView, since it writes to the views that method finds. It shows the chapter count
 * and forces forward order. selectChapter records the chapter with a given orderNum and scrolls to
 * it through findPosition, which mirrors the check box's ordering. While the view exists,
 * StatusMessage events from EventBus rewrite the pay status text of the chapter whose orderNum
 * matches the message code.
 */
package com.apps.tens.novelcatalog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.apps.tens.R;
import com.apps.tens.ainannt.ChapterPayInfo;
import com.apps.tens.ainannt.NovelInfo;
import com.apps.tens.common.uibase.BaseFragment;
import com.apps.tens.reader.annn.StatusMessage;

import java.util.Iterator;

public class ComicCatalogsFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private CatalogAdapter adapter;
    private TextView chaptersCountView;
    private ChapterClickListener listener;
    private ListView listView;
    private CompoundButton orderCheckBox;
    private NovelInfo novel;
    /**
     * Set by selectChapter; stays null when no chapter has the requested order.
     */
    ChapterPayInfo selectedChapter;

    public interface ChapterClickListener {
        void onChapterClick(ChapterPayInfo chapterPayInfo);
    }

    public static ComicCatalogsFragment newInstance(ChapterClickListener chapterClickListener) {
        ComicCatalogsFragment comicCatalogsFragment = new ComicCatalogsFragment();
        comicCatalogsFragment.listener = chapterClickListener;
        return comicCatalogsFragment;
    }

    // Position of the chapter with the given order in the list as currently sorted.
    int findPosition(int i) {
        // Walks paragraphs in displayed order: checked reads the list front to back, unchecked
        // reads it from the end. With five chapters unchecked, the chapter at list index 1 shows
        // at position 5-1-1 = 3.
        int size;
        Object obj;
        boolean z = false;
        int i2 = 0;
        for (int i3 = 0; i3 < this.novel.paragraphs.size(); i3++) {
            if (this.orderCheckBox.isChecked()) {
                obj = this.novel.paragraphs.get(i3);
            } else {
                size = this.novel.paragraphs.size() - 1;
                obj = this.novel.paragraphs.get(size - i3);
            }
            if (((ChapterPayInfo) obj).orderNum == i) {
                z = true;
                i2 = i3;
                break;
            }
        }
        // With no match, both branches point at the row showing the list's last element: position
        // size-1 when checked, position 0 when reversed.
        if (!z) {
            if (this.orderCheckBox.isChecked()) {
                i2 = this.novel.paragraphs.size() - 1;
            } else {
                i2 = 0;
            }
        }
        return i2;
    }

    public void setNovel(NovelInfo novel) {
        this.novel = novel;
        TextView textView = this.chaptersCountView;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("共");
        stringBuilder.append(novel.paragraphNum);
        stringBuilder.append("话");
        textView.setText(stringBuilder.toString());
        // novel is assigned before this call so onCheckedChanged can hand it to the adapter;
        // CompoundButton fires that listener only on a state change, so if the box is already
        // checked the adapter is not reloaded here.
        this.orderCheckBox.setChecked(true);
    }

    public void selectChapter(int i) {
        if (this.novel != null) {
            // Map lookup first; without an entry, a linear scan of paragraphs by orderNum follows,
            // and selectedChapter stays null if neither finds it.
            this.selectedChapter = (ChapterPayInfo) this.novel.paragraphMap.get(i);
            if (this.selectedChapter == null) {
                Iterator it = this.novel.paragraphs.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ChapterPayInfo chapterPayInfo = (ChapterPayInfo) it.next();
                    if (chapterPayInfo.orderNum == i) {
                        this.selectedChapter = chapterPayInfo;
                        break;
                    }
                }
            }
            // The refresh comes before scrolling; findPosition still returns a row when the
            // chapter is missing.
            this.adapter.notifyDataChanged();
            this.listView.setSelection(findPosition(i));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (compoundButton.getId() == R.id.table_of_contents_order_check_box) {
            // z true means forward order, and the same flag is passed to the adapter.
            if (z) {
                this.orderCheckBox.setText("正序");
            } else {
                this.orderCheckBox.setText("倒序");
            }
            if (this.novel != null) {
                this.adapter.setCatalog(this.novel, z);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // listener is set only by newInstance, so an instance built otherwise ignores clicks; the
        // row's tag must hold a CatalogItemHolder.
        if (view.getId() == R.id.catalog_list_item_view && CatalogItemHolder.class.isInstance(view.getTag()) && this.listener != null) {
            this.listener.onChapterClick(((CatalogItemHolder) view.getTag()).chapter);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.comic_catalog_fragment, viewGroup, false);
        this.chaptersCountView = (TextView) inflate.findViewById(R.id.chapters_count_text_view);
        this.orderCheckBox = (CompoundButton) inflate.findViewById(R.id.table_of_contents_order_check_box);
        this.orderCheckBox.setOnCheckedChangeListener(this);
        this.adapter = new CatalogAdapter(this);
        this.listView = (ListView) inflate.findViewById(R.id.list_view);
        this.listView.setAdapter(this.adapter);
        // Paired with unregister in onDestroyView.
        de.greenrobot.event.EventBus.getDefault().register(this);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(StatusMessage statusMessage) {
        if (this.novel != null) {
            Iterator it = this.novel.paragraphs.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ChapterPayInfo chapterPayInfo = (ChapterPayInfo) it.next();
                // Only the first chapter whose orderNum equals the message code is updated; the
                // adapter is refreshed even when nothing matches or no novel is set.
                if (chapterPayInfo.orderNum == statusMessage.code) {
                    chapterPayInfo.payStatusText = statusMessage.message;
                    break;
                }
            }
        }
        this.adapter.notifyDataChanged();
    }
}
