/*
 * Hosts a face picker under a text input: after XML inflation it reads the face groups from the
 * TextFormatter singleton, builds one 7-column GridView page per group, and pages them in a
 * ViewPager with a row of dot indicators. The page list and the indicator list both carry a
 * transparent placeholder at each end, so grid page i sits at pager position i+1 and currentPage
 * is kept as position minus one to index faceAdapters. Tapping a face inserts its formatted span
 * at the cursor of the target EditText, the delete face removes one character or a whole bracketed
 * token, and the face button toggles the picker through a delayed Handler message.
 */
package com.apps.tens.widget.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.apps.tens.R;

import java.util.ArrayList;
import java.util.List;

import platform.face.AdViewHolder;
import platform.face.BannerPagerAdapter;
import platform.face.FaceAdapter;
import platform.face.TextFormatter;

public class FaceRelativeLayout extends RelativeLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

    private Context context;                                // 上下文对象
    private ViewPager viewPager;                            // 展示表情的viewPager
    private View faceChooseView;                                // 显示表情的外层View
    private EditText detailInput;                            // 消息输入框
    /**
     * When set, it replaces detailInput as the edit target on the next face tap and stays so from
     * then on.
     */
    private EditText editView;
    private LinearLayout indicatorContainer;                        // 包裹表情页指示点的LinearLayout
    private ArrayList<View> pageViews;                        // viewpager、表情视图数组
    private ArrayList<ImageView> pageIndicators;                    // 表情页指示点数组
    /**
     * One list of items per grid page, taken from TextFormatter in onFinishInflate; its size fixes
     * the page count.
     */
    private List<List<AdViewHolder>> faceGroups;
    private int currentPage = 0;                            // 当前页
    private List<FaceAdapter> faceAdapters;                        // 每页表情的适配器
    private OnHideSoftKeyboardListener hideKeyboardListener;//隐藏键盘的监听器
    private OnChoosePhotoListener choosePhotoListener;
    private OnCorpusSelectedListener corpusSelectedListener;
    /**
     * Flips the picker's visibility on each message; a no-argument Handler binds to the looper of
     * the thread that builds the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (faceChooseView.getVisibility() == View.VISIBLE) {
                faceChooseView.setVisibility(View.GONE);
            } else {
                faceChooseView.setVisibility(View.VISIBLE);
            }
        }
    };

    public FaceRelativeLayout(Context context) {
        super(context);
        this.context = context;
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Needs pageViews and pageIndicators already built; starts on pager item 1, the first real
     * grid, and sets currentPage to 0 to match it.
     */
    private void setupPager() {
        BannerPagerAdapter adapter = new BannerPagerAdapter(pageViews);

        viewPager.setAdapter(adapter);

        //默认开始显示的位置
        viewPager.setCurrentItem(1);
        currentPage = 0;

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // At a placeholder position this briefly holds -1 or one past the last adapter;
                // the jump below selects a real page, and that selection fires this callback again
                // and resets it.
                currentPage = arg0 - 1;
                updateIndicators(arg0);
		
		/*
         * 首尾各有一个不可见的占位View，
		 * 滑到首尾时跳回相邻的表情页，并更新其指示标志
		 */
                if (arg0 == pageIndicators.size() - 1
                        || arg0 == 0) {
                    // With three groups pageViews has five entries and positions 1 to 3 are grids;
                    // landing on 4 jumps to 3 and highlights dot 3, landing on 0 jumps to 1 and
                    // highlights dot 1.
                    if (arg0 == 0) {
                        viewPager.setCurrentItem(arg0 + 1);// 跳回第一页
                        // 再跳转之后我们将其显示到位置为1
                        pageIndicators.get(1).setBackgroundResource(
                                R.drawable.d2);
                    } else {
                        viewPager.setCurrentItem(arg0 - 1);// 跳回最后一页
                        // 高亮最后一页的指示标
                        pageIndicators.get(arg0 - 1).setBackgroundResource(
                                R.drawable.d2);
                    }

                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * vp_contains, ed_dis_detail, iv_image and btn_face must exist in the inflated layout;
     * btn_photo is optional and only gets a listener when present.
     */
    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_contains);
        detailInput = (EditText) findViewById(R.id.ed_dis_detail);
        indicatorContainer = (LinearLayout) findViewById(R.id.iv_image);
        detailInput.setOnClickListener(this);
        findViewById(R.id.btn_face).setOnClickListener(this);
        View btn = findViewById(R.id.btn_photo);

        if (btn != null) {
            btn.setOnClickListener(this);
        }

        faceChooseView = findViewById(R.id.ll_facechoose);
    }

    /**
     * Order matters: views are bound before pages are built, indicators are counted from
     * pageViews, and the pager listener reads pageIndicators.
     */
    private void initLayout() {
        bindViews();
        createFaceViews();
        createIndicators();
        setupPager();
    }

    /**
     * One dot per pager entry, placeholders included, so a dot's index equals its pager position;
     * the two end dots are hidden.
     */
    private void createIndicators() {
        pageIndicators = new ArrayList<ImageView>();

        for (int i = 0; i < pageViews.size(); i++) {

            ImageView indicator = new ImageView(context);
            indicator.setBackgroundResource(R.drawable.d1);
            // Margin
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 10;
            params.rightMargin = 10;
            params.width = 8;
            params.height = 8;

            indicatorContainer.addView(indicator, params);
            // 第一个和最后个都不显示
            if (i == 0 || i == pageViews.size() - 1) {
                indicator.setVisibility(View.GONE);
            }
            //因为第一个是不显示的，所以这里我们指定了第二个为选中状态
            if (i == 1) {
                indicator.setBackgroundResource(R.drawable.d2);
            }
            pageIndicators.add(indicator);
        }
    }

    /**
     * Pages are a placeholder, one grid per group in order, then a placeholder; the adapter for
     * group i is stored at faceAdapters index i, which is why currentPage is position minus one.
     * With no groups the list holds only the two placeholders.
     */
    private void createFaceViews() {// 分页创建表情图
        //这里得先放一个不可见的View，第一页的指示标是第二个ImageView
        pageViews = new ArrayList<View>();
        View nullView1 = new View(context);
        // 表情页从位置1开始，所以先加一个透明的View占位
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);

        faceAdapters = new ArrayList<FaceAdapter>();
        for (int i = 0; i < faceGroups.size(); i++) {
            GridView gridView = new GridView(context);
            FaceAdapter adapter = new FaceAdapter(context, faceGroups.get(i));
            gridView.setAdapter(adapter);
            faceAdapters.add(adapter);
            gridView.setOnItemClickListener(this);
            gridView.setNumColumns(7);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(5, 0, 5, 0);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
            pageViews.add(gridView);
        }
        // 这里我们同样添加了一个不可见的View
        View nullView2 = new View(context);
        //设置透明背景
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView2);
    }

    /**
     * 隐藏表情选择器
     */
    public boolean hideFaceChooser() {
        // Returns true only when it hid a visible picker; false means nothing changed.
        if (faceChooseView.getVisibility() == View.VISIBLE) {
            faceChooseView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * 判断表情选择器是否可见
     */
    public boolean isFaceChooserShowing() {
        return faceChooseView.getVisibility() == View.VISIBLE;
    }

    /**
     * 监听事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_face) {
            if (hideKeyboardListener != null) {
                hideKeyboardListener.onHideSoftKeyboard();
            }
            // The hide-keyboard callback runs first and the visibility toggle runs 50 ms later
            // through the handler, not inside this click.
            handler.sendMessageDelayed(handler.obtainMessage(), 50);
        } else if (id == R.id.ed_dis_detail) {
            if (faceChooseView.getVisibility() == View.VISIBLE) {
                faceChooseView.setVisibility(View.GONE);
            }
        } else if (id == R.id.btn_photo) {
            if (choosePhotoListener != null) {
                choosePhotoListener.onChoosePhoto();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every instance shares the singleton's group lists; layout building waits until the
        // children exist after inflation, so a view built only in code never runs initLayout and
        // its other methods meet null fields.
        faceGroups = TextFormatter.getInstance().faceGroups;
        initLayout();

    }

    /**
     * 表情选择监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // currentPage selects the adapter of the visible grid, so position indexes into that
        // page's items.
        AdViewHolder corpus = (AdViewHolder) faceAdapters.get(currentPage).getItem(position);

        if (editView != null) {
            detailInput = editView;
        }
        //删除表情操作
        if (corpus.getResId() == R.drawable.face_del_icon) {
            // Only text before the cursor is examined. Example: "hi[smile]" with cursor 9 ends in
            // "]" and the last "[" is at 2, so indices 2 to 9 are removed leaving "hi"; without a
            // closing bracket one character is removed, and at cursor 0 nothing is.
            int selection = detailInput.getSelectionStart();
            String text = detailInput.getText().subSequence(0, selection)
                    .toString();
            if (selection > 0) {
                if ("]".equals(text.substring(selection - 1, selection))
                        && text.lastIndexOf("[") >= 0) {
                    int end = text.lastIndexOf("[");
                    Editable text2 = detailInput.getText();
                    text2.delete(end, selection);
                    // Only the bracket branch returns early; the single-character branch falls
                    // through to the insert check below.
                    return;
                }
                Editable text2 = detailInput.getText();
                text2.delete(selection - 1, selection);
            }
        }

        //插入的表情
        if (!TextUtils.isEmpty(corpus.getName())) {
            if (corpusSelectedListener != null) {
                corpusSelectedListener.onCorpusSelected(corpus);
            }
            // The span built from the item's drawable and name is inserted at the cursor, after
            // the corpus listener has been told of the choice, and is then passed to
            // onFaceInserted.
            SpannableString spannableString = TextFormatter.getInstance().format(getContext(), corpus.getResId(), corpus.getName());
            int index = detailInput.getSelectionStart();
            Editable editable = detailInput.getText();
            editable.insert(index, spannableString);
            if (hideKeyboardListener != null) {
                hideKeyboardListener.onFaceInserted(spannableString);
            }
        }
    }

    public void setEditView(EditText editView) {
        this.editView = editView;
    }

    public void setOnhideSoftKeyboardListener(OnHideSoftKeyboardListener listener) {
        this.hideKeyboardListener = listener;
    }

    public void setOnChoosePhotoListener(OnChoosePhotoListener listener) {
        this.choosePhotoListener = listener;
    }

    public void setOnCorpusSelectedListener(OnCorpusSelectedListener listener) {
        this.corpusSelectedListener = listener;
    }

    /**
     * 更新表情页指示点
     */
    public void updateIndicators(int postition) {
        for (int i = 1; i < pageIndicators.size(); i++) {
            if (postition == i) {
                pageIndicators.get(i).setBackgroundResource(R.drawable.d2);
            } else {
                pageIndicators.get(i).setBackgroundResource(R.drawable.d1);
            }
        }
    }

    /**
     * Receives the face button's keyboard-hide request and every span inserted by onItemClick.
     */
    public interface OnHideSoftKeyboardListener {
        void onHideSoftKeyboard();

        void onFaceInserted(SpannableString value);
    }

    public interface OnChoosePhotoListener {
        void onChoosePhoto();
    }

    public interface OnCorpusSelectedListener {
        void onCorpusSelected(AdViewHolder value);

        void onDismiss();
    }

}
