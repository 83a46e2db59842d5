/*
 * Runs the full-screen novel reader. It restores saved display preferences, loads the book's
 * chapter list from the network with a cached fallback, and passes menu, catalog, seek bar and
 * volume-key input to readerView. Display settings are held as indexes into the static tables
 * below: onCreate turns stored preference values back into indexes, and onPause writes them out
 * again. Most navigation actions also post an EventBus TurnEvent, whose handler here checks login
 * state, reports the actual read and flushes the reading-time sample in readRecord. Bookshelf,
 * bookmark, reminder, subscription and purchase actions each go through a network handler that
 * updates menu widgets in its callbacks, and login screens come back through onActivityResult.
 */
package com.apps.tens.reader;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.apps.tens.R;
import com.apps.tens.account.AccountManager;
import com.apps.tens.fihat.user.UserInfoWrapper;
import com.apps.tens.active.ReadStatReporter;
import com.apps.tens.active.nn.ReadStat;
import com.apps.tens.bookshelf.bean.NovelItem;
import com.apps.tens.common.ConfigStore;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.gaannag.PayResult;
import com.apps.tens.common.guide.GuideHelper;
import com.apps.tens.common.guide.HInnerGuideActivity;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.share.ShareLauncher;
import com.apps.tens.common.share.ShareEvent;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.NavigationUtils;
import com.apps.tens.common.utils.AppInfo;
import com.apps.tens.common.utils.CacheUtil;
import com.apps.tens.common.utils.DialogUtils;
import com.apps.tens.common.utils.NetworkUtil;
import com.apps.tens.common.utils.NightModeUtil;
import com.apps.tens.common.utils.PrefsStore;
import com.apps.tens.common.utils.TextTranslator;
import com.apps.tens.common.utils.StandardDialog;
import com.apps.tens.common.utils.ToastUtil;
import com.apps.tens.common.utils.loadingdialog.view.LoadingDialog;
import com.apps.tens.find.ReceiveRedPointActivity;
import com.apps.tens.find.bean.ReceiveRedPacketEvent;
import com.apps.tens.ainannt.ChapterPayInfo;
import com.apps.tens.ainannt.ChapterReadInfo;
import com.apps.tens.ainannt.NovelInfo;
import com.apps.tens.model.ReaderClosedEvent;
import com.apps.tens.model.ReaderRefreshEvent;
import com.apps.tens.ainannt.ScheduleList;
import com.apps.tens.ainannt.ShareContent;
import com.apps.tens.novelcatalog.NovelCatalogsFragment;
import com.apps.tens.novelcomments.NovCommentsActivity;
import com.apps.tens.noveldetail.NovDetailActivity;
import com.apps.tens.noveldownload.NovDownLoadDialogActivity;
import com.apps.tens.noveldownload.bean.CountBean;
import com.apps.tens.noveldownload.NovelDownLoadManager;
import com.apps.tens.personalcenter.LoginActivity;
import com.apps.tens.reader.annn.PageEvent;
import com.apps.tens.reader.event.HideShareIncomeEvent;
import com.apps.tens.reader.annn.PageTurningChangedEvent;
import com.apps.tens.reader.annn.ReaderDefaults;
import com.apps.tens.reader.annn.ToggleState;
import com.apps.tens.reader.annn.TurnEvent;
import com.apps.tens.reward.ChooseRewardPriceActivity;
import com.apps.tens.reader.event.ParagraphTalkEvent;
import com.apps.tens.reader.event.ReadSegment;
import com.apps.tens.tts.SpeechResourceManager;
import com.apps.tens.tts.TtsPlayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import de.greenrobot.event.EventBus;
import me.panpf.sketch.Sketch;
import me.panpf.sketch.SketchImageView;

import platform.http.handler.EmptyBodyHandler;
import platform.http.handler.JsonObjectHandler;
import platform.http.handler.StrictJsonHandler;
import platform.http.response.BaseResponse;
import platform.http.response.TextResponse;

/**
 * Listens to its own menu clicks, toggle changes and the progress seek bar, and takes chapter and
 * bookmark picks from the embedded catalog fragment. EventBus delivers the onEventMainThread
 * handlers from register in onCreate until unregister in onDestroy.
 */
public class HReaderActivity extends BaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener,
        NovelCatalogsFragment.ChapterListener, NovelCatalogsFragment.BookmarkSelectListener {

    /**
     * When this extra is present, its chapter takes priority over the cached last-read chapter in
     * initNovel.
     */
    public static final String KEY_CHAPTER_ORDER = "CHAPTER_ORDER";
    /**
     * Fallback chapter extra. initNovel reads it only when there is neither a KEY_CHAPTER_ORDER
     * extra nor a cached novel.
     */
    public static final String KEY_LINE_CHAPTER_ORDER = "LINE_CHAPTER_ORDER";
    public static final String KEY_LAST_READ_CHAPTER_ORDER = "LAST_READ_CHAPTER_ORDER";
    /**
     * Only the presence of this extra is checked, and it turns off the closing transition in
     * finish.
     */
    public static final String KEY_FROM_BOOKSHELF = "PARAM_KEY_FROM_BOOKSHELF";

    /**
     * Stores the column of the chosen TEXT_SIZES entry, not its index, so onCreate has to search
     * the table for the nearest entry when reading it back.
     */
    private static final String KEY_READER_BODY_TEXT_SIZE = "READER_BODY_TEXT_SIZE";
    /**
     * Volume-key page turning defaults to on whenever this preference has never been written.
     */
    private static final String KEY_PAGE_TURNING_VOLUME_SETTING = "READER_PAGE_TURNING_VOLUME_SETTING";
    /**
     * This key and KEY_READER_BACKGROUND_COLOR together identify the palette: onCreate picks the
     * COLOR_SETTINGS entry whose buttonColor and backgroundColor both match the stored pair.
     */
    private static final String KEY_READER_BACKGROUND_RESOURCE = "READER_BACKGROUND_RESOURCE";
    private static final String KEY_READER_NIGHT_MODE = "READER_NIGHT_MODE";
    private static final String KEY_READER_BACKGROUND_COLOR = "READER_BACKGROUND_COLOR";
    /**
     * Holds the raw value from PAGE_TURNING_SETTINGS rather than the menu index, so onCreate maps
     * it back to an index.
     */
    private static final String KEY_READER_PAGE_TURNING_SETTING = "READER_PAGE_TURNING_SETTING";

    /**
     * Request codes for screens started for a result. onActivityResult dispatches on them, and the
     * login codes re-run the interrupted action once the user is logged in.
     */
    static final int REQUEST_CODE_RELOAD = 1;
    static final int REQUEST_CODE_LOGIN = 2;
    static final int REQUEST_CODE_RESET = 3;
    private static final int REQUEST_CODE_RESERVED = 3;

    static final int REQUEST_LOGIN_REWARD = 4;
    static final int REQUEST_GUIDE = 5;
    static final int REQUEST_GIFT_LOGIN = 6;

    /**
     * The index is the menu choice kept in pageTurnSetting, and the element is the value passed to
     * readerView and persisted. Reading back, a stored 0 maps to index 1 and a stored 3 maps to
     * index 0.
     */
    private static final int[] PAGE_TURNING_SETTINGS = {3, 0};

    /**
     * Ordered text size steps. setTextSizeIndex clamps to the 19 entries, and each entry's column
     * is what the menu shows and what onPause saves.
     */
    private static final PagePosition[] TEXT_SIZES = {
            new PagePosition(11, 16,12), new PagePosition(11, 17,13), new PagePosition(11, 18,14), new PagePosition(11, 19,15),
            new PagePosition(11, 20,16), new PagePosition(11, 21,17), new PagePosition(11, 22,18), new PagePosition(11, 23,19),
            new PagePosition(11, 24,20), new PagePosition(11, 25,21), new PagePosition(11, 26,22), new PagePosition(11, 27,23),
            new PagePosition(11, 28,24), new PagePosition(11, 29,25), new PagePosition(11, 30,26), new PagePosition(11, 31,27),
            new PagePosition(11, 32,28), new PagePosition(11, 33,29), new PagePosition(11, 34,30),
    };

    /**
     * Day palettes, indexed in the same order as colorButtons, so the color button at position n
     * applies entry n.
     */
    private static final ReaderColorScheme[] COLOR_SETTINGS = {
            new ReaderColorScheme(-592138, -10066330, -13421773, -13421773, -13421773,
                    -6710887, -986896, 0, R.drawable.reader_load_333333, -6710887), // 0
            new ReaderColorScheme(-2236963, -10066330, -13487566, -13487566, -13487566,
                    -6710887, 150994944, 0, R.drawable.reader_load_323232, -10066330), // 1
            new ReaderColorScheme(-1779000, -12568014, -12568014, -12568014, -12568014,
                    -8227486, 150994944, 0, R.drawable.reader_load_403a32, -9937586), // 2
            new ReaderColorScheme(-2890541, -10654628, -13485532, -13485532, -13485532,
                    -8351616, 150994944, 0, R.drawable.reader_load_323a24, -10654628), // 3
            new ReaderColorScheme(-1779000, -12568014, -12568014, -12568014, -12568014,
                    -8227486, 150994944, R.drawable.reader_texture_background_1, R.drawable.reader_load_403a32, -9937586), // 4
            new ReaderColorScheme(-11842739, -8158333, -4473925, -4473925, -4473925,
                    -9211021, 167772159, 0, R.drawable.reader_load_bbbbbb, -8158333)  // 5
    };

    /**
     * Replaces the day palette while night mode is on. colorIndex is kept meanwhile, so leaving
     * night mode restores the day palette that was chosen before.
     */
    private static final ReaderColorScheme NIGHT_COLOR_SETTING = new ReaderColorScheme(
            -14212320, -10987432, -10066330, -10066330, -7895161, -8421505,
            167772159, 0, R.drawable.reader_load_878787, -8421505);
    /**
     * A single layout; onCreate always selects index 0.
     */
    private static final LayoutSetting[] LAYOUT_SETTINGS = {
            new LayoutSetting(0, 20, 20, 44, 10, 11, 20, 40, 10, 16)
    };

    public ReaderView readerView;
    private View menuView;
    public NovelInfo novel = new NovelInfo();

    private View normalMenuView;
    private View settingMenuView;
    private TextView ratingText;
    private TextView chapterTitleText;
    private ImageView simplifiedToggleIcon;
    private ImageView downloadIcon;
    private ImageView redPacketIcon;
    private ImageView speakIcon;
    public AutoReadHelper autoReadHelper;
    private SpeakViewHolder speakHolder;
    private ImageView closeShareIcon;
    private SketchImageView shareImage;
    private RelativeLayout shareIncomeLayout;
    private View catalogView;
    private ImageView catalogBackIcon;
    private View moreMenuView;
    private CompoundButton nightModeToggle;
    private View progressMenuView;
    private View progressDesView;
    private View previousChapterView;
    private TextView progressText;
    private SeekBar progressSeekBar;
    private View nextChapterView;
    private TextView textSizeText;
    private View smallerTextSizeView;
    private View textSizeLargerView;
    private CompoundButton moreToggle;
    private CompoundButton settingToggle;
    private ImageView lightMaskView;
    private SeekBar lightSeekBar;
    public TextView eyeProtectMask;
    private ImageView notificationIcon;
    private TextView bookmarkText;
    private CompoundButton[] colorButtons;
    private LoadingDialog loadingDialog;
    /**
     * Assigned outside this class. A successful PayResult shows the purchase confirmation only
     * while this is non-null, and either button of that dialog clears it.
     */
    ChapterReadInfo.BookBuyPopup pendingOrder;

    /**
     * Set while a consumption-remind request is in flight so repeated taps send nothing; the
     * request's onFinish clears it.
     */
    private boolean subscribing = false;
    private TextView subscribeText;
    private View lineView;
    private View addToShelfView;
    private NovelCatalogsFragment catalogFragment;
    /**
     * 0 means the menu currently offers to turn auto-subscribe off. The subscription click sends
     * the opposite remind value and flips this field only when the request succeeds.
     */
    private int autoSubscribeState;

    private String novelId;
    /**
     * Grows on each onResume by the time elapsed since lastPauseTime, which onCreate and onPause
     * both set.
     */
    public long readDuration = 0L;
    public long createTime = 0L;
    private long lastPauseTime = 0L;

    private boolean nightMode;
    private int colorIndex;
    private int textSizeIndex;
    private int layoutIndex;
    /**
     * Index into PAGE_TURNING_SETTINGS, not the value sent to readerView.
     */
    private int pageTurnSetting;

    /**
     * Chapter index and page count captured each time the menu opens. The catalog back icon
     * returns the reader to this spot after a chapter jump.
     */
    private int lastCatalogOrder = -1;
    private int lastPageIndex = 0;
    /**
     * Set when the user drags the progress bar, so showMenu keeps the progress description
     * visible. hideMenu clears it.
     */
    private boolean progressChanged = false;
    /**
     * When false, finish drops the closing animation.
     */
    public boolean animateFinish = true;
    /**
     * Set in onCreate and cleared in onDestroy. showLoading and hideLoading do nothing while it is
     * false.
     */
    private boolean active = false;
    private ChapterPayInfo.RedPacketInfo redPacketInfo;
    /**
     * Reading-time sample in progress. resetReadTimer replaces it with a new object and a fresh
     * timestamp after each report and on every resume.
     */
    ReadStat readRecord = new ReadStat();

    /**
     * The reader moves to chapter i only when i differs from the current page's index, so choosing
     * the current chapter keeps the page position. The progress menu is refreshed only for indexes
     * present in paragraphMap or for the page before the first chapter; any other index moves the
     * view without touching the menu.
     */
    private void jumpToChapter(int i) {
        if (i == 2147418114){          //如果是结束页
            readerView.handleBookEnd();
        }else{
            ReaderPage currentPage = readerView.currentPage;
            if (currentPage != null && currentPage.index != i)
                readerView.setChapterPage(i, 0);
            if (novel.paragraphMap.get(i) != null
                    || i == 2147418114 || i == 2147418113) {
                updateProgressMenu(i);
            }
        }
    }

    /**
     * paragraphs is cleared first because copyNovelInfo only appends to it. readerView receives
     * the novel object before loadChapterInfo fills it asynchronously.
     */
    private void initNovel() {
        novel.paragraphs.clear();

        int chapterOrder, extra;

        // Priority order: the KEY_CHAPTER_ORDER extra with flag 0, then the cached novel's last
        // read order and extra flag, then KEY_LINE_CHAPTER_ORDER with flag 0. Both extras default
        // to -2 when missing.
        if (getIntent().hasExtra(KEY_CHAPTER_ORDER)) {
            chapterOrder = getIntent().getIntExtra(KEY_CHAPTER_ORDER, -2);
            extra = 0;
        } else {
            NovelInfo cachedNovel = CacheUtil.loadNovel(this.novelId);
            if (cachedNovel != null) {
                chapterOrder = cachedNovel.lastReadOrderNum;
                extra = cachedNovel.extraFlag;
            } else {
                chapterOrder = getIntent().getIntExtra(KEY_LINE_CHAPTER_ORDER, -2);
                extra = 0;
            }
        }

        novel.lastReadOrderNum = chapterOrder;
        novel.extraFlag = extra;
        novel.novelId = novelId;
        readerView.setNovel(novel);
        loadChapterInfo();
    }

    /**
     * Animates only the view's x position, over 200 ms from start to end. Callers must call start
     * on the returned animator themselves.
     */
    private ValueAnimator createSlideAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                view.setX(value);
            }
        });
        return animator;
    }

    private void hideCatalog() {
        catalogView.setVisibility(View.INVISIBLE);
    }

    /**
     * The cache write is skipped only when a cached copy exists, both chapter lists are non-empty
     * and the same length, and every pair at the same position has equal updateTime. In every
     * other case the novel is written, including when either list is empty. Example: cached times
     * [5, 7] against new times [5, 8] differ at position 1, so the novel is saved.
     */
    private void saveNovelIfChanged(NovelInfo novel) {
        NovelInfo old = CacheUtil.loadNovel(novelId);
        if (old != null) {
            ArrayList<ChapterPayInfo> ats = old.paragraphs;
            ArrayList<ChapterPayInfo> bts = novel.paragraphs;
            if (ats != null && ats.size() != 0 && bts != null && bts.size() != 0) {
                if (ats.size() == bts.size()) {
                    boolean isSame = true;
                    for (int a = 0; a < ats.size(); a++) {
                        if (ats.get(a).updateTime != bts.get(a).updateTime) {
                            isSame = false;
                            break;
                        }
                    }
                    if (isSame) {
                        return;
                    }
                }
            }
        }
        CacheUtil.cacheNovel(novel);
    }

    private void setLayoutIndex(int i) {
        layoutIndex = i;
        readerView.setLayoutSetting(LAYOUT_SETTINGS[i]);
    }

    /**
     * Also disables the catalog back icon and clears progressChanged, so the next showMenu hides
     * the progress description unless the bar is dragged again.
     */
    private void hideMenu() {
        menuView.setVisibility(View.INVISIBLE);
        enterFullScreen();
        catalogBackIcon.setEnabled(false);
        progressChanged = false;
    }

    /**
     * setting is an index into PAGE_TURNING_SETTINGS; readerView receives the mapped value.
     */
    private void setPageTurning(int setting) {
        pageTurnSetting = setting;
        readerView.setPageTurningSetting(PAGE_TURNING_SETTINGS[setting]);
    }

    /**
     * Clamps i to the table range: -1 becomes 0 and 19 becomes 18. The smaller button is disabled
     * at index 0 and the larger button at the last index. The entry's column is shown in the menu,
     * and the whole entry is passed to readerView.
     */
    private void setTextSizeIndex(int i) {
        i = Math.max(i, 0);
        PagePosition[] sizes = TEXT_SIZES;
        i = Math.min(i, sizes.length - 1);
        smallerTextSizeView.setEnabled(i > 0);
        textSizeText.setText(Integer.toString(sizes[i].column));
        textSizeLargerView.setEnabled(i < sizes.length - 1);
        textSizeIndex = i;
        readerView.setTextSizeSetting(sizes[i]);
    }

    /**
     * Fetches novel details. On success it copies them into the shared novel, refreshes the cover
     * page, catalog and reminder icon, and then requests recommendations. Both paths of that
     * second request end in saveNovelIfChanged.
     */
    private void loadChapterInfo() {
        CacheUtil.loadNovelDetail(this, novelId, new StrictJsonHandler<NovelInfo>(){
            @Override
            public void onSuccess(@NonNull NovelInfo novel) {
                ratingText.setText(novel.commentNum == 0 ? "" : Integer.toString(novel.commentNum));
                copyNovelInfo(novel);
                updateNotificationIcon();
                readerView.refreshCoverPage();
                catalogFragment.setCatalog(HReaderActivity.this.novel);
                // The recommendation list type is chosen by isDone: "1" selects the finished-book
                // list, and any other value selects the other list.
                CacheUtil.loadRecommendBook(HReaderActivity.this, novel.novelId,
                        novel.isDone.equals("1") ? "book_finish" : "book_tbc", new StrictJsonHandler<NovelInfo>() {
                            @Override
                            public void onSuccess(@NonNull NovelInfo result) {
                                HReaderActivity.this.novel.recBooks = result.recBooks;
                                saveNovelIfChanged(HReaderActivity.this.novel);
                                readerView.refreshCoverPage();
                            }

                            @Override
                            protected void preHandle(BaseResponse response) {
                                saveNovelIfChanged(HReaderActivity.this.novel);
                            }
                        });
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void preHandle(BaseResponse response) {
                response.setSuccess(true);
                NovelInfo cachedNovel = CacheUtil.loadNovel(novelId);
                if (cachedNovel != null) {
                    cachedNovel.paragraphs.remove(0);
                    copyNovelInfo(cachedNovel);
                    for (ChapterPayInfo chapter : HReaderActivity.this.novel.paragraphs) {
                        chapter.payStatusText = "";
                    }
                    catalogFragment.setCatalog(HReaderActivity.this.novel);
                } else {
                    readerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is skipped if the activity started finishing during the
                            // delay.
                            if (!isFinishing()) {
                                final StandardDialog dialog = DialogUtils.showStandardDialog(HReaderActivity.this);
                                if (dialog == null) {
                                    return;
                                }
                                dialog.setMessage("目录加载失败，点击重试");
                                dialog.setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setPositiveButton("<font color='#ef3a3a'>重试</font>", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadChapterInfo();
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                    }, 350);
                }
            }
        });
    }

    /**
     * Passing null unchecks both moreToggle and settingToggle; passing one of them leaves that one
     * as it is. Unchecking a checked toggle fires onCheckedChanged, which for moreToggle hides the
     * more menu.
     */
    private void uncheckOtherToggles(CompoundButton compoundButton) {
        if (moreToggle != compoundButton) {
            moreToggle.setChecked(false);
        }
        if (settingToggle != compoundButton) {
            settingToggle.setChecked(false);
        }
    }

    /**
     * Makes the catalog visible and, when a page is loaded, marks that page's chapter as current
     * in the catalog fragment.
     */
    private void showCatalog() {
        catalogView.setVisibility(View.VISIBLE);
        ReaderPage readerChapter = readerView.currentPage;
        if (readerChapter != null) {
            catalogFragment.setCurrentChapter(readerChapter.index);
        }
    }

    /**
     * openRemind equal to 1 selects the checked icon; any other value selects the unchecked one.
     */
    private void updateNotificationIcon() {
        notificationIcon.setImageDrawable(novel.openRemind == 1 ?
                getResources().getDrawable(R.drawable.reader_menu_notification_menu_item_checked) :
                getResources().getDrawable(R.drawable.reader_menu_notification_menu_item_not_checked));
    }

    /**
     * Chapters are appended, not replaced, so callers must clear novel.paragraphs beforehand.
     * inShelf is only ever raised to 1 here, never lowered, so a shelf add made during this
     * session survives a later copy whose inShelf is 0.
     */
    private void copyNovelInfo(NovelInfo novelInfo) {
        novel.pic = novelInfo.pic;
        novel.utime = novelInfo.utime;
        novel.novelId = novelInfo.novelId;
        novel.novelName = novelInfo.novelName;
        novel.pic = novelInfo.pic;
        novel.summary = novelInfo.summary;
        novel.authorName = novelInfo.authorName;
        novel.isHonor = novelInfo.isHonor;
        novel.isDone = novelInfo.isDone;
        novel.price = novelInfo.price;

        novel.paragraphs.addAll(novelInfo.paragraphs);
        if (novelInfo.inBookshelf == 1){
            novel.inBookshelf = novelInfo.inBookshelf;
        }
        novel.openRemind = novelInfo.openRemind;
        novel.relatedRec = novelInfo.relatedRec;
        novel.shareContent = novelInfo.shareContent;
        novel.bookmarkStatus = novelInfo.bookmarkStatus;
        novel.paragraphNum = novelInfo.paragraphNum;
        novel.hotComments = novelInfo.hotComments;
        novel.commentNum = novelInfo.commentNum;
        novel.score = novelInfo.score;
    }

    private void openRewardActivity() {
        if (novel == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("novelName", novel.novelName);
        bundle.putString("novelId", novel.novelId);
        bundle.putString("novelAuthor", novel.authorName);
        bundle.putInt("from", 2);
        NavigationUtils.startActivityWithExtras(this, ChooseRewardPriceActivity.class, bundle);
    }

    /**
     * Without a login it opens LoginActivity and returns. onActivityResult then calls this method
     * again with the same finishAfter: REQUEST_GIFT_LOGIN stands for true and REQUEST_CODE_LOGIN
     * for false. With finishAfter true, the activity is closed from onFinish, not from onSuccess.
     */
    private void addToBookshelf(final boolean finishAfter) {
        if (!AccountManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            if (finishAfter) {
                startActivityForResult(intent, REQUEST_GIFT_LOGIN);
            } else {
                startActivityForResult(intent, REQUEST_CODE_LOGIN);
            }
            return;
        }
        if (novel == null) {
            return;
        }
        CacheUtil.addToBookshelf(novel.novelId, new EmptyBodyHandler() {

            private void onBookshelfAdded() {
                novel.inBookshelf = 1;
                ToastUtil.showToast("添加成功");
                updateAddToShelfView();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (finishAfter) {
                    finish();
                }
            }

            @Override
            protected void preHandle(BaseResponse response) {
                // A TextResponse carrying code 20004 is handled the same way as success: the book
                // is marked as shelved and the add button is hidden.
                if (response instanceof TextResponse && ((TextResponse) response).code == 20004) {
                    onBookshelfAdded();
                }
            }

            @Override
            public void onSuccess() {
                onBookshelfAdded();
            }
        });
    }

    /**
     * Clamps colorIdx to 0..5 and records it even in night mode. Checking the color button can
     * call back into onCheckedChanged, which calls this method again with night off. The steps
     * after that check then run in this outer call, so they decide the final night toggle and
     * readerView colors.
     */
    private void applyColorAndMode(boolean night, int colorIdx) {
        nightMode = night;
        colorIdx = Math.max(colorIdx, 0);
        colorIdx = Math.min(colorIdx, COLOR_SETTINGS.length - 1);
        colorIndex = colorIdx;
        colorButtons[colorIdx].setChecked(true);

        nightModeToggle.setChecked(night);
        nightModeToggle.setText(night ? "日间" : "夜间");
        if (night) {
            readerView.setColorSetting(NIGHT_COLOR_SETTING);
        } else {
            readerView.setColorSetting(COLOR_SETTINGS[colorIdx]);
        }

        NightModeUtil.applyNightMode(night);
    }

    /**
     * Resets lastReportedOrder to -100 before reloading the current page, as the UserInfoWrapper
     * handler also does. The reset result, the purchase dialog and any other PayResult use this.
     */
    private void reloadReader() {
        readerView.lastReportedOrder = -100;
        readerView.loadCurrentPage();
    }

    /**
     * The reader closes at once unless the book is missing both from the novel's inBookshelf flag
     * and from the locally cached shelf. In that case a prompt offers to add it, and both of its
     * buttons end up finishing the activity.
     */
    public void exitReader() {
        ArrayList<NovelItem> bookshelf = CacheUtil.loadBookshelf();
        boolean inBookshelf = false;
        if(bookshelf != null && bookshelf.size()>0)
            for (NovelItem novelItem : bookshelf) {
                // novelId must parse as a long here, because it is compared with each shelf item's
                // numeric id.
                if (novelItem.novelId == Long.parseLong(novelId)){              //是否添加到书架
                    inBookshelf = true;
                    break;
                }
            }

        if (novel != null && novel.inBookshelf != 1 && !inBookshelf) {
            final StandardDialog dialog = DialogUtils.showStandardDialog(this);
            // If no dialog can be shown, the method returns and the reader stays open.
            if (dialog == null) {
                return;
            }
            dialog.setCanceledOnTouchOutside(true);
            dialog.setMessage("喜欢就加入书架吧");
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton("加入書架", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToBookshelf(true);
                    dialog.dismiss();
                }
            });
            return;
        }
        finish();
    }

    /**
     * A page with charOffset above 0 counts as bookmarked, so the label offers removal. onClick
     * uses the same test to choose between deleting and adding a bookmark.
     */
    void updateBookmarkText(ReaderPage readerChapter) {
        if (readerChapter != null) {
            if (readerChapter.charOffset > 0) {
                bookmarkText.setText("取消书签");
            } else {
                bookmarkText.setText("添加书签");
            }
        }
    }

    @Override
    public void onBookmarkSelected(ScheduleList.ScheduleItem bookmark) {
        slideRedPacketOut();
        readerView.setChapterOrderAndPageProgress(bookmark.orderNum, bookmark.schedule);
        hideCatalog();
        EventBus.getDefault().post(new TurnEvent(TurnEvent.TurnType.TURN_TYPE_JUMP, bookmark.orderNum));
    }

    /**
     * With show false, the label and its divider are hidden and autoSubscribeState keeps its
     * previous value.
     */
    public void setAutoSubscribe(int autoSubscribe, boolean show) {
        if(show){
            subscribeText.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            autoSubscribeState = autoSubscribe;
            if(autoSubscribe == 0){
                subscribeText.setText("关闭自动订阅");
            }else{
                subscribeText.setText("开启自动订阅");
            }
        }else {
            subscribeText.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
    }

    /**
     * The banner appears only when showTimestamp is newer than the last dismissed timestamp.
     * Example: a stored 100 with showTimestamp 100 keeps it hidden, while a later icon stamped 150
     * shows it again. Dismissing stores the icon's timestamp.
     */
    public void showShareIncome(final ChapterPayInfo.ShowIcon showIcon) {
        long lastShow = PrefsStore.getLong("read_have_share_income_time", 0L);
        if(showIcon == null || showIcon.showTimestamp <= lastShow){
            shareIncomeLayout.setVisibility(View.GONE);
            return;
        }
        shareIncomeLayout.setVisibility(View.VISIBLE);
        if(showIcon.enableCancel > 0){
            closeShareIcon.setVisibility(View.VISIBLE);
        } else{
            closeShareIcon.setVisibility(View.GONE);
        }
        shareImage.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                PushRouter.dispatch(HReaderActivity.this, showIcon.schema);
            }
        });
        Sketch.with(this).display(showIcon.pic, shareImage).commit();
        closeShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareIncomeLayout.setVisibility(View.GONE);
                PrefsStore.setLong("read_have_share_income_time", showIcon.showTimestamp);
            }
        });
    }

    /**
     * Volume keys turn pages only on key down, only while the volume setting is on (default true),
     * the speak menu is not showing and auto reading is off. In every other case the event falls
     * through to the default handling. The catalog and menu are hidden before each turn.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN && PrefsStore.getBoolean(KEY_PAGE_TURNING_VOLUME_SETTING, true)) {
            if (speakHolder == null ||
                    speakHolder!=null && !speakHolder.getSpeakMenueIsShow()) {
                if(!autoReadHelper.isAutoReading()) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_VOLUME_UP:
                            hideCatalog();
                            hideMenu();
                            readerView.turnToPreviousPage();
                            return true;

                        case KeyEvent.KEYCODE_VOLUME_DOWN:
                            hideCatalog();
                            hideMenu();
                            readerView.turnToNextPage();
                            return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Shown only while inBookshelf is exactly 0, and hidden for any other value.
     */
    void updateAddToShelfView() {
        if (novel != null && novel.inBookshelf == 0) {
            addToShelfView.setVisibility(View.VISIBLE);
        } else {
            addToShelfView.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the menu to the normal panel with both toggles unchecked. It saves the current
     * chapter index and page count for the catalog back icon. It refreshes the progress menu
     * through jumpToChapter, which moves nothing because it receives the current page's own index.
     */
    void showMenu() {
        exitFullScreen();
        uncheckOtherToggles(null);
        menuView.setVisibility(android.view.View.VISIBLE);
        normalMenuView.setVisibility(View.VISIBLE);
        settingMenuView.setVisibility(View.GONE);
        updateAddToShelfView();
        if (novel != null && readerView != null && readerView.currentPage != null) {
            lastCatalogOrder = readerView.currentPage.index;
            lastPageIndex = readerView.currentPage.count;
        }
        if (readerView != null && readerView.currentPage != null) {
            jumpToChapter(readerView.currentPage.index);
        }
        if (progressChanged) {
            progressDesView.setVisibility(View.VISIBLE);
        } else {
            progressDesView.setVisibility(View.GONE);
        }
        GuideHelper.showGuide(this, R.layout.guide_reader_setting);
    }

    /**
     * The icon is hidden immediately, and the slide from its resting x to the right screen edge
     * runs on the hidden view.
     */
    public void slideRedPacketOut(){
        redPacketIcon.setVisibility(View.GONE);
        int displayWidth = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        createSlideAnimator(redPacketIcon, displayWidth - redPacketIcon.getWidth(), displayWidth).start();
    }

    /**
     * The transition override comes after super.finish and applies only when animateFinish was
     * cleared by the bookshelf extra.
     */
    @Override
    public void finish() {
        super.finish();
        if (!animateFinish) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Keeps the info for the icon's click handler, which passes its id and token to the receive
     * screen. The icon then slides in from the right edge until it sits fully on screen.
     */
    public void showRedPacket(ChapterPayInfo.RedPacketInfo redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
        redPacketIcon.setVisibility(View.VISIBLE);
        int displayWidth = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        createSlideAnimator(redPacketIcon, displayWidth, displayWidth - redPacketIcon.getWidth()).start();
    }

    /**
     * A sample is sent only when a page is loaded, auto reading is off and the TTS player is idle;
     * otherwise the running sample keeps accumulating. It carries the current chapter index, the
     * time since readRecord.timestamp and the novel id. For example, a timestamp 90000 ms old
     * reports 90000. resetReadTimer then starts the next sample.
     */
    public void reportReadStat() {
        if(readerView.currentPage == null || autoReadHelper.isAutoReading()){
            return;
        }
        if(TtsPlayer.getInstance().isIdle()){
            readRecord.count = readerView.currentPage.index;
            readRecord.durationMs = System.currentTimeMillis() - readRecord.timestamp;
            readRecord.label = novelId;
            ReadStatReporter.record(readRecord);
            resetReadTimer();
        }
    }

    /**
     * Requires readerView.currentPage to be non-null. Progress is a fraction: 0.4567 shows "45.7%"
     * and puts the seek bar at 4567. Previous is enabled only when the chapter is known and has a
     * beforeOrderNum of 0 or more.
     */
    public void updateProgressMenu(int chapterOrder) {
        ChapterPayInfo chapter = this.novel.paragraphMap.get(chapterOrder);
        previousChapterView.setEnabled(chapter != null && chapter.beforeOrderNum >= 0);
        nextChapterView.setEnabled(chapter != null || readerView.currentPage.index != 2147418114);
        float progress = readerView.getReadProgress(readerView.currentPage);
        progressText.setText(String.format(Locale.getDefault(), "%.1f%%", 100 * progress));
        chapterTitleText.setText(readerView.currentPage.label);
        progressSeekBar.setProgress((int) (10000 * progress));
    }

    /**
     * Dismisses the dialog only while the activity is active; onDestroy calls this before it
     * clears active.
     */
    public void hideLoading() {
        if (!active) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * One LoadingDialog is created on first use and reused afterwards. It is shown only if it is
     * not already showing.
     */
    public void showLoading() {
        if (!active) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.create();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Brightness is imitated with an overlay: lightMaskView's background alpha is 255 minus the
     * stored value, capped at 200. Example: 255 gives 0 (no dimming), 100 gives 155, and 20 gives
     * 235, which is capped to 200.
     */
    void applyScreenBrightness() {
        int screenBrightness = PrefsStore.getInt("SCREEN_BRIGHTNESS", 255);
        lightSeekBar.setProgress(screenBrightness);

        int alpha = 255 - screenBrightness;
        alpha = alpha > 200 ? 200 : alpha;
        lightMaskView.getBackground().setAlpha(alpha);
    }

    /**
     * Guests are sent to the account login, and logged-in users open the reward screen. Anyone
     * else gets LoginActivity with REQUEST_LOGIN_REWARD, and a RESULT_OK from it calls this method
     * again.
     */
    void openRewardAfterLogin() {
        if(AccountManager.getInstance().isGuest()){
            AccountManager.getInstance().openLogin(this);
        }else if (AccountManager.getInstance().isLoggedIn()) {
            openRewardActivity();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN_REWARD);
        }
    }

    /**
     * Replaces the record instead of clearing it, so a sample already handed to ReadStatReporter
     * is never changed by this class afterwards.
     */
    public void resetReadTimer() {
        readRecord = new ReadStat();
        readRecord.timestamp = System.currentTimeMillis();
    }

    /**
     * The tint is fixed: part1 is 0.375, which gives red (int)128.75 = 128, green 116, blue 37 and
     * alpha (int)67.5 = 67. The analytics event is sent even when the mask is not yet built.
     */
    void enableEyeProtect() {
        if(eyeProtectMask != null){
            float part1 = 30/80f;
            int red = (int) (200 - part1 * 190);
            int green = (int) (180 - part1 * 170);
            int blue = (int) (60 - part1 * 60);
            eyeProtectMask.setBackgroundColor(Color.argb((int) (180 * part1), red, green, blue));
        }
        MobclickAgent.onEvent(this, "READER_PROTECT_EYE", "on");
    }

    public boolean isLoadingHidden() {
        return loadingDialog == null || !loadingDialog.isShowing();
    }

    /**
     * The overlay's color is set before the overlay is attached. Attaching is posted 10 ms later,
     * so eyeProtectMask exists briefly without being on screen. Because it is added last to the
     * content frame, it draws over the reader layout.
     */
    void initEyeProtectMask() {
        final FrameLayout content = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        eyeProtectMask = new TextView(this);
        boolean protectEye = PrefsStore.getBoolean("PROTECT_EYE", false);
        if (protectEye) enableEyeProtect();
        else disableEyeProtect();
        eyeProtectMask.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.addView(eyeProtectMask);
            }
        },10);
    }

    /**
     * Each branch is checked on its own. The reload and both login codes act only if the user is
     * now logged in. The reward code needs RESULT_OK. Returning from the speak guide resumes TTS
     * playback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_RELOAD && AccountManager.getInstance().isLoggedIn()) {
            readerView.loadCurrentPage();
        }
        if (requestCode == REQUEST_CODE_RESET) {
            reloadReader();
        }
        if (requestCode == REQUEST_CODE_LOGIN && AccountManager.getInstance().isLoggedIn()) {
            addToBookshelf(false);
        }
        if (requestCode == REQUEST_GIFT_LOGIN && AccountManager.getInstance().isLoggedIn()){
            addToBookshelf(true);
        }
        if (requestCode == REQUEST_LOGIN_REWARD && resultCode == RESULT_OK) {
            openRewardAfterLogin();
        }
        if(requestCode == REQUEST_GUIDE){
            TtsPlayer.getInstance().resume();
        }
    }

    /**
     * Back first leaves auto reading (through its menu toggle), then closes an open catalog, and
     * only after that goes through exitReader's bookshelf prompt.
     */
    @Override
    public void onBackPressed() {
        if(autoReadHelper != null && autoReadHelper.isAutoReading()) {
            autoReadHelper.toggleMenu();
        }else if(catalogView.getVisibility() == View.VISIBLE){
            hideCatalog();
        }else
            exitReader();
    }

    /**
     * Color buttons react only to becoming checked. The night toggle reacts to both states and
     * reuses colorIndex. Any change of the setting toggle, checked or not, swaps the normal panel
     * for the settings panel.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (compoundButton.getId()) {
            case R.id.menu_view_group_color_setting_menu_item_1:
                if (checked && novel != null) {
                    nightMode = false;
                    applyColorAndMode(nightMode, 0);
                    MobclickAgent.onEvent(this, "READER_BACKGROUND_COLOR", "0");
                }
                break;
            case R.id.menu_view_group_color_setting_menu_item_2:
                if (checked && novel != null) {
                    nightMode = false;
                    applyColorAndMode(nightMode, 1);
                    MobclickAgent.onEvent(this, "READER_BACKGROUND_COLOR", "1");
                }
                break;
            case R.id.menu_view_group_color_setting_menu_item_3:
                if (checked && novel != null) {
                    applyColorAndMode(false, 2);
                    MobclickAgent.onEvent(this, "READER_BACKGROUND_COLOR", "2");
                }
                break;
            case R.id.menu_view_group_color_setting_menu_item_4:
                if (checked && novel != null) {
                    applyColorAndMode(false, 3);
                    MobclickAgent.onEvent(this, "READER_BACKGROUND_COLOR", "3");
                }
                break;
            case R.id.menu_view_group_color_setting_menu_item_5:
                if (checked && novel != null) {
                    applyColorAndMode(false, 4);
                    MobclickAgent.onEvent(this, "READER_BACKGROUND_COLOR", "4");
                }
                break;
            case R.id.menu_view_group_color_setting_menu_item_6:
                if (checked && novel != null) {
                    applyColorAndMode(false, 5);
                    MobclickAgent.onEvent(this, "READER_BACKGROUND_COLOR", "5");
                }
                break;
            // The label is set here as well as inside applyColorAndMode. The click listener on the
            // same toggle only closes the other toggles.
            case R.id.menu_view_group_night_mode_menu_item:
                if (novel != null) {
                    nightModeToggle.setText(checked ? "日间" : "夜间");
                    applyColorAndMode(checked, colorIndex);
                }
                break;
            // The add-to-shelf button is hidden while the more menu is open and recalculated from
            // inBookshelf when the menu closes.
            case R.id.menu_view_group_more_menu_item:
                if (checked) {
                    uncheckOtherToggles(moreToggle);
                    moreMenuView.setVisibility(View.VISIBLE);
                    addToShelfView.setVisibility(View.GONE);
                } else {
                    moreMenuView.setVisibility(View.INVISIBLE);
                    updateAddToShelfView();
                }
                break;
            case R.id.menu_view_group_setting_menu_item:
                normalMenuView.setVisibility(View.GONE);
                settingMenuView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int i = 0;
        // chapter is null while no page is loaded, and on pages whose index is not in
        // novel.paragraphMap, such as the pages before the first chapter and after the last.
        ChapterPayInfo chapter = readerView.currentPage == null ? null
                : this.novel.paragraphMap.get(readerView.currentPage.index);
        // Cases that end in break fall through to the end of the method; the others return at
        // once. No case uses shared cleanup.
        switch (view.getId()) {
            case R.id.menu_view_group:
                hideMenu();
                break;
            case R.id.menu_view_group_back_menu_item:
                exitReader();
                return;
            case R.id.menu_view_group_night_mode_menu_item:
                uncheckOtherToggles(null);
                MobclickAgent.onEvent(this, "READ_PAGE_NIGHT_MODE");
                return;
            // Sends type 1 to turn the reminder on when openRemind is 0, and type 2 to turn it off
            // otherwise. openRemind and the icon change only after the request succeeds. Users who
            // are not logged in are sent to log in instead.
            case R.id.menu_view_group_notification_menu_item:
                if (AccountManager.getInstance().isLoggedIn()) {
                    uncheckOtherToggles(null);
                    if (novel != null) {
                        final Map<String, String> params = new HashMap<String, String>();
                        params.put("novel_id", novel.novelId);
                        params.put("type", (novel.openRemind == 0) ? "1" : "2");
                        new ConnInfoClient("/remind/paragraph_update").get(params, new EmptyBodyHandler() {
                            @Override
                            public void onSuccess() {
                                if (novel != null) {
                                    if (novel.openRemind == 0) {
                                        novel.openRemind = 1;
                                        ToastUtil.showToast("更新提醒已打开");
                                        MobclickAgent.onEvent(HReaderActivity.this, "READER_UPDATE_ALERT", "on");
                                    } else {
                                        novel.openRemind = 0;
                                        ToastUtil.showToast("更新提醒已关闭");
                                        MobclickAgent.onEvent(HReaderActivity.this, "READER_UPDATE_ALERT", "off");
                                    }
                                    updateNotificationIcon();
                                }
                            }
                        });
                    }
                } else {
                    AccountManager.getInstance().openLogin(this);
                }
                return;
            case R.id.menu_view_group_comments_menu_item:
                hideMenu();
                if (novel != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, NovCommentsActivity.class);
                    intent.putExtra("NOVEL_ID", novel.novelId);
                    intent.putExtra("COVER_Url", novel.pic);
                    intent.putExtra("NOVEL_NAME", novel.novelName);
                    intent.putExtra("AUTHOR", novel.authorName);
                    intent.putExtra("NOVEL_RATING", novel.score);
                    startActivity(intent);
                }
                MobclickAgent.onEvent(this, "READER_COMMIT_NUM");
                return;
            // State 0 sends consumption_remind 1, and any other state sends 0. On success the
            // state and label flip. Only the change to state 0 also calls
            // readerView.resetPayState.
            case R.id.menu_view_group_sub_menu_item:
                if (!subscribing) {
                    subscribing = true;
                    final Map<String, String> params = new HashMap<String, String>();
                    params.put("novel_id", novel.novelId);
                    if(autoSubscribeState == 0){
                        params.put("consumption_remind", String.valueOf(1));
                    }else{
                        params.put("consumption_remind", String.valueOf(0));
                    }
                    new ConnInfoClient("/book/consumption_remind").get(params, new EmptyBodyHandler() {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            subscribing = false;
                        }

                        @Override
                        public void onSuccess() {
                            if (novel != null) {
                                if(autoSubscribeState == 0){
                                    ToastUtil.showToast("已关闭自动订阅");
                                    subscribeText.setText("开启自动订阅");
                                    autoSubscribeState = 1;
                                    MobclickAgent.onEvent(HReaderActivity.this, "READER_AUTO_SUBSCRIBE", "off");
                                }else{
                                    ToastUtil.showToast("已开启自动订阅");
                                    subscribeText.setText("关闭自动订阅");
                                    autoSubscribeState = 0;
                                    readerView.resetPayState();
                                    MobclickAgent.onEvent(HReaderActivity.this, "READER_AUTO_SUBSCRIBE", "on");
                                }
                            }
                        }
                    });
                }
                return;
            // Requires a login. The bookmark menu closes only after its guide has been shown once.
            // Nothing happens on pages outside paragraphMap.
            case R.id.menu_view_group_add_bookmark:
                if (!AccountManager.getInstance().isLoggedIn()) {
                    AccountManager.getInstance().openLogin(this);
                    return;
                }
                if (GuideHelper.isShown(R.layout.guide_reader_add_bookmark)) {
                    hideMenu();
                }
                if (chapter != null) {
                    ReaderPage readerChapter = readerView.currentPage;
                    // To remove a bookmark, the page's share of the chapter is searched in
                    // novel.schedules. Example: page count 2 in a chapter with 5 pairs gives start
                    // 2/5 = 0.4 and end 3/5 - 0.01 = 0.59.
                    if (readerChapter.charOffset > 0) {
                        float start = (float) readerChapter.count / chapter.pairs.size();
                        float end = (float) (readerView.currentPage.count + 1) / chapter.pairs.size() - 0.01f;
                        CacheUtil.deleteBookmark("" + CacheUtil.findChapterId(readerView.currentPage.index, start, end, this.novel.schedules), new EmptyBodyHandler() {
                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast("取消书签成功");
                                catalogFragment.loadBookmarks();
                                GuideHelper.showGuide(HReaderActivity.this, R.layout.guide_reader_add_bookmark);
                            }
                        });
                    } else {
                        // The first line of the page, with all whitespace removed, becomes the
                        // bookmark's abstract. It is saved together with the chapter progress from
                        // readerView.
                        String abstr = readerChapter.lines.get(0).text;
                        if (abstr != null) {
                            abstr = abstr.replaceAll("\\s*", "");
                        }
                        CacheUtil.addBookmark(novelId, chapter.orderNum, readerView.getChapterProgress(readerView.currentPage), abstr, new EmptyBodyHandler() {
                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast("添加书签成功");
                                catalogFragment.loadBookmarks();
                                GuideHelper.showGuide(HReaderActivity.this, R.layout.guide_reader_add_bookmark);
                            }
                        });
                        MobclickAgent.onEvent(this, "BOOKMARK_ADD");
                    }
                }
                return;
            // setTextSizeIndex changes textSizeIndex first, so the analytics value is computed
            // from the already-updated index.
            case R.id.menu_view_group_text_size_smaller_menu_item:
                if (novel != null) {
                    setTextSizeIndex(textSizeIndex - 1);
                    MobclickAgent.onEvent(this, "READER_TEXT_SIZE",  "" + (textSizeIndex - 1));
                }
                return;
            case R.id.menu_view_group_text_size_larger_menu_item:
                if (novel != null) {
                    setTextSizeIndex(textSizeIndex + 1);
                    MobclickAgent.onEvent(this, "READER_TEXT_SIZE",  "" + (textSizeIndex + 1));
                }
                return;
            case R.id.menu_view_group_catalog_menu_item:
                uncheckOtherToggles(null);
                hideMenu();
                if (novel != null) {
                    MobclickAgent.onEvent(this, "NOVEL_READ_CATALOG");
                    showCatalog();
                }
                return;
            // Returns to the chapter and page saved by showMenu and disables the icon until the
            // next jump. updateProgressMenu reads currentPage after setChapterPage.
            case R.id.iv_reader_catalog_back:
                readerView.setChapterPage(lastCatalogOrder, lastPageIndex);
                catalogBackIcon.setEnabled(false);
                updateProgressMenu(lastCatalogOrder);
                EventBus.getDefault().post(new TurnEvent(TurnEvent.TurnType.TURN_TYPE_JUMP, lastCatalogOrder));
                return;
            case R.id.menu_view_group_detail_menu_item:
                hideMenu();
                if (novel != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, NovDetailActivity.class);
                    intent.putExtra("NOVEL_ID", novel.novelId);
                    startActivity(intent);
                }
                MobclickAgent.onEvent(this, "READER_NOVEL_DETAIL");
                return;
            case R.id.menu_view_group_share_menu_item:
                hideMenu();
                if (novel != null && readerView.currentPage != null) {
                    ShareContent shareContent;
                    if (chapter != null && chapter.shareContent != null) {
                        shareContent = chapter.shareContent;
                    } else {
                        shareContent = this.novel.shareContent;
                    }
                    ShareLauncher.getInstance().share(HReaderActivity.this,
                            shareContent.title, shareContent.desc,
                            shareContent.url, shareContent.pic);
                }
                MobclickAgent.onEvent(this, "READER_SHARE_NUM");
                return;
            case R.id.reader_catalog_dismiss_button:
                hideCatalog();
                return;
            case R.id.menu_view_group_previous_chapter_menu_item:
                if (novel != null && readerView.currentPage != null) {
                    // 2147418114: the page after the last chapter
                    if (readerView.currentPage.index == 2147418114) {
                        // From the page after the last chapter, jumps to the second-to-last entry
                        // of novel.paragraphs. With fewer than two entries it just turns back one
                        // page.
                        if (this.novel.paragraphs != null && this.novel.paragraphs.size() > 1) {
                            jumpToChapter(this.novel.paragraphs.get(this.novel.paragraphs.size() - 2).orderNum);
                            EventBus.getDefault().post(new TurnEvent(TurnEvent.TurnType.TURN_TYPE_PRE, this.novel.paragraphs.get(this.novel.paragraphs.size() - 2).orderNum));
                        } else {
                            readerView.turnToPreviousPage();
                        }
                        progressDesView.setVisibility(View.VISIBLE);
                        catalogBackIcon.setEnabled(true);
                        return;
                    }
                    if (chapter == null) {
                        return;
                    }
                    // With no previous chapter the target is the current chapter, which
                    // jumpToChapter leaves in place, and no TurnEvent is posted.
                    i = chapter.beforeOrderNum < 0 ? chapter.orderNum : chapter.beforeOrderNum;
                    jumpToChapter(i);
                    progressDesView.setVisibility(View.VISIBLE);
                    catalogBackIcon.setEnabled(true);
                    if (chapter.beforeOrderNum >= 0) {
                        EventBus.getDefault().post(new TurnEvent(TurnEvent.TurnType.TURN_TYPE_PRE, chapter.beforeOrderNum));
                    }
                }
                return;
            case R.id.menu_view_group_next_chapter_menu_item:
                if (novel != null && readerView.currentPage != null) {
                    // 2147418113: the page before the first chapter
                    if (readerView.currentPage.index == 2147418113) {
                        // From the page before the first chapter, jumps to entry 1 of
                        // novel.paragraphs, not entry 0. With fewer than two entries it turns
                        // forward one page.
                        if (this.novel.paragraphs != null && this.novel.paragraphs.size() > 1) {
                            jumpToChapter(this.novel.paragraphs.get(1).orderNum);
                            EventBus.getDefault().post(new TurnEvent(TurnEvent.TurnType.TURN_TYPE_NEXT, this.novel.paragraphs.get(1).orderNum));
                        } else {
                            readerView.turnToNextPage();
                        }
                        progressDesView.setVisibility(View.VISIBLE);
                        catalogBackIcon.setEnabled(true);
                        return;
                    }
                    if (chapter == null) {
                        return;
                    }
                    // With no next chapter the target is the id of the page after the last
                    // chapter, which jumpToChapter turns into handleBookEnd. No TurnEvent is
                    // posted in that case.
                    i = chapter.nextOrderNum < 0 ? 2147418114 : chapter.nextOrderNum;
                    jumpToChapter(i);
                    progressDesView.setVisibility(View.VISIBLE);
                    catalogBackIcon.setEnabled(true);
                    if (chapter.nextOrderNum >= 0) {
                        EventBus.getDefault().post(new TurnEvent(TurnEvent.TurnType.TURN_TYPE_NEXT, chapter.nextOrderNum));
                    }
                }
                return;
            // Flips the translator's script and its icon. The unchanged text size is then passed
            // to readerView again, which is the only refresh step done here.
            case R.id.menu_view_group_simplified_traditional_menu_item:
                boolean simplified = !TextTranslator.getInstance().isSimplified();
                TextTranslator.getInstance().setSimplified(simplified);
                if (simplified) {
                    simplifiedToggleIcon.setImageResource(R.drawable.reader_simplified);
                } else {
                    simplifiedToggleIcon.setImageResource(R.drawable.reader_traditional);
                }
                setTextSizeIndex(textSizeIndex);
                break;
        }
    }

    /**
     * Order matters here. Every view is looked up before applyColorAndMode and setTextSizeIndex
     * use them. The catalog fragment exists before initNovel, because loadChapterInfo's callbacks
     * update it. EventBus registration comes last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createTime = System.currentTimeMillis();
        lastPauseTime = System.currentTimeMillis();
        // Set before anything can call showLoading, which does nothing while this is false.
        active = true;

        enterFullScreen();

        setContentView(R.layout.h_reader_activity);
        initEyeProtectMask();
        lightMaskView = (ImageView) this.findViewById(R.id.light_mask);
        redPacketIcon = (ImageView) this.findViewById(R.id.iv_red_packet);
        shareIncomeLayout = (RelativeLayout) this.findViewById(R.id.rl_share_income);
        closeShareIcon = (ImageView) this.findViewById(R.id.tv_close_share);
        shareImage = (SketchImageView) this.findViewById(R.id.iv_share);
        shareImage.getOptions().setDecodeGifImage(true);
        shareIncomeLayout.setVisibility(View.GONE);
        autoReadHelper = new AutoReadHelper();
        autoReadHelper.init(this);

        simplifiedToggleIcon = (ImageView) this.findViewById(R.id.menu_view_group_simplified_traditional_menu_item);
        if (TextTranslator.getInstance().isSimplified()) {
            simplifiedToggleIcon.setImageResource(R.drawable.reader_simplified);
        } else {
            simplifiedToggleIcon.setImageResource(R.drawable.reader_traditional);
        }
        simplifiedToggleIcon.setOnClickListener(this);
        downloadIcon = (ImageView) this.findViewById(R.id.menu_view_group_download_menu_item);
        // Requires a login, and no download may already be running. The download screen gets the
        // novel id, a start order, the chapter label and the novel name, and opens without a
        // transition.
        downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountManager.getInstance().isLoggedIn()) {
                    if (NovelDownLoadManager.Companion.getInstance().isDownLoad()) {
                        ToastUtil.showToast("下载中...");
                    } else {
                        Intent download_intent = new Intent(HReaderActivity.this, NovDownLoadDialogActivity.class);
                        download_intent.putExtra("novel_id", novelId);
                        ReaderPage readerPage = readerView.currentPage;
                        if (readerPage == null) return;
                        // A type 1 page starts the download at order "0"; any other page starts at
                        // its own index.
                        if (readerPage.type == 1) {
                            download_intent.putExtra("order_num", "0");
                        } else {
                            download_intent.putExtra("order_num", String.valueOf(readerPage.index));
                        }
                        download_intent.putExtra("current_chapter_name", readerView.currentPage.label);
                        download_intent.putExtra("novel_name", novel.novelName);
                        startActivity(download_intent);
                        overridePendingTransition(0, 0);
                        hideMenu();
                    }
                } else {
                    AccountManager.getInstance().openLogin(HReaderActivity.this);
                }
            }
        });
        speakIcon = (ImageView) this.findViewById(R.id.menu_view_group_speak_menu_item);
        speakIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(HReaderActivity.this,"SPEAK_FUNCTION");
                // Read-aloud needs the current page's chapter to be in novel.paragraphMap.
                if (readerView.currentPage == null || novel.paragraphMap.get(readerView.currentPage.index) == null)
                    return;
                hideMenu();
                // Read-aloud starts only when both the speech library and its data are ready.
                // Otherwise it shows a downloading notice, or after 350 ms a dialog that either
                // reports no network or offers to download the data.
                if (SpeechResourceManager.getInstance().isLibReady() && SpeechResourceManager.getInstance().isDataReady()) {
                    SpeechResourceManager.getInstance().initEngine();

                    // A new SpeakViewHolder is built per start. It and readerView both listen to
                    // the TTS player, so playback drives the page and the speak controls.
                    speakHolder = new SpeakViewHolder();
                    speakHolder.setReadView(readerView);
                    speakHolder.setActivity(HReaderActivity.this);
                    speakHolder.init();

                    TtsPlayer.getInstance().prepare();
                    TtsPlayer.getInstance().startReading(novel, readerView.currentPage.index, readerView.currentPage.lines);
                    TtsPlayer.getInstance().addListener(readerView);
                    TtsPlayer.getInstance().addListener(speakHolder);
                    // Voice preference 0 selects the girl voice and any other value the boy voice;
                    // speed defaults to 5. Both setters receive false, and applySettings is called
                    // once afterwards.
                    int isMan = PrefsStore.getInt("last_speak_voice", 0);
                    int speed = PrefsStore.getInt("last_speak_speed", 5);
                    if(isMan == 0){
                        TtsPlayer.getInstance().onVoiceGirlChanged(false);
                    }else{
                        TtsPlayer.getInstance().onVoiceBoyChanged(false);
                    }
                    TtsPlayer.getInstance().setSpeed(String.valueOf(speed), false);
                    TtsPlayer.getInstance().applySettings();
                    // The scroll guide opens only on the first run for this key prefix. It is
                    // started with REQUEST_GUIDE, so its result resumes TTS in onActivityResult.
                    final String key = AppInfo.getKeyPrefix()+"_guide_reader_speak_scroll";
                    if(!PrefsStore.getBoolean(key, false)){
                        ArrayList<Integer> list = new ArrayList<>();
                        list.add(R.layout.guide_reader_speak_scroll);
                        Bundle bundle = new Bundle();
                        bundle.putIntegerArrayList("guideLayoutIDs", list);
                        NavigationUtils.startActivityForResultWithExtras(HReaderActivity.this, HInnerGuideActivity.class,
                                bundle, REQUEST_GUIDE);
                        PrefsStore.setBoolean(key, true);
                        TtsPlayer.getInstance().playGuide();
                    }
                    reportReadStat();
                    return;
                } else if (SpeechResourceManager.getInstance().isDownloading()) {
                    ToastUtil.showToast("语音包下载中,请稍后");
                    return;
                }else{
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!NetworkUtil.isNetworkAvailable()) {
                                final StandardDialog dialog = DialogUtils.showStandardDialog(HReaderActivity.this);
                                if (dialog == null) {
                                    return;
                                }
                                dialog.setTitleText("断网了~");
                                dialog.setMessage("听书功能暂不可用，请检查网络连接");
                                dialog.setPositiveButton("<font color='#ef3a3a'>我知道了</font>", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                final StandardDialog dialog = DialogUtils.showStandardDialog(HReaderActivity.this);
                                if (dialog == null) {
                                    return;
                                }
                                dialog.setTitleText("下载语音包");
                                dialog.setMessage("首次使用听书功能需下载语音包(大小8M),是否继续下载?");
                                dialog.setPositiveButton("<font color='#ef3a3a'>下载</font>", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        SpeechResourceManager.getInstance().downloadData(true);
                                    }
                                });
                                dialog.setNegativeButton("<font color='#ef3a3a'>取消</font>", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                    },350);
                }
            }
        });
        // Uses the redPacketInfo stored by showRedPacket. The receive screen starts in a new task
        // with CLEAR_TOP and flag 1.
        redPacketIcon.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                Intent intent = new Intent(HReaderActivity.this, ReceiveRedPointActivity.class);
                intent.putExtra("redpacket_id",redPacketInfo.redpacketId);
                intent.putExtra("redpacket_token",redPacketInfo.redpacketToken);
                intent.putExtra("flag",1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        setImmersive(false);
        readerView = (ReaderView) findViewById(R.id.reader_view);

        menuView = findViewById(R.id.menu_view_group);
        menuView.setOnClickListener(this);
        View topBar = this.findViewById(R.id.menu_view_group_top_bar_view_group);
        topBar.setOnClickListener(this);
        // The top bar grows by the status bar height and is padded by the same amount, so its
        // content sits below the translucent status bar.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topBar.getLayoutParams();
        lp.height += getStatusBarHeight();
        topBar.setLayoutParams(lp);
        topBar.setPadding(0, getStatusBarHeight(), 0, 0);

        this.findViewById(R.id.menu_view_group_back_menu_item).setOnClickListener(this);
        notificationIcon = (ImageView) this.findViewById(R.id.menu_view_group_notification_menu_item);
        notificationIcon.setOnClickListener(this);
        ratingText = (TextView) this.findViewById(R.id.menu_view_group_comments_menu_item);
        ratingText.setOnClickListener(this);
        subscribeText =  (TextView) this.findViewById(R.id.menu_view_group_sub_menu_item);
        lineView = findViewById(R.id.line);
        subscribeText.setOnClickListener(this);
        bookmarkText = (TextView) this.findViewById(R.id.menu_view_group_add_bookmark);
        bookmarkText.setOnClickListener(this);
        addToShelfView = this.findViewById(R.id.tv_add_to_shelf);
        addToShelfView.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                addToBookshelf(false);
            }
        });
        moreToggle = (CompoundButton) this.findViewById(R.id.menu_view_group_more_menu_item);
        moreToggle.setOnCheckedChangeListener(this);
        moreMenuView = this.findViewById(R.id.menu_view_group_more_menu_view_group);

        this.findViewById(R.id.menu_view_group_detail_menu_item).setOnClickListener(this);
        this.findViewById(R.id.menu_view_group_share_menu_item).setOnClickListener(this);

        normalMenuView = this.findViewById(R.id.ll_menu_normal);

        this.findViewById(R.id.menu_view_group_catalog_menu_item).setOnClickListener(this);

        nightModeToggle = (CompoundButton) this.findViewById(R.id.menu_view_group_night_mode_menu_item);
        nightModeToggle.setOnCheckedChangeListener(this);
        nightModeToggle.setOnClickListener(this);
        settingToggle = (CompoundButton) this.findViewById(R.id.menu_view_group_setting_menu_item);
        settingToggle.setOnCheckedChangeListener(this);

        progressMenuView = this.findViewById(R.id.menu_view_group_progress_menu_view_group);
        progressDesView = this.findViewById(R.id.rl_menu_view_group_progress_menu_des);
        catalogBackIcon = (ImageView) findViewById(R.id.iv_reader_catalog_back);
        catalogBackIcon.setOnClickListener(this);
        catalogBackIcon.setEnabled(false);
        previousChapterView = this.findViewById(R.id.menu_view_group_previous_chapter_menu_item);
        previousChapterView.setOnClickListener(this);
        progressText = (TextView) findViewById(R.id.menu_view_group_chapter_progress_text_view);
        progressText.setOnClickListener(this);
        chapterTitleText = (TextView) findViewById(R.id.menu_view_group_chapter_title_text_view);
        chapterTitleText.setOnClickListener(this);

        progressSeekBar = (SeekBar) findViewById(R.id.menu_view_group_progress_seek_bar);
        progressSeekBar.setOnSeekBarChangeListener(this);

        nextChapterView = this.findViewById(R.id.menu_view_group_next_chapter_menu_item);
        nextChapterView.setOnClickListener(this);

        settingMenuView = this.findViewById(R.id.ll_menu_setting);

        // Reads the checked state before flipping it. Checked means protection was on, so it is
        // turned off. The new state is then shown and stored under PROTECT_EYE, the key
        // initEyeProtectMask reads.
        final CheckedTextView eyeCheck = (CheckedTextView) this.findViewById(R.id.menu_view_group_protect_eye);
        boolean protectEye = PrefsStore.getBoolean("PROTECT_EYE", false);
        eyeCheck.setChecked(protectEye);
        eyeCheck.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View view) {
                boolean check = eyeCheck.isChecked();
                if(check) {
                    disableEyeProtect();
                }else{
                    enableEyeProtect();
                }
                eyeCheck.setChecked(!check);
                PrefsStore.setBoolean("PROTECT_EYE", !check);
            }
        });

        // Auto reading starts only on pages of type 0 or 1; any other page type shows a toast and
        // starts nothing. Requires readerView.currentPage to be non-null.
        this.findViewById(R.id.menu_view_group_auto_read).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View view) {
                int type = readerView.currentPage.type;
                if(type == 0 || type == 1) {
                    hideMenu();
                    autoReadHelper.start();
                    GuideHelper.showGuide(HReaderActivity.this, R.layout.guide_reader_auto);
                    MobclickAgent.onEvent(HReaderActivity.this,"READER_AUTO_READ");
                } else {
                    ToastUtil.showToast("已停止自动阅读");
                }
            }
        });

        // The settings screen gets the current page-turn index and volume flag. Changes come back
        // through PageTurningChangedEvent and ToggleState.
        this.findViewById(R.id.menu_view_group_more).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("pageTurnStyle", pageTurnSetting);
                bundle.putBoolean("volumeControl", PrefsStore.getBoolean(KEY_PAGE_TURNING_VOLUME_SETTING, true));
                NavigationUtils.startActivityWithExtras(HReaderActivity.this, HReaderMoreSettingActivity.class, bundle);
                hideMenu();
            }
        });

        smallerTextSizeView = findViewById(R.id.menu_view_group_text_size_smaller_menu_item);
        smallerTextSizeView.setOnClickListener(this);
        textSizeText = (TextView) this.findViewById(R.id.menu_view_group_text_size_text_view);
        textSizeLargerView = findViewById(R.id.menu_view_group_text_size_larger_menu_item);
        textSizeLargerView.setOnClickListener(this);

        CompoundButton ah = (CompoundButton) this.findViewById(R.id.menu_view_group_color_setting_menu_item_1);
        ah.setOnCheckedChangeListener(this);
        CompoundButton bh = (CompoundButton) this.findViewById(R.id.menu_view_group_color_setting_menu_item_2);
        bh.setOnCheckedChangeListener(this);
        CompoundButton ch = (CompoundButton) this.findViewById(R.id.menu_view_group_color_setting_menu_item_3);
        ch.setOnCheckedChangeListener(this);
        CompoundButton dh = (CompoundButton) this.findViewById(R.id.menu_view_group_color_setting_menu_item_4);
        dh.setOnCheckedChangeListener(this);
        CompoundButton eh = (CompoundButton) this.findViewById(R.id.menu_view_group_color_setting_menu_item_5);
        eh.setOnCheckedChangeListener(this);
        CompoundButton fh = (CompoundButton) this.findViewById(R.id.menu_view_group_color_setting_menu_item_6);
        fh.setOnCheckedChangeListener(this);
        colorButtons = new CompoundButton[]{ah, bh, ch, dh, eh, fh};

        lightSeekBar = (SeekBar) this.findViewById(R.id.sb_menu_view_group_light);
        // Uses the same alpha rule as applyScreenBrightness: 255 minus progress, capped at 200.
        // Every change is saved right away.
        lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                int alpha = 255 - progress;
                alpha = alpha > 200 ? 200 : alpha;
                lightMaskView.getBackground().setAlpha(alpha);
                PrefsStore.setInt("SCREEN_BRIGHTNESS", progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MobclickAgent.onEvent(HReaderActivity.this,"SPRIGHT_CONTROL");
            }
        });

        // The catalog fragment replaces the placeholder container and reports picks through
        // onChapterSelected and onBookmarkSelected.
        catalogView = this.findViewById(R.id.reader_catalog_view_group);
        catalogFragment = NovelCatalogsFragment.newInstance(1, true, HReaderActivity.this);
        catalogFragment.setBookmarkListener(this);
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.reader_catalog_view, catalogFragment);
        ft.commit();
        this.findViewById(R.id.reader_catalog_dismiss_button).setOnClickListener(this);

        nightMode = PrefsStore.getBoolean(KEY_READER_NIGHT_MODE, false);
        int colorSet = PrefsStore.getInt(KEY_READER_BACKGROUND_COLOR, COLOR_SETTINGS[4].backgroundColor);
        int identifier = PrefsStore.getInt(KEY_READER_BACKGROUND_RESOURCE, COLOR_SETTINGS[4].buttonColor);
        // Index 3 is the fallback when no palette matches both stored values. The first palette
        // that matches both wins.
        colorIndex = 3;
        for (int ats = 0; ats < COLOR_SETTINGS.length; ats++) {
            if (COLOR_SETTINGS[ats].backgroundColor == colorSet) {
                if (COLOR_SETTINGS[ats].buttonColor == identifier) {
                    colorIndex = ats;
                    break;
                }
            }
        }
        int textSize = PrefsStore.getInt(KEY_READER_BODY_TEXT_SIZE, 20);

        // Picks the entry whose column is nearest the stored size, which defaults to 20. Because
        // the comparison is strict, a tie between two columns keeps the lower index. An exact
        // match ends the search.
        textSizeIndex = 0;
        int minMargin = Integer.MAX_VALUE;
        for (int i = 0; i < TEXT_SIZES.length; i++) {
            if (Math.abs(TEXT_SIZES[i].column - textSize) < minMargin) {
                textSizeIndex = i;
                minMargin = Math.abs(TEXT_SIZES[i].column - textSize);
                if (minMargin == 0) break;
            }
        }

        // Maps the stored raw value back to its index: 3 gives 0 and 0 gives 1. Any other value
        // leaves index 0.
        int pageTurning = PrefsStore.getInt(KEY_READER_PAGE_TURNING_SETTING, 0);
        pageTurnSetting = 0;
        for (int i = 0; i < PAGE_TURNING_SETTINGS.length; i++) {
            if (PAGE_TURNING_SETTINGS[i] == pageTurning) {
                pageTurnSetting = i;
                break;
            }
        }

        // These calls need the views found above. applyColorAndMode also checks the matching color
        // button, and setTextSizeIndex updates the size buttons.
        applyColorAndMode(nightMode, colorIndex);

        setTextSizeIndex(textSizeIndex);
        setLayoutIndex(0);
        setPageTurning(pageTurnSetting);

        // novelId has to be read before initNovel, which uses it for the cache lookup and the
        // detail request.
        novelId = getIntent().getStringExtra("NOVEL_ID");
        initNovel();

        GuideHelper.showGuide(this, R.layout.guide_reading);

        EventBus.getDefault().register(this);
        if(getIntent().hasExtra(KEY_FROM_BOOKSHELF)){
            animateFinish = false;
        }
        if(ConfigStore.getInstance().isEnabled()){
            ratingText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The loading dialog is dismissed while active is still true, so hideLoading does not skip it.
     * ReaderClosedEvent is posted before this activity unregisters from the bus.
     */
    @Override
    protected void onDestroy() {
        hideLoading();
        active = false;
        EventBus.getDefault().post(new ReaderClosedEvent());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The event's setting is an index. The raw value it maps to is what gets persisted, so
     * onCreate maps it back the same way.
     */
    public void onEventMainThread(PageTurningChangedEvent changePageTurningEvent) {
        setPageTurning(changePageTurningEvent.setting);
        PrefsStore.setInt(KEY_READER_PAGE_TURNING_SETTING, PAGE_TURNING_SETTINGS[changePageTurningEvent.setting]);
        Map<String,String> map = new HashMap<String, String>();
        map.put("TYPE", Integer.toString(PAGE_TURNING_SETTINGS[pageTurnSetting]));
        MobclickAgent.onEvent(this,"READ_PAGE_TURNING_SETTING", map);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (speakHolder != null && speakHolder.getSpeakMenueIsShow()) {
                    if (speakHolder.getLlSpeakMenue().getVisibility() == View.VISIBLE) {
                        if (speakHolder.isSpeakMode()) {
                            speakHolder.hideSpeakMenue();
                        } else {
                            TtsPlayer.getInstance().resume();
                        }
                    } else {
                        TtsPlayer.getInstance().togglePause();
                    }
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        lastPauseTime = System.currentTimeMillis();

        PrefsStore.setBoolean(KEY_READER_NIGHT_MODE, nightMode);
        PrefsStore.setInt(KEY_READER_BACKGROUND_COLOR, COLOR_SETTINGS[colorIndex].backgroundColor);
        PrefsStore.setInt(KEY_READER_BACKGROUND_RESOURCE, COLOR_SETTINGS[colorIndex].buttonColor);

        PrefsStore.setInt(KEY_READER_BODY_TEXT_SIZE, TEXT_SIZES[textSizeIndex].column);

        // Pages of type 1 are not written to the cache.
        if (readerView != null && readerView.currentPage != null
                && readerView.currentPage.type != 1) {
            CacheUtil.cacheNovel(novel);
        }
        reportReadStat();
        autoReadHelper.stop();
    }

    /**
     * Only user drags update the preview text and chapter title. The actual jump happens in
     * onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (novel != null && readerView.currentPage != null) {
            if (fromUser) {
                float position = (float) progress / bar.getMax();
                ChapterPayInfo chapter = readerView.getChapterAtProgress(position);
                progressText.setText(String.format(Locale.getDefault(), "%.1f%%", position * 100));
                chapterTitleText.setText(chapter != null ? chapter.title : "");
                if (progressDesView.getVisibility() != View.VISIBLE) {
                    progressDesView.setVisibility(View.VISIBLE);
                }
                progressChanged = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        resetReadTimer();

        readDuration += (System.currentTimeMillis() - lastPauseTime);
        applyScreenBrightness();
        if(autoReadHelper.isAutoReading()){
            autoReadHelper.resume();
        }
        if(!TtsPlayer.getInstance().isIdle()){
            TtsPlayer.getInstance().resume();
        }
        updateOnResume();
    }

    private void updateOnResume(){

    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    /**
     * getPageIndexAtProgress returns a position in novel.paragraphs. Example: position 0 disables
     * Previous, and the last position disables Next. The jump itself is requested only through the
     * posted TurnEvent.
     */
    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (novel != null && readerView.currentPage != null) {
            float progress = (float) bar.getProgress() / bar.getMax();
            int chapterIndex = readerView.getPageIndexAtProgress(progress);
            previousChapterView.setEnabled(chapterIndex > 0);
            nextChapterView.setEnabled(chapterIndex < novel.paragraphs.size() - 1);
            catalogBackIcon.setEnabled(true);
            EventBus.getDefault().post(new TurnEvent(TurnEvent.TurnType.TURN_TYPE_JUMP, novel.paragraphs.get(chapterIndex).orderNum));
            MobclickAgent.onEvent(this,"READ_PROGRESS_BAR");
        }
    }

    @Override
    public void onChapterSelected(ChapterPayInfo chapter) {
        slideRedPacketOut();
        // type 9 marks the book end entry
        if (chapter.type == 9) {
            readerView.handleBookEnd();
        } else {
            readerView.setChapterPage(chapter.orderNum, 0);
        }
        hideCatalog();
        EventBus.getDefault().post(new TurnEvent(TurnEvent.TurnType.TURN_TYPE_JUMP, chapter.orderNum));
    }

    /**
     * Clears the mask to the transparent color resource rather than removing the overlay.
     */
    void disableEyeProtect() {
        if(eyeProtectMask != null)
            eyeProtectMask.setBackgroundColor(getResources().getColor(R.color.t_00000000));
        MobclickAgent.onEvent(this, "READER_PROTECT_EYE", "off");
    }

    /**
     * Stores the volume page-turn flag that dispatchKeyEvent reads on every key press.
     */
    public void onEventMainThread(ToggleState state) {
        PrefsStore.setBoolean(KEY_PAGE_TURNING_VOLUME_SETTING, state.enabled);
    }

    /**
     * Reloads the current page after any share. Only a share with a non-empty callbackUrl sends
     * the analytics event.
     */
    public void onEventMainThread(ShareEvent event) {
        readerView.loadCurrentPage();
        if (event.callbackUrl != null && event.callbackUrl.length() > 0) {
            MobclickAgent.onEvent(HReaderActivity.this, "compel_share_share");
        }
    }

    /**
     * Only a logged-in user info update reloads the whole novel through initNovel, after the same
     * lastReportedOrder reset that reloadReader does.
     */
    public void onEventMainThread(UserInfoWrapper wrapper) {
        if (AccountManager.getInstance().isLoggedIn()) {
            readerView.lastReportedOrder = -100;
            initNovel();
        }
    }

    /**
     * A successful payment with a pending order asks to confirm buying with the order's egold
     * amount. The buy request reloads the reader in onFinish. Every other PayResult reloads right
     * away, but a pending order whose dialog cannot be shown returns without reloading.
     */
    public void onEventMainThread(PayResult event) {
        if (event.status == PayResult.ResultStatus.SUCCESS && pendingOrder != null) {
            final StandardDialog dialog = DialogUtils.showStandardDialog(this);
            if (dialog == null) {
                return;
            }
            dialog.setTitleText("充值成功");
            dialog.setMessage(String.format("确认支付%s书豆？", pendingOrder.egold));
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pendingOrder = null;
                }
            });
            dialog.setPositiveButton("<font color='#ef3a3a'>确定</font>", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pendingOrder = null;
                    final Map<String, String> params = new HashMap<String, String>();
                    params.put("novel_id", novel.novelId);
                    new ConnInfoClient("/book/egold_buy_book").get(params,
                            new EmptyBodyHandler() {
                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    reloadReader();
                                }

                                @Override
                                public void onSuccess() {
                                    ToastUtil.showToast("购买成功");
                                }

                                @Override
                                protected void preHandle(BaseResponse response) {
                                    super.preHandle(response);
                                    ToastUtil.showToast("购买失败");
                                }
                            });
                }
            });
            return;
        }
        reloadReader();
    }

    /**
     * Both boundary pages, before the first chapter and after the last, skip the login-state check
     * and the actual-read report. Every event still flushes the reading sample.
     */
    public void onEventMainThread(TurnEvent event) {
        if (event.pageIndex != 2147418113 && event.pageIndex != 2147418114) {
            CacheUtil.checkLoginState(novel.novelId, "" + event.pageIndex);
            readerView.reportActualRead(event.pageIndex);
        }
        reportReadStat();
    }

    /**
     * Keeps the bookmark label in step with each page readerView announces.
     */
    public void onEventMainThread(PageEvent event) {
        updateBookmarkText(event.page);
    }

    /**
     * Re-sets the current chapter and page, then refreshes the bookmark label. Requires
     * currentPage to be non-null.
     */
    public void onEventMainThread(ReaderDefaults event) {
        readerView.setChapterPage(readerView.currentPage.index, readerView.currentPage.count);
        updateBookmarkText(readerView.currentPage);
    }

    public void onEventMainThread(ReceiveRedPacketEvent event) {
        slideRedPacketOut();
    }

    public void onEventMainThread(ParagraphTalkEvent event) {
        readerView.setCachedParagraphTalkListItem(event.key, event.source);
    }

    public void onEventMainThread(ReadSegment event) {
        readerView.setCachedNovelRecListItem(event.key, event.source);
    }

    /**
     * Reloads only when the current page has type 7 and its index equals the event's count.
     */
    public void onEventMainThread(CountBean event) {
        if (readerView.currentPage.type == 7
                && readerView.currentPage.index == event.count) {
            readerView.loadCurrentPage();
        }
    }

    /**
     * Re-sets the current chapter and page unless the activity is finishing.
     */
    public void onEventMainThread(ReaderRefreshEvent event) {
        if (!isFinishing()) {
            readerView.setChapterPage(readerView.currentPage.index, readerView.currentPage.count);
        }
    }

    public void onEventMainThread(HideShareIncomeEvent event) {
        if (shareIncomeLayout != null) {
            shareIncomeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * All three overrides return constants: translucent status bar, full-screen mode, and
     * swipe-back turned off. The top bar padding in onCreate depends on the translucent status
     * bar.
     */
    protected boolean isTranslucentStatus() {
        return true;
    }

    @Override
    public boolean isFullScreenMode() {
        return true;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }
}
