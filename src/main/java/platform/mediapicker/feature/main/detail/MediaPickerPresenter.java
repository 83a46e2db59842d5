/*
 * Runs the media picker screen. On a background thread it queries images, audio or video, then
 * filters each result by file suffix, a video config hook and duration limits. It appends the
 * results behind a leading capture item in a grid adapter. Adapter attachment and view callbacks
 * are posted to a main-looper handler. A bucket popup lists "All" plus one entry per bucket;
 * choosing one swaps the grid to a saved full snapshot or a bucket subset and sets hasCamera,
 * which preview clicks use to skip the capture slot. release() dismisses the popup, drops pending
 * handler work and nulls config and the snapshot.
 */
package platform.mediapicker.feature.main.detail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import platform.mediapicker.R;
import platform.mediapicker.base.adapter.BaseMediaAdapter;
import platform.mediapicker.gan.nfana.MediaType;
import platform.mediapicker.fainnnn.MediaPicker;
import platform.mediapicker.data.bean.MediaInfo;
import platform.mediapicker.data.bean.MediaItem;
import platform.mediapicker.data.config.MediaPickerConfig;
import platform.mediapicker.feature.main.detail.BucketAdapter.BucketItem;
import platform.mediapicker.nf.BackgroundExecutor;
import platform.mediapicker.nf.MediaQuery;
import platform.mediapicker.nf.ToolbarUtils;

class MediaPickerPresenter extends MediaPickerContract.Presenter<MediaPickerContract.MediaPickerView> {
    /**
     * Posts adapter updates and view calls to the main thread. release() clears its queue and
     * nulls it.
     */
    Handler uiHandler;
    /**
     * Picker settings read on almost every path. release() sets it to null.
     */
    MediaPickerConfig config;
    /**
     * True while the grid shows the full list with the capture tile at position 0. Preview clicks
     * then drop the first item and shift the position back by one.
     */
    boolean hasCamera = true;

    /**
     * Created on the first popup open and reused afterwards. Its bucket list is built only once,
     * from the grid data at that moment.
     */
    private PopupWindow popupWindow;
    /**
     * Copy of the full grid list, taken on the first bucket filter. Later filters read from it
     * instead of the adapter's current, possibly filtered, data.
     */
    private List<MediaItem> allItems;

    MediaPickerPresenter(MediaPickerConfig config) {
        this.config = config;
        uiHandler = new Handler(
            Looper.getMainLooper());
    }

    /**
     * Dismisses the popup only if it was ever created, but always resets the bucket text to the
     * down arrow.
     */
    private void dismissPopup(TextView bucketView) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        styleBucketText(bucketView,
            config.getStyle().getDownIconRes());
    }

    /**
     * Linear scan by path, so building the bucket list costs time proportional to the number of
     * buckets for each item. A null path or list gives false.
     */
    private boolean containsBucket(String path,
                                    List<BucketItem> bucketItems) {
        if (path == null || bucketItems == null) {
            return false;
        }

        for (BucketItem bucketItem : bucketItems) {
            String bucketPath = bucketItem.getPath();
            if (path.equals(bucketPath)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Called from the background executor. It builds the item list, and the query callbacks fill
     * it: onCountReady creates and posts the adapter, onItemReady appends filtered items, and
     * onQueryEnd refreshes the grid.
     */
    final void loadMedia(final WeakReference<RecyclerView> recyclerRef,
                         final WeakReference<TextView> textRef) {

        // Local copies, so a release during the query cannot null them under the callbacks.
        final MediaPickerConfig config = this.config;
        final Handler uiHandler = this.uiHandler;
        if (config == null || uiHandler == null) {
            return;
        }

        // Shared by all callbacks and handed to the adapter, so items appended in onItemReady
        // appear once onQueryEnd calls notifyDataSetChanged.
        final List<MediaItem> items = new ArrayList<>();

        // The first entry is the capture item. Its flags come from the compress setting and from
        // whether the picker is in image mode.
        MediaItem mediaItem = new MediaItem(
            config.isCompressImage(),
            config.getMediaType() == MediaType.TYPE_IMAGE
        );
        items.add(mediaItem);

        // Single-slot array, so the anonymous callbacks can assign and read the adapter.
        // onQueryEnd dereferences it, so onCountReady must run first.
        final MediaItemAdapter[] adapters = new MediaItemAdapter[1];
        MediaQuery.QueryCallback queryCallback = new MediaQuery.QueryCallback() {
            @Override
            public void onQueryStart() {
            }

            @Override
            public void onQueryEnd() {
                // UI thread
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh runs even when the view is detached. Only hideLoading needs
                        // the view attached.
                        adapters[0].notifyDataSetChanged();

                        if (!isViewDetached()) {
                            view.get().hideLoading();
                        }
                    }
                });
            }

            @Override
            public void onCountReady(int count) {
                // The capture layout goes in the header slot and the media row layout in the item
                // slot, both over the shared items list.
                adapters[0] = new MediaItemAdapter(
                    R.layout.mp_photo_capture_item,
                    R.layout.mp_rv_media_item,
                    items,
                    new BaseMediaAdapter.OnSelectionChangedListener() {
                        @Override
                        public void onSelectionChanged(
                            boolean enable,
                            int curr,
                            int total,
                            MediaItem item) {
                            // Each selection change updates the confirm button through the weak
                            // text reference. A cleared reference makes this a no-op.
                            updateConfirmButton(
                                enable,
                                curr,
                                total,
                                textRef
                            );
                        }
                    });
                // Only the capture tile and the thumbnail report child clicks. Checkbox clicks are
                // handled inside the adapter.
                adapters[0].addChildClickViewIds(
                    R.id.v_mp_capture_container,
                    R.id.iv_mp_media_item_show);
                adapters[0].setOnItemChildClickListener(
                    new OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(
                            BaseQuickAdapter adapter,
                            View view,
                            int position) {
                            if (isViewDetached()) {
                                return;
                            }

                            // camera clicked
                            if (view.getId() == R.id.v_mp_capture_container) {
                                // The capture tile opens the camera, asking for a photo only in
                                // image mode.
                                MediaPickerPresenter.this.view.get().openCamera(
                                    config.getMediaType() == MediaType.TYPE_IMAGE);
                                return;
                            }

                            // preview
                            List<MediaItem> items = adapter.getData();
                            // With the capture tile at index 0 it is cut off and the position
                            // shifted. For example, tapping grid position 3 previews items 1 and
                            // up at index 2. In a bucket-filtered grid there is no tile, so the
                            // list and position pass through unchanged.
                            if (hasCamera) {
                                if (items.size() > 1) {
                                    items = items.subList(1, items.size());
                                } else {
                                    items = new ArrayList<>();
                                }
                                -- position;
                            }

                            // The list is a subList view of the adapter data when the tile was cut
                            // off, and position indexes into that list.
                            MediaPickerPresenter.this.view.get().showPreview(items, position, config.getMediaType());
                        }
                    }
                );
                adapters[0].setAdapterAnimation(new AlphaInAnimation());

                // Attaching the adapter goes through the handler so it runs on the main thread. It
                // is skipped once the view has detached.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewDetached()) {
                            return;
                        }
                        // attach adapter
                        recyclerRef.get().setAdapter(
                            adapters[0]);
                    }
                });
            }

            @Override
            public void onItemReady(int type,
                                      @NonNull MediaInfo mediaInfo) {
                // Stays true when the name has no dot or no suffix list is configured, so such
                // items pass the suffix check.
                boolean supportFilter = true;
                // The first dot is used. For example, "clip.final.mp4" yields ".final.mp4", which
                // must then equal a configured entry, ignoring case. That suffix is also stored as
                // the mime type.
                int dotIndex = mediaInfo.getName().indexOf(".");
                if (dotIndex != -1) {
                    String suffix = mediaInfo.getName().substring(dotIndex);
                    mediaInfo.setMimeType(suffix);

                    boolean contain = false;
                    // A null or empty path list accepts every suffix. Otherwise supportFilter
                    // becomes true only on a case-insensitive match.
                    if (config.getPaths() != null
                        && config.getPaths().size() > 0) {
                        for (String s : config.getPaths()) {
                            if (suffix.equalsIgnoreCase(s)) {
                                contain = true;
                                break;
                            }
                        }
                        supportFilter = contain;
                    }
                }

                /**
                 * 过滤不支持的媒体文件
                 */
                boolean needFilter = false;
                // The suffix check only drops items in multi-select mode. In single-select mode
                // every suffix passes.
                if (config.isMultiSelect()) {
                    needFilter = !supportFilter;
                }
                // An item that survived the suffix check is still dropped when a video config
                // exists, accepts this info and is enabled.
                if (!needFilter
                    && MediaPicker.getVideoConfig() != null
                    && MediaPicker.getVideoConfig().accept(mediaInfo)
                    && MediaPicker.getVideoConfig().isEnabled()) {
                    needFilter = true;
                }

                /**
                 * 获取过滤最大最小时长的文件
                 */
                switch (config.getMediaType()) {
                    // In image mode only the maximum is checked, and only when the camera is shown
                    // and the maximum is not -1.
                    case TYPE_IMAGE:
                        if (needFilter) {
                            needFilter = true;
                        } else {
                            // 过滤大于最大值
                            if (config.isShowCamera()
                                && config.getMaxDuration() != -1
                                && mediaInfo.getDuration() >
                                config.getMaxDuration()) {
                                needFilter = true;
                            }
                        }
                        break;
                    // In audio and video mode, either bound can drop the item when the camera is
                    // shown, and -1 turns a bound off. For example, with max 10000 and min 1000, a
                    // duration of 500 is dropped and 5000 is kept.
                    case TYPE_AUDIO:
                        if (config.isShowCamera()
                            && ((config.getMaxDuration() != -1 &&
                            mediaInfo.getDuration() > config.getMaxDuration())
                            ||
                            (config.getMinDuration() != -1 &&
                                mediaInfo.getDuration() < config.getMinDuration()))) {
                            needFilter = true;
                        }
                        break;
                    case TYPE_VIDEO:
                        if (config.isShowCamera()
                            && ((config.getMaxDuration() != -1 &&
                            mediaInfo.getDuration() > config.getMaxDuration())
                            ||
                            (config.getMinDuration() != -1 &&
                                mediaInfo.getDuration() < config.getMinDuration()))) {
                            needFilter = true;
                        }
                        break;
                }

                if (!needFilter) {
                    addMediaItem(
                        items, mediaInfo);
                }
            }
        };

        // The query type follows the configured media type. A type outside these three starts no
        // query, so no adapter is ever created.
        switch (config.getMediaType()) {
            case TYPE_IMAGE:
                MediaQuery.queryImages(
                    recyclerRef.get().getContext(),
                    queryCallback);
                break;
            case TYPE_AUDIO:
                MediaQuery.queryAudios(
                    recyclerRef.get().getContext(),
                    queryCallback);
                break;
            case TYPE_VIDEO:
                MediaQuery.queryVideos(
                    recyclerRef.get().getContext(),
                    queryCallback);
                break;
        }
    }

    /**
     * Wraps the info in a default MediaItem and appends it to the end of the list.
     */
    final void addMediaItem(@NonNull List<MediaItem> items,
                            MediaInfo mediaInfo) {
        // add item to list
        MediaItem item = new MediaItem();
        item.setInfo(mediaInfo);
        items.add(item);
    }

    /**
     * An empty path means "All": the full snapshot returns and so does the capture tile. Any other
     * path keeps only items whose bucket equals it. The capture tile has no info, so it
     * drops out.
     */
    private void filterByBucket(BucketItem bucketItem,
                                RecyclerView recyclerView,
                                TextView bucketView) {
        // Any null argument, or a grid with no adapter yet, leaves the grid and popup unchanged.
        if (bucketItem == null ||
            recyclerView == null ||
            bucketView == null) {
            return;
        }

        String path = bucketItem.getPath();
        MediaItemAdapter adapter = (MediaItemAdapter)
            recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }

        // save all items
        if (allItems == null) {
            // Only this method replaces the grid's list, so on the first call the adapter still
            // holds the full query result, including the capture tile.
            allItems = new ArrayList<>(adapter.getData());
        }
        List<MediaItem> targets = new ArrayList<>();

        if (TextUtils.isEmpty(path)) {
            // Hands over the snapshot itself, not a copy, and restores the capture offset for
            // preview clicks.
            targets = allItems;
            hasCamera = true;
        } else {
            // Preview clicks must not skip a first item here, because filtered lists never contain
            // the capture tile.
            hasCamera = false;

            for (MediaItem item : allItems) {
                if (item != null) {
                    MediaInfo info = item.getInfo();
                    if (info != null
                        && bucketItem.getPath().equals(
                        info.getBucketName())) {
                        targets.add(item);
                    }
                }
            }
        }

        // update items
        adapter.setList(targets);
        // After the list swap, the label shows the chosen bucket name and the popup closes with
        // the arrow reset.
        bucketView.setSelected(false);
        bucketView.setText(bucketItem.getName());
        dismissPopup(bucketView);
    }

    private float dpToPx(@NonNull Resources resources,
                         float dp) {
        // Converts using the display density. For example, at density 2.0, 10 dp gives 20 px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.getDisplayMetrics()
        );
    }

    /**
     * First entry is "All", with no path and selected. Then comes one entry per distinct bucket, in
     * grid order, named by the item's thumbnail. Items missing either value, such as the
     * capture tile, are skipped.
     */
    private void initBucketList(final Context context,
                                RecyclerView recyclerView,
                                MediaItemAdapter adapter,
                                final OnBucketSelectListener listener) {
        // If any argument is null, the list gets no adapter and the popup falls back to its
        // default height.
        if (context == null ||
            recyclerView == null ||
            adapter == null ||
            listener == null) {
            return;
        }

        // create list
        List<BucketItem> bucketItems = new ArrayList<>();

        // set 'All' item
        BucketItem bucketItem = new BucketItem();
        // The "All" entry has no path, so filterByBucket's empty-path branch restores the full
        // list. It starts selected to match the unfiltered grid.
        bucketItem.setName(getAllBucketName(context));
        bucketItem.setSelected(true);
        bucketItems.add(bucketItem);

        // collect all items according to their bucket
        // remove duplicates
        for (MediaItem mediaItem : adapter.getData()) {
            String path = null;
            String name = null;

            if (mediaItem.getInfo() != null) {
                path = mediaItem.getInfo().getBucketName();
                name = mediaItem.getInfo().getThumbnail();
            }

            if (path != null && name != null &&
                !containsBucket(
                path, bucketItems)) {
                BucketItem item = new BucketItem();
                item.setPath(path);
                item.setName(name);
                bucketItems.add(item);
            }
        }

        BaseQuickAdapter<BucketItem, BaseViewHolder> bucketAdapter = new BucketAdapter(
            R.layout.mp_rv_bucket_item,
            bucketItems,
            listener);
        // Clicking the selected row does nothing. Any other row moves the selected flag, records
        // the new position, redraws the list and reports the choice to the listener.
        bucketAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(
                BaseQuickAdapter adapter,
                View view,
                int position) {
                BucketAdapter bucketAdapter =
                    (BucketAdapter) adapter;
                if (bucketAdapter == null
                    || (bucketAdapter.getSelectedPosition() == position)) {
                    // same selected
                    // non handled
                    return;
                }

                // clear last
                BucketItem lastSelectedItem = bucketAdapter.getItem(
                    bucketAdapter.getSelectedPosition());
                if (lastSelectedItem != null) {
                    lastSelectedItem.setSelected(false);
                }

                // set curr
                BucketItem currSelectedItem = bucketAdapter.getItem(position);
                if (currSelectedItem != null) {
                    currSelectedItem.setSelected(true);
                }

                bucketAdapter.setSelectedPosition(position);

                // notice list
                adapter.notifyDataSetChanged();

                // callback
                listener.onBucketSelected(currSelectedItem);
            }
        });
        recyclerView.setAdapter(bucketAdapter);
    }

    interface OnBucketSelectListener {
        void onBucketSelected(BucketItem bucketItem);
    }

    @Override
    public void initMediaList(RecyclerView recyclerView,
                              TextView bucketView) {
        // Sets a grid layout with the configured column count. After 20 ms on the main thread,
        // loadMedia is handed to the background executor. The queued work holds the views only
        // through weak references.
        if (recyclerView == null ||
            bucketView == null) {
            return;
        }

        final WeakReference<RecyclerView> reference =
            new WeakReference<>(recyclerView);
        final WeakReference<TextView> textRef =
            new WeakReference<>(bucketView);

        // recycler
        reference.get().setLayoutManager(
            new GridLayoutManager(
                reference.get().getContext(),
                config.getColumnCount()
            ));

        // start loading media
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        loadMedia(reference, textRef);
                    }
                });
            }
        }, 20);
    }

    @Override
    void toggleBucketPopup(Context context,
                           View bucketArrowView, TextView bucketView,
                           View anchor, RecyclerView rv) {
        // The grid view is not part of this check, and it is needed when the popup is built for
        // the first time.
        if (context == null ||
            context.getResources() == null ||
            bucketArrowView == null ||
            bucketView == null ||
            anchor == null) {
            return;
        }

        // The arrow view's selected flag marks the popup as open. It is flipped at the end of both
        // branches.
        if (bucketArrowView.isSelected()) {
            // hide
            dismissPopup(bucketView);
        } else {
            // show
            // create if null
            if (popupWindow == null) {
                // Built only on the first open. The bucket callback filters the grid through the
                // captured views.
                RecyclerView bucketList = new RecyclerView(context);
                bucketList.setOverScrollMode(View.OVER_SCROLL_NEVER);
                bucketList.setLayoutManager(new LinearLayoutManager(context));
                initBucketList(context, bucketList,
                    (MediaItemAdapter) rv.getAdapter(),
                    new OnBucketSelectListener() {
                        @Override
                        public void onBucketSelected(BucketItem bucketItem) {
                            filterByBucket(bucketItem, rv, bucketView);
                        }
                    });

                // height
                int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 2.2f / 10);
                if (bucketList.getAdapter() != null) {
                    Paint paint = new Paint();
                    paint.setTextSize(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP,
                            16,
                            context.getResources().getDisplayMetrics()));
                    height = (int)((paint.getFontMetrics().bottom -
                         paint.getFontMetrics().top +
                        dpToPx(context.getResources(), 10) * 2) *
                        bucketList.getAdapter().getItemCount());
                }

                popupWindow = new PopupWindow(
                    bucketList,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    height,
                    true
                );
                // Dismissal by any route resets the bucket text's selected state and its down
                // arrow.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        bucketView.setSelected(false);
                        styleBucketText(bucketView,
                            config.getStyle().getDownIconRes());
                    }
                });
            }

            if (popupWindow != null) {
                // Drops below the anchor, shifted 10 dp to the right.
                popupWindow.showAsDropDown(anchor,
                    (int) dpToPx(context.getResources(), 10), 0);
            }

            // update arrow
            styleBucketText(bucketView,
                config.getStyle().getUpIconRes());
        }

        // fixed update arrow
        bucketArrowView.setSelected(!bucketArrowView.isSelected());
    }

    @Override
    public void setupToolbar(
        FragmentActivity activity,
        @NonNull Toolbar toolbar) {
        // Only AppCompatActivity hosts are set up. For any other activity the toolbar and its
        // navigation click are left untouched.
        if (!(activity instanceof AppCompatActivity)) {
            return;
        }

        ToolbarUtils.setupToolbar(activity,
            toolbar, config);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isViewDetached()) {
                    return;
                }

                // Navigation clicks ask the view to go back, but only while it is still attached.
                MediaPickerPresenter.this.view.get().goBack();
            }
        });
    }

    @Override
    void updateConfirmButton(boolean enable,
                             int curr, int total,
                             @NonNull WeakReference<TextView> reference) {
        // The text view may already have been collected, because it is held weakly.
        if (reference.get() == null) {
            return;
        }

        if (enable) {
            // Shows the counts inside the label with the default locale. For example, 2 picked out
            // of 9 gives "确认(2/9)".
            reference.get().setText(
                String.format(
                    Locale.getDefault(), "确认(%d/%d)",
                    curr, total));
            reference.get().setEnabled(true);
        } else {
            reference.get().setEnabled(false);
            // When disabled, the label falls back to the plain confirm string resource.
            reference.get().setText(R.string.mp_confirm);
        }
    }

    @Override
    void styleBucketText(TextView textView,
                          int arrow) {
        if (textView == null) {
            return;
        }

        // icon
        int size = (int) dpToPx(
            textView.getResources(), 14);
        Drawable image = textView.getResources().getDrawable(arrow);
        image.setBounds(0, 0, size, size);
        textView.setCompoundDrawables(
            null, null, image, null);
    }

    @Override
    String getAllBucketName(Context context) {
        // Returns an empty name when the context is null or the media type matches none of the
        // three cases.
        if (context == null) {
            return "";
        }

        String name = "";
        switch (config.getMediaType()) {
            case TYPE_IMAGE:
                name = context.getString(R.string.mp_all_images);
                break;
            case TYPE_AUDIO:
                name = context.getString(R.string.mp_all_audios);
                break;
            case TYPE_VIDEO:
                name = context.getString(R.string.mp_all_videos);
                break;
        }
        return name;
    }

    @Override
    public void release() {
        // Dismissing the popup also fires its dismiss listener, which reads config, so the popup
        // is dismissed before config is nulled.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        config = null;

        if (uiHandler != null) {
            // Dropping the queued runnables stops the delayed load start and the posted adapter
            // work from running after release.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        if (allItems != null) {
            allItems.clear();
            allItems = null;
        }
    }
}
