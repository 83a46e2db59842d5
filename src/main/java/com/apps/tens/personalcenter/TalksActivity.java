/*
 * Runs a chat-style conversation screen: it loads pages of messages from the server, shows them in
 * a list, and lets the user send text or one picked image. The activity and its TalkAdapter share
 * the same talks list, oldest first. Older pages are inserted at the front and each confirmed send
 * is appended at the end, and notifyDataSetChanged refreshes the list after either change. Text
 * sends and uploaded pictures both post to the same endpoint and share recommendCallback, which
 * adds the echoed item locally. onCreate must build the views and adapter before the first
 * loadTalks("") call, because the callbacks use listView and adapter.
 */
package com.apps.tens.personalcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.apps.tens.R;
import com.apps.tens.account.AccountManager;
import com.apps.tens.fihat.user.UserProfile;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.utils.PrefsStore;
import com.apps.tens.common.utils.StringUtils;
import com.apps.tens.common.utils.ToastUtil;
import com.apps.tens.common.widget.roundedimageview.CircleImageView;
import com.apps.tens.personalcenter.ntafff.ImageRef;
import com.apps.tens.personalcenter.ntafff.ReplyList;
import com.apps.tens.widget.face.FaceRelativeLayout;
import com.limxing.xlistview.view.XListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import platform.face.TextFormatter;
import platform.http.handler.HttpHandler;
import platform.http.handler.StrictJsonHandler;
import platform.mediapicker.gan.nfana.MediaType;
import platform.mediapicker.fainnnn.MediaPicker;
import platform.mediapicker.data.bean.MediaInfo;
import platform.mediapicker.data.config.MediaPickerConfig;

public class TalksActivity extends BaseActivity implements View.OnClickListener, FaceRelativeLayout.OnChoosePhotoListener {
    /**
     * Holds the text read from the input box when the send button is tapped.
     */
    private String content;
    private FaceRelativeLayout faceLayout;
    private XListView listView;
    private TalkAdapter adapter;
    private EditText inputEditText;
    private ImageView largeImage;
    private ViewGroup largeImageGroup;

    /**
     * Values for the "type" request parameter: TYPE_NEW asks for the first page, TYPE_NEXT asks
     * for the page before last_recommend_id.
     */
    public static final String TYPE_NEW = "new";
    public static final String TYPE_NEXT = "next";

    /**
     * The same instance is handed to TalkAdapter, so changes here show on screen only after
     * adapter.notifyDataSetChanged().
     */
    private List<ReplyList.ReplyItem> talks = new LinkedList<>();

    /**
     * Sends the current user id and message text; the list is not changed here, only when
     * recommendCallback receives the server's response.
     */
    private void publishTalk(String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("content", msg);
        new ConnInfoClient("/User/Recommend")
                .postForm(params, recommendCallback);
    }

    /**
     * Turns the server's echo of a sent message into a local entry. A non-empty pic url makes an
     * image entry with empty content; otherwise non-blank content makes a text entry; anything
     * else shows a failure toast. Entries built here get no id, which loadTalks relies on when it
     * decides whether to clear the list.
     */
    private HttpHandler recommendCallback = new StrictJsonHandler<ReplyList.ReplyItem>() {
        @Override
        public void onSuccess(@NonNull ReplyList.ReplyItem item) {

            if (item.pic != null && item.pic.url != null && item.pic.url.length() > 0) {

                ReplyList.ReplyItem replyItem = new ReplyList.ReplyItem();
                UserProfile userInfo = AccountManager.getInstance().getUserInfo();
                replyItem.avatar = userInfo != null ? userInfo.headImgUrl : "";
                replyItem.content = "";
                replyItem.pic = item.pic;
                // A fixed relative-time label stands in for a server timestamp on locally added
                // entries.
                replyItem.createTime = "刚刚";
                talks.add(replyItem);

                adapter.notifyDataSetChanged();
                if (listView != null) {
                    // Selecting an index equal to the size scrolls past the last item, so the new
                    // message is shown at the bottom.
                    listView.setSelection(talks.size());
                }

            } else if (!StringUtils.isBlank(item.content)) {

                ReplyList.ReplyItem replyItem = new ReplyList.ReplyItem();
                UserProfile userInfo = AccountManager.getInstance().getUserInfo();
                replyItem.avatar = userInfo != null ? userInfo.headImgUrl : "";
                replyItem.content = item.content;
                replyItem.createTime = "刚刚";
                talks.add(replyItem);

                adapter.notifyDataSetChanged();

                if (listView != null) {
                    listView.setSelection(talks.size());
                }

            } else {
                ToastUtil.showToast("发送失败。");
            }
        }
    };

    /**
     * An empty lastId requests the newest page; otherwise it pages backwards. For example, with a
     * first item id of "57" it sends type=next and last_recommend_id=57.
     */
    private void loadTalks(@NonNull final String lastId) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance().getUid());
        if (!TextUtils.isEmpty(lastId)) {
            params.put("type", TYPE_NEXT);
            params.put("last_recommend_id", lastId);
        } else {
            params.put("type", TYPE_NEW);
        }
        new ConnInfoClient("/User/Recommend_list")
                .get(params, new StrictJsonHandler<ReplyList>() {
                    @Override
                    public void onSuccess(@NonNull ReplyList data) {

                        if (data.list != null) {
                            // Saves the current time in whole seconds, e.g. 1700000000123 ms is
                            // stored as "1700000000", after each successful list response.
                            PrefsStore.setString("feedback_red_time", (System.currentTimeMillis() / 1000) + "");

                            if (talks.size() > 0) {
                                // 第一条没有 url 时先清空列表
                                if (TextUtils.isEmpty(talks.get(0).id)) {
                                    talks.clear();
                                }
                            }

                            // The page is reversed before it goes in front, so a page received as
                            // [c, b, a] is inserted as [a, b, c] ahead of the existing items.
                            Collections.reverse(data.list);
                            talks.addAll(0, data.list);
                            adapter.notifyDataSetChanged();
                            // 第一次加载, 滚到底部
                            if (TextUtils.isEmpty(lastId)) {
                                listView.setSelection(talks.size());
                            }
                        } else {
                            ToastUtil.showToast("获取数据失败。");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        listView.stopRefresh(true);
                    }

                });
    }

    /**
     * Makes a reduced copy of the picked image, uploads it, then posts the returned url as a
     * message through recommendCallback. An inSampleSize of 2 halves each side, so a 4000x3000
     * photo decodes as 2000x1500 before it is re-encoded as JPEG at quality 100.
     */
    private void uploadPicture(File file) {
        File scale = null;
        FileOutputStream fos = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            // The timestamp in the name gives each upload its own file in the app cache directory.
            scale = new File(getCacheDir(), "feedback_img_" + System.currentTimeMillis() + ".jpg");
            fos = new FileOutputStream(scale);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // No upload happens if the cache file could not even be created.
        if (scale == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        Map<String, File> files = new HashMap<>();
        files.put("feedback", scale);
        new ConnInfoClient("/upload/uploadFeedbackPic")
                .upload(params, files, new StrictJsonHandler<ImageRef>() {
                    @Override
                    public void onSuccess(@NonNull ImageRef model) {
                        // The upload response gives the stored url and its size. Width and height
                        // are parsed from strings and held at least at 1, so "0" becomes 1 and
                        // "640" stays 640. If parsing throws, pic is already set and the post is
                        // still sent without w or h.
                        if (model != null && model.url != null && model.url.length() != 0) {

                            Map<String, String> params = new HashMap<>();
                            try {
                                params.put("pic", model.url);
                                params.put("w", Integer.toString(Math.max(Integer.valueOf(model.width), 1)));
                                params.put("h", Integer.toString(Math.max(Integer.valueOf(model.height), 1)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            new ConnInfoClient("/User/Recommend")
                                    .postForm(params, recommendCallback);
                        }
                    }
                });
    }

    @Override
    public void onChoosePhoto() {
        MediaPickerConfig config = new MediaPickerConfig
                .MediaPickerConfigBuilder("com.dongxia.aireader.fp")
                .setMediaType(MediaType.TYPE_IMAGE)
                .setMaxCount(1)
                .build();
        MediaPicker.from(this)
                .withConfig(config)
                .start();
    }

    /**
     * Forces the soft keyboard up for the input box and closes the face chooser so the two panels
     * do not cover each other.
     */
    public void showKeyboard() {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && inputEditText != null) {
            imm.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
        }
        faceLayout.hideFaceChooser();
    }

    /**
     * Hides the keyboard only when the input box is the active input target, so calling it while
     * the keyboard is already closed is harmless.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && inputEditText != null && imm.isActive(inputEditText)) {
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only request code 102 with RESULT_OK and a non-null Intent; other results are
        // ignored.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<MediaInfo> list = data.getParcelableArrayListExtra("EXTRA_picked_media_list");
            if (list.size() > 0) {
                MediaInfo image = list.get(0);
                // The picked item's getName() value is used directly as the file path to upload.
                uploadPicture(new File(image.getName()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the input box is routed here, so tapping it reopens the keyboard even if it already
        // has focus.
        if (v == null) {
            return;
        }

        switch (v.getId()){
            case R.id.ed_dis_detail:
                showKeyboard();
                break;
        }
    }
	
	@SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talks);

        // Starts each screen with an empty conversation before the first load fills it.
        talks.clear();

        View back = findViewById(R.id.iv_titlebar_back);
        back.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                hideKeyboard();
                finish();
            }
        });

        TextView tv = (TextView) findViewById(R.id.tv_titlebar_title);
        tv.setText("幻想小秘书");

        faceLayout = (FaceRelativeLayout) findViewById(R.id.FaceRelativeLayout);
        faceLayout.setOnhideSoftKeyboardListener(new FaceRelativeLayout.OnHideSoftKeyboardListener() {
            @Override
            public void onHideSoftKeyboard() {
                hideKeyboard();
            }

            @Override
            public void onFaceInserted(SpannableString ss) {
            }
        });
        faceLayout.setOnChoosePhotoListener(this);

        getDefaultPage();
        listView = (XListView) findViewById(R.id.topics_pull_list_view);
        listView.setDivider(null);
        // Pull-to-refresh loads older messages before the first item's id; with an empty list
        // there is nothing to page from, so the header is stopped at once. onLoadMore only updates
        // the header text, and loading more at the bottom is turned off below.
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                String dateString = DateUtils.formatDateTime(TalksActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                listView.setHeaderText(dateString);
            }

            @Override
            public void onRefresh() {
                String dateString = DateUtils.formatDateTime(TalksActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                listView.setHeaderText(dateString);

                if (talks.size() > 0) {
                    loadTalks(talks.get(0).id);
                } else {
                    listView.stopRefresh(true);
                }
            }
        });
        // 下拉列表点击时收起键盘
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Any touch on the list closes the keyboard and the face chooser; returning false
                // lets the list still handle scrolling and clicks.
                hideKeyboard();
                faceLayout.hideFaceChooser();

                return false;
            }
        });

        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        registerForContextMenu(listView);
        // The adapter must exist before listView.setAdapter and before loadTalks, since the
        // callbacks call adapter.notifyDataSetChanged().
        adapter = new TalkAdapter(this, talks);
        listView.setAdapter(adapter);

        inputEditText = (EditText) findViewById(R.id.ed_dis_detail);
        inputEditText.setHint(R.string.talk_activity_hint);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Puts the hint back whenever the box becomes empty, including after a send clears it.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    inputEditText.setHint(R.string.talk_activity_hint);
                }
            }
        });

        inputEditText.setOnClickListener(this);
        // Keeps the keyboard in step with focus: gaining focus opens it and losing focus closes
        // it.
        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showKeyboard();
                } else {
                    hideKeyboard();
                }
            }
        });

        ((Button) findViewById(R.id.bt_dis_detail_pub)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is ignored. Otherwise the message is posted, the list scrolls to its
                // current last item and the box is cleared; the new entry only appears once the
                // server responds.
                content = inputEditText.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    publishTalk(content);

                    if (adapter.getCount() > 0) {
                        TalksActivity.this.listView.setSelection(adapter.getCount() - 1);
                    }
                    inputEditText.setText("");
                }
            }
        });

        largeImage = (ImageView) findViewById(R.id.talk_activity_large_image_view);
        largeImageGroup = (ViewGroup) findViewById(R.id.talk_activity_large_image_view_group);
        // The full-size image uses the adapter as its click listener, whose onClick hides the
        // overlay for this view's id.
        largeImage.setOnClickListener(adapter);

        loadTalks("");
    }

    @Override
    protected boolean shouldRegisterActivity() {
        return true;
    }

    /**
     * Hides the keyboard whenever the screen is paused so it does not linger over another screen.
     */
    @Override
    public void onPause() {
        hideKeyboard();
        super.onPause();
    }

    private int getDefaultPage() {
        return 1;
    }

    /**
     * Shows each message as a left or right bubble with either text or a picture. It also opens
     * and closes the full-size image overlay through its onClick.
     */
    class TalkAdapter extends BaseAdapter implements View.OnClickListener {
        private LayoutInflater inflater;
        private Context context;
        private List<ReplyList.ReplyItem> talks;

        public TalkAdapter(Context context, List<ReplyList.ReplyItem> feedbacks) {
            this.talks = feedbacks;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return talks != null ? talks.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return talks != null ? talks.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change when older items are inserted at the front.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TalkViewHolder holder = null;
            // Click listeners are attached once when a row is inflated. Recycled rows keep them
            // and get their holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.talk_item, null);
                holder = new TalkViewHolder(convertView);
                holder.leftImage.setOnClickListener(this);
                holder.rightImage.setOnClickListener(this);
                convertView.setTag(holder);
            } else {
                holder = (TalkViewHolder) convertView.getTag();
            }

            ReplyList.ReplyItem item = (ReplyList.ReplyItem) getItem(position);
            if (item != null) {

                // A replyUid of 0 puts the item on the right with the current user's avatar; any
                // other value puts it on the left with the item's own avatar.
                if (item.replyUid == 0) {
                    holder.leftLayout.setVisibility(View.GONE);
                    holder.rightLayout.setVisibility(View.VISIBLE);
                    UserProfile userInfo = AccountManager.getInstance().getUserInfo();
                    // The avatar url is kept as the view's tag so a recycled row already showing
                    // that url does not load it again.
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.headImgUrl) && !userInfo.headImgUrl.equals(holder.rightHeader.getTag())) {
                        holder.rightHeader.setTag(userInfo.headImgUrl);
                        ImageLoader.displayImage(holder.rightHeader, userInfo.headImgUrl, R.drawable.default_user_head_view);
                    }

                    if (item.pic != null && item.pic.url != null && item.pic.url.length() > 0) {
                        // The text is made INVISIBLE rather than GONE when a picture is shown. The
                        // picture url is stored in the image's tag for onClick to open full size.
                        holder.rightText.setVisibility(View.INVISIBLE);
                        holder.rightImage.setTag(item.pic.url);
                        holder.rightImage.setVisibility(View.VISIBLE);
                        ImageLoader.displayImageSafely(holder.rightImage, item.pic.url);
                    } else {
                        holder.rightText.setText(TextFormatter.getInstance().format(context, item.content));
                        holder.rightText.setVisibility(View.VISIBLE);
                        holder.rightImage.setVisibility(View.GONE);
                    }

                } else {
                    holder.leftLayout.setVisibility(View.VISIBLE);
                    holder.rightLayout.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(item.avatar) && !item.avatar.equals(holder.rightHeader.getTag())) {
                        holder.leftHeader.setTag(item.avatar);
                        ImageLoader.displayImageSafely(holder.leftHeader, item.avatarThumb());
                    }

                    if (item.pic != null && item.pic.url != null && item.pic.url.length() > 0) {
                        holder.leftText.setVisibility(View.INVISIBLE);
                        holder.leftImage.setTag(item.pic.url);
                        holder.leftImage.setVisibility(View.VISIBLE);
                        ImageLoader.displayImageSafely(holder.leftImage, item.pic.url);
                    } else {
                        holder.leftText.setText(TextFormatter.getInstance().format(context, item.content));
                        holder.leftText.setVisibility(View.VISIBLE);
                        holder.leftImage.setVisibility(View.GONE);
                    }
                }

            }

            return convertView;
        }

        public class TalkViewHolder {
            View timeLine;
            TextView timeText;
            CircleImageView leftHeader;
            TextView leftText;
            ImageView leftImage;
            CircleImageView rightHeader;
            TextView rightText;
            ImageView rightImage;
            View rightLayout;
            View leftLayout;

            public TalkViewHolder(View convertView) {
                timeLine = convertView.findViewById(R.id.time_line);
                timeText = (TextView) convertView.findViewById(R.id.tv_time);
                leftHeader = (CircleImageView) convertView.findViewById(R.id.iv_talk_item_header_left);
                leftText = (TextView) convertView.findViewById(R.id.tv_talk_item_text_left);
                leftImage = (ImageView) convertView.findViewById(R.id.iv_talk_item_left);
                rightHeader = (CircleImageView) convertView.findViewById(R.id.iv_talk_item_header_right);
                rightText = (TextView) convertView.findViewById(R.id.tv_talk_item_text_right);
                rightLayout = convertView.findViewById(R.id.rl_talk_item_right);
                leftLayout = convertView.findViewById(R.id.rl_talk_item_left);
                rightImage = (ImageView) convertView.findViewById(R.id.iv_talk_item_right);
            }
        }

        /**
         * A tap on either bubble image hides the keyboard and shows that image's url, read from
         * the tag set in getView, in the overlay. A tap on the overlay hides it again.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_talk_item_left:
                case R.id.iv_talk_item_right:
                    hideKeyboard();
                    ImageLoader.displayImageSafely(largeImage, (String) v.getTag());
                    largeImageGroup.setVisibility(View.VISIBLE);
                    break;
                case R.id.talk_activity_large_image_view:
                    largeImageGroup.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }
}
