/*
 * Renders a novel chapter by chapter as paged text, with curl page turns, cover and payment
 * panels, and TTS highlighting, inside an HReaderActivity that most methods cast their context to.
 * buildPage lays out one page from chapter.pairs, the list of page starts that countPages rebuilds
 * and buildPage extends; every call also moves novel.lastReadOrderNum and extraFlag.
 * setCurrentPage and setNewPageContents draw the current and the next page into two view-sized
 * bitmaps, which onDraw blits or curls, while updateOverlayVisibility shows the live panel for the
 * settled page. A turn runs from setChapterPage, a tap or a drag through the get…PageContents
 * methods, setNewPageContents and startPageTurn, and computeScroll commits it through
 * setOldPageContents, which reports the read and loads missing data. Server replies and cache
 * updates write into novel.paragraphMap, keyed by chapter order, and all these methods share that
 * map.
 */
package com.apps.tens.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.apps.tens.HomeActivity;
import com.apps.tens.R;
import com.apps.tens.WebShellActivity;
import com.apps.tens.active.ReadPlanSpeakTracker;
import com.apps.tens.active.ReadPlanUploader;
import com.apps.tens.ainannt.ChapterReadInfo;
import com.apps.tens.ainannt.ChapterPayInfo;
import com.apps.tens.ainannt.NovelInfo;
import com.apps.tens.ainannt.IntPair;
import com.apps.tens.ainannt.OperationSlot;
import com.apps.tens.bookshelf.event.BookshelfChangedEvent;
import com.apps.tens.common.CommunityNormDialog;
import com.apps.tens.common.CommunityNormUtil;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.RechargeActivity;
import com.apps.tens.common.UrlConstants;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.share.ShareLauncher;
import com.apps.tens.common.utils.NavigationUtils;
import com.apps.tens.common.utils.CacheUtil;
import com.apps.tens.common.utils.DialogUtils;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.utils.AnalyticsTracker;
import com.apps.tens.common.utils.ScreenUtils;
import com.apps.tens.common.utils.StandardDialog;
import com.apps.tens.common.utils.StringUtils;
import com.apps.tens.common.utils.TextTranslator;
import com.apps.tens.common.utils.ToastUtil;
import com.apps.tens.noveldetail.NovelDetailExtra;
import com.apps.tens.novelcomments.HWriteCommentActivity;
import com.apps.tens.novelcomments.NovCommentsActivity;
import com.apps.tens.novelcomments.ParaTalkListActivity;
import com.apps.tens.noveldownload.UpdateCacheManager;
import com.apps.tens.noveldownload.NovDownLoadDialogActivity;
import com.apps.tens.noveldownload.NovelDownLoadManager;
import com.apps.tens.noveldownload.bean.CacheBean;
import com.apps.tens.personalcenter.LoginActivity;
import com.apps.tens.reader.annn.PageEvent;
import com.apps.tens.reader.annn.StatusMessage;
import com.apps.tens.reader.annn.TurnEvent;
import com.apps.tens.reader.popup.HBookBuyPopActivity;
import com.apps.tens.reader.popup.HDailyPopActivity;
import com.apps.tens.reader.popup.HFreePopActivity;
import com.apps.tens.reader.response.RecommendResponse;
import com.apps.tens.readthrough.ReadThroughRecommActivity;
import com.apps.tens.search.TalkRecommend;
import com.apps.tens.tts.PlaybackEvent;
import com.apps.tens.tts.PlaybackListener;
import com.apps.tens.tts.TtsPlayer;
import com.apps.tens.account.AccountManager;
import com.apps.tens.fihat.user.UserProfile;
import com.umeng.analytics.MobclickAgent;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import platform.http.handler.JsonObjectHandler;
import platform.http.handler.StrictJsonHandler;
import platform.http.response.BaseResponse;
import de.greenrobot.event.EventBus;

/**
 * Acts as the click listener for itself and for the buttons of every panel it creates, and as the
 * TTS playback listener. The constructor casts the context to Activity, and most other methods
 * cast it to HReaderActivity.
 */
public class ReaderView extends FrameLayout implements View.OnClickListener, PlaybackListener {
    /**
     * Below KitKat the view draws in a software layer, and computeScroll uses postInvalidate
     * instead of invalidate.
     */
    private static final boolean useSoftwareLayer = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    /**
     * System display density. It turns the dp values from LayoutSetting, PagePosition and the
     * footer geometry into pixels.
     */
    private static final float density = Resources.getSystem().getDisplayMetrics().density;
    /**
     * 24-hour clock format for the footer time, created once for the whole class.
     */
    private static final Format timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Draws the curl between the two page bitmaps and drives scroller for animated turns.
     * setPageTurningSetting sets its mode.
     */
    private final PageCurlRenderer pageFlipper = new PageCurlRenderer();
    /**
     * Touch-down point, or a simulated press at 30% or 70% of the width for tap turns. onClick
     * reads it to pick the tap zone, and startPageTurn animates from it.
     */
    private final PointF downPoint = new PointF();
    /**
     * Current finger or scroller position. dragDeltaX is its x distance from downPoint.
     */
    private final PointF movePoint = new PointF();
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private NeedPayChargeHolder needPayPanel;
    /**
     * Recommendation from the last actual-read reply. handleBookEnd uses its recommendType to
     * decide what happens after the last page.
     */
    private ChapterReadInfo.RecommendInfo pendingAction;
    private NeedChargeNotLoggedInHolder chargeLogoutPanel;
    private NeedChargeLoggedInHolder chargeLoggedInPanel;
    private NovelCoverHolder coverPanel;
    private NovelBottomCoverView backCoverPanel;
    /**
     * Set when continue-read is tapped on a type 7 page, so that the next loadCurrentPage asks the
     * server to buy the chapter. The request's onFinish clears it again.
     */
    private boolean isContinueReading = false;
    private LoadFailView reloadView;
    private CompelShareView compelShareView;
    private NovelRewardView rewardPanel;
    /**
     * Both rectangles cover the full view size and are made in onSizeChanged. A null srcRect means
     * the page bitmaps could not be allocated, and onDraw then paints the current page directly.
     */
    private Rect srcRect;
    private Rect dstRect;
    /**
     * Horizontal drag or animation distance in pixels: positive for a backward turn, negative for
     * a forward one, and 0 when no curl is drawn.
     */
    private float dragDeltaX;
    /**
     * Holds the current page, painted through pageCanvas by setCurrentPage. nextPageBitmap holds
     * the page being turned to and is painted through nextPageCanvas.
     */
    Bitmap oldPageBitmap;
    private Canvas pageCanvas;
    Bitmap nextPageBitmap;
    private Canvas nextPageCanvas;
    /**
     * Last checkbox state the user chose on the pay panel. setCurrentPage and a cancelled drag put
     * it back on the checkbox.
     */
    private boolean remindConsumption = true;
    /**
     * True while a finger is down or moving, so checkbox changes made by page setup during a drag
     * don't overwrite remindConsumption.
     */
    private boolean suppressCheckChange = false;
    /**
     * True from touch-down until release. Move events only act while it is set.
     */
    private boolean isDragging = false;
    /**
     * Novel position saved at touch-down. Peeking at a neighbour page through buildPage overwrites
     * novel.lastReadOrderNum and extraFlag, so a cancelled drag writes these values back.
     */
    private int dragStartOrderNum;
    private int dragStartPageIndex;
    private Scroller scroller;
    /**
     * -1 for a forward turn, 1 for a backward turn, 0 while no turn has been chosen.
     */
    private int pageTurnDirection;
    /**
     * Layout spacings in pixels, set by setLayoutSetting as dp values times density and truncated
     * to int.
     */
    private int bottomPadding;
    private int contentTopMargin;
    private int titleBottomMargin;
    private int titleSpacing;
    private int talkTopSpacing;
    private int paddingLeft;
    private int paddingRight;
    private int lineSpacing;
    private int paragraphSpacing;
    private int blankLineHeight;
    /**
     * Text sizes in pixels from setTextSizeSetting: titleTextSize for the running header,
     * chapterTitleSize for the chapter title on a chapter's first page, and contentTextSize for
     * body lines.
     */
    private float contentTextSize;
    private float titleTextSize;
    private float chapterTitleSize;
    /**
     * Colours copied from the ReaderColorScheme by setColorSetting and used for text, panels and
     * the background.
     */
    private int titleColor;
    private int contentColor;
    private int backgroundColor;
    private int textColor;
    private int subTextColor;
    private int highlightTextColor;
    private int panelBackgroundColor;
    private int accentColor;
    /**
     * Page on screen. Its index is a chapter order number or one of the two cover constants, and
     * count is read throughout as its page index within the chapter.
     */
    ReaderPage currentPage;
    /**
     * Page being turned to. It is null when there is no neighbour or no turn under way, and
     * computeScroll makes it the current page when the animation ends.
     */
    private ReaderPage nextPage;
    private NovelInfo novel;
    /**
     * Last TTS progress event. The line drawers shade the characters whose chapter, paragraph and
     * offset fall in its range.
     */
    private PlaybackEvent highlightRange;
    /**
     * Optional bitmap stretched over the whole page behind the text. It is null when the colour
     * scheme names none or decoding failed.
     */
    private Bitmap backgroundTexture;
    /**
     * Lets reportActualRead post BookshelfChangedEvent at most once for each view.
     */
    private boolean firstReadNotice = true;
    /**
     * Per-chapter data keyed by chapter order number: the paragraph-talk snapshot and the first
     * novel recommendation for the reward panel, and the pay-page recommendations.
     * reportActualRead drops the recommendCache entry before fetching it again.
     */
    private SparseArray<RecommendResponse> paragraphTalkCache = new SparseArray<>();
    private SparseArray<OperationSlot> novelRecCache = new SparseArray<>();
    private SparseArray<TalkRecommend> recommendCache = new SparseArray<>();
    /**
     * Whole scheme kept for the panels, which read colours such as dividerColor directly.
     */
    private ReaderColorScheme colorSetting;
    /**
     * Drawable resource id for the reload button background, taken from the scheme's shadowColor
     * field.
     */
    private int reloadBackground;
    /**
     * Receives chapters refreshed by UpdateCacheManager after reportActualRead has queued them.
     * Only chapters of the open novel are applied, and each one is read again from the local cache
     * into paragraphMap.
     */
    private UpdateCacheManager.UpdateCacheListener downloadListener = new UpdateCacheManager.UpdateCacheListener() {

        @Override
        public void updateSuccess(String novelId, final int order) {
            if (novelId.equals(novel.novelId)) {
                // The chapter on screen is not swapped at once. A dialog is shown, and the swap
                // runs only when its button is tapped.
                if (order == currentPage.index) {
                    StandardDialog dialog = DialogUtils.showStandardDialog(getContext());
                    if (dialog != null) {
                        dialog.setMessage("当前章节有更新，更新后再看吧～");
                        dialog.setPositiveButton("<font color='#ef3a3a'>我知道了</font>",
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // TTS stops first, because its highlight positions index
                                        // the chapter text about to be replaced.
                                        if (TtsPlayer.getInstance().isPlaying()) {
                                            TtsPlayer.getInstance().stop();
                                        }
                                        String save = CacheUtil.readChapterCache(novel.novelId, Integer.toString(order));
                                        ChapterPayInfo chapterInfo = JSON.parseObject(save, ChapterPayInfo.class);
                                        novel.paragraphMap.put(order, chapterInfo);
                                        // countPages lays out the fresh text, and the reader then
                                        // goes to the chapter's first page, whatever page was open
                                        // before.
                                        countPages(order);
                                        setCurrentPage(buildPage(order, 0, 0));
                                        updateOverlayVisibility();
                                        invalidate();
                                        if (getContext() instanceof HReaderActivity) {
                                            ((HReaderActivity) getContext()).updateProgressMenu(order);
                                        }
                                    }
                                });
                    }

                } else {
                    // Other chapters are replaced silently. They are paginated when they are next
                    // opened, since setChapterPage and the neighbour lookups call countPages.
                    String save = CacheUtil.readChapterCache(novel.novelId, Integer.toString(order));
                    ChapterPayInfo chapterInfo = JSON.parseObject(save, ChapterPayInfo.class);
                    novel.paragraphMap.put(order, chapterInfo);
                }
            }
        }
    };
    /**
     * Chapter last sent to /book/actual_read. reportActualRead returns early for the same order.
     * The start value of -100 lets the first report for any other order go through.
     */
    public int lastReportedOrder = -100;
    private Activity activity;
    /**
     * Registered in the constructor and unregistered in onDetachedFromWindow. Its batteryLevel
     * scales the battery bar in the footer.
     */
    private BatteryBroadcastReceiver batteryReceiver;
    /**
     * Bookmark icon, decoded once and drawn at the top right of pages with a positive charOffset.
     */
    private Bitmap bookmarkBitmap;

    /**
     * Paints one frame. During auto-read the helper draws everything. Otherwise the current page
     * is drawn straight onto the view canvas when no page bitmaps exist. When they do exist they
     * are blitted: a curl between the two while dragDeltaX is non-zero, and the current page alone
     * when it is zero.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (((HReaderActivity) activity).autoReadHelper.isAutoReading()) {
            ((HReaderActivity) activity).autoReadHelper.autoReadDraw(canvas);
            return;
        }
        if (srcRect == null) {
            drawPage(canvas, currentPage);
        } else {
            if (dragDeltaX != 0) {
                // The bitmap order given to the renderer follows the drag sign: old page then next
                // page when dragging right, next page then old page when dragging left.
                pageFlipper.draw(canvas, dragDeltaX > 0 ? oldPageBitmap : nextPageBitmap, dragDeltaX > 0 ? nextPageBitmap : oldPageBitmap, srcRect, dstRect, downPoint, movePoint, dragDeltaX);
            } else {
                canvas.drawBitmap(oldPageBitmap, srcRect, dstRect, null);
            }
        }
    }

    /**
     * Requires an Activity context, since it is cast. Registers for ACTION_BATTERY_CHANGED, a
     * sticky broadcast, creates the scroller used by page turns, and loads the bookmark icon.
     */
    public ReaderView(Context context, AttributeSet attributes) {
        super(context, attributes);
        this.activity = (Activity) context;
        scroller = new Scroller(getContext());
        // The view listens to its own clicks. onClick uses the downPoint recorded in onTouchEvent
        // to pick a tap zone.
        setOnClickListener(this);
        batteryReceiver = new BatteryBroadcastReceiver();
        context.registerReceiver(batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (useSoftwareLayer) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        bookmarkBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_reader_view_bookmark);
    }

    /**
     * Draws a line left-aligned, one character at a time, so each character can carry its own TTS
     * highlight box. Each x comes from the measured width of the whole prefix before that
     * character, not from a running sum.
     */
    private void drawPlainLine(Canvas canvas, Paint paint, PageLine textLine, float left, float baseline) {
        float textSize = paint.getTextSize();
        // Highlight boxes sit lower than the glyph box by 10% of the text size. With textSize 40
        // the box spans from baseline-36 to baseline+4.
        float highlightOffset = 10 * textSize / 100.0f;

        float x = left;
        int length = textLine.text.length();
        for (int i = 0; i < length; i++) {
            String c = textLine.text.substring(i, i + 1);
            float f = paint.measureText(c);
            if (i != 0) {
                x = left + paint.measureText(textLine.text.substring(0, i));
            }
            if (TtsPlayer.getInstance().isPlaying()) {
                // Shading needs the same chapter (line.pageIndex holds the chapter order) and the
                // same paragraph (line.lineCount holds the paragraph index), as buildPage fills
                // them. A U+3000 space at position 0 or 1 of a line, which is where the paragraph
                // indent sits, is never shaded.
                if (highlightRange != null && !highlightRange.isEnded &&
                        textLine.pageIndex == highlightRange.index &&
                        textLine.lineCount == highlightRange.segment &&
                        ((0 != i && 1 != i) || !c.equals("\u3000"))) {
                    // absIdx is the character's offset within its paragraph, and the range end is
                    // exclusive. For example, startIndex 20 and i 5 give 25, which is shaded for a
                    // range of 20 to 30.
                    int absIdx = textLine.startIndex + i;
                    if (absIdx >= highlightRange.range.first && absIdx < highlightRange.range.second) {
                        canvas.drawRect(x, baseline - textSize + highlightOffset,
                                x + f, baseline + highlightOffset, highlightPaint);
                    }
                }
            }
            canvas.drawText(c, x, baseline, paint);
        }
    }

    /**
     * Applies a chapter that arrived from the cache or the network. The chapter is stored,
     * paginated and shown only when the screen still shows that chapter or a page with index -2.
     * Fresh network data is also cached, synced to the account balance and announced. Neighbour
     * entries with a non-text type are dropped, and the read is reported in every case.
     */
    private void onChapterLoaded(ChapterPayInfo result, boolean isCached) {
        ((HReaderActivity) getContext()).hideLoading();
        // Page index and progress of the page being replaced, used to keep the reader near the
        // same spot in the new layout.
        int oldPagesCount = currentPage.count;
        float oldProgress = currentPage.scale;
        if (currentPage.index == result.orderNum || currentPage.index == -2) {
            novel.paragraphMap.put(result.orderNum, result);
            int newPagesCount = countPages(result.orderNum);
            Context context = getContext();
            if (!isCached) {
                // Only chapters the server marks with canCache 1 are stored locally.
                if (result.canCache == 1) {
                    CacheUtil.saveEncryptedChapter(novel.novelId, String.valueOf(result.orderNum),
                            JSON.toJSONString(result));
                }
                AccountManager userManager = AccountManager.getInstance();
                UserProfile userInfo = userManager.getUserInfo();
                // The reply carries the current balance. It is written to the saved profile only
                // when it differs.
                if (userInfo.egold != result.egold) {
                    userInfo.egold = result.egold;
                    userManager.saveUserInfo(userInfo);
                }
                if (HReaderActivity.class.isInstance(context)) {
                    ((HReaderActivity) context).setAutoSubscribe(result.consumptionRemind, result.hasLogin == 1);
                }
                EventBus.getDefault().post(new StatusMessage(result.orderNum, result.payStatusText));
                CacheUtil.cacheNovel(novel);
            }
            // With progress 0 the old page index is kept, clamped to the new last page: old index
            // 7 with 5 new pages gives page 4. Otherwise the index is scaled: progress 0.5 with 9
            // pages gives page int(4.5) = 4.
            if (oldProgress == 0) {
                setCurrentPage(buildPage(result.orderNum,
                        Math.min(oldPagesCount, newPagesCount - 1), oldProgress));
            } else {
                setCurrentPage(buildPage(result.orderNum, (int) (newPagesCount * oldProgress), oldProgress));
            }
            updateOverlayVisibility();
            invalidate();
        }
        // Neighbouring chapters stored with a type other than 0 are removed. Moving to them then
        // builds a type -1 page, and loadCurrentPage fetches them again.
        if (novel != null && novel.paragraphMap.get(result.beforeOrderNum) != null
                && novel.paragraphMap.get(result.beforeOrderNum).type != 0) {
            novel.paragraphMap.delete(result.beforeOrderNum);
        }
        if (novel != null && novel.paragraphMap.get(result.nextOrderNum) != null
                && novel.paragraphMap.get(result.nextOrderNum).type != 0) {
            novel.paragraphMap.delete(result.nextOrderNum);
        }
        // The read is reported even when the chapter arrived for a page no longer on screen;
        // reportActualRead skips a repeated order itself.
        reportActualRead(result.orderNum);
        if (getContext() instanceof HReaderActivity) {
            ((HReaderActivity) getContext()).updateProgressMenu(result.orderNum);
        }
    }

    /**
     * Shows the live, clickable panel for the current page type over the drawn page. drawPage
     * paints the same panels into bitmaps for the curl, and this method makes the real views
     * visible once the page is settled. During auto-read no panel is shown.
     */
    private void updateOverlayVisibility() {
        if (currentPage == null) {
            return;
        }
        hideAllPanels();
        if (((HReaderActivity) activity).autoReadHelper.isAutoReading()) {
            return;
        }
        // Types: -2 reload, 9 back cover, 0 text (reward panel on the chapter's last page, where
        // hidden is set), 1 cover, 4 share wall, 5 charge prompt when logged out, 6 charge prompt
        // when logged in, 7 pay confirmation. Types 4 to 7 wait while a turn animation runs, and
        // computeScroll calls this method again when the animation ends.
        switch (currentPage.type) {
            case -2:
                getReloadViewGroup().setVisibility(View.VISIBLE);
                break;
            case 9:
                getNovelBackCoverViewGroup().setVisibility(View.VISIBLE);
                break;
            case 0:
                if (currentPage.hidden) {
                    getRewardViewGroup().setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                getNovelCoverViewGroup().setVisibility(View.VISIBLE);
                break;
            case 4:
                if (!scroller.isFinished()) {
                    return;
                }
                getCompelShareViewGroup().setVisibility(View.VISIBLE);
                break;
            case 5:
                if (!scroller.isFinished()) {
                    return;
                }
                getNeedChargeNotLoggedInViewGroup().setVisibility(View.VISIBLE);
                break;
            case 6:
                if (!scroller.isFinished()) {
                    return;
                }
                getNeedChargeLoggedInViewGroup().setVisibility(View.VISIBLE);
                break;
            case 7:
                if (!scroller.isFinished()) {
                    return;
                }
                getNeedPayViewGroup(currentPage).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Paints a whole page into the given canvas: background and texture, then either a panel
     * capture for non-text types, or the header, chapter title, body lines, reward panel,
     * bookmark, footer and lock-panel capture for types 0 and 4 to 7. It is called with pageCanvas
     * or nextPageCanvas for the page bitmaps, and with the view canvas from onDraw when those
     * don't exist.
     */
    private void drawPage(Canvas canvas, ReaderPage page) {
        if (canvas == null) {
            return;
        }
        canvas.drawColor(backgroundColor);
        if (backgroundTexture != null && dstRect != null) {
            Rect textureSize = new Rect(0, 0, backgroundTexture.getWidth(), backgroundTexture.getHeight());
            canvas.drawBitmap(backgroundTexture, textureSize, dstRect, null);
        }
        if (page == null) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // dip is canvas pixels per view pixel. The page bitmaps are view-sized, so dip is 1 there.
        // All layout values are multiplied by it.
        float dip = canvas.getWidth() / (float) width;

        int type = page.type;
        // Cover, back-cover and reload pages have no text. Their panel is measured and laid out at
        // exactly the view size, captured through its drawing cache and painted, and the method
        // then returns.
        if (type != 0 && type != 4 && type != 5 && type != 6 && type != 7) {
            if (type == -2) {
                View rootNeedReload = getReloadViewGroup();
                rootNeedReload.setDrawingCacheEnabled(true);
                rootNeedReload.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                rootNeedReload.layout(0, 0, rootNeedReload.getMeasuredWidth(), rootNeedReload.getMeasuredHeight());

                Bitmap bitmap = rootNeedReload.getDrawingCache();
                if (bitmap != null) {
                    // The page bitmaps take the capture through srcRect and dstRect, both the full
                    // view size. The view canvas takes it at the origin. The same branch repeats
                    // for every captured panel below.
                    if (canvas == pageCanvas || canvas == nextPageCanvas) {
                        canvas.drawBitmap(bitmap, dstRect, srcRect, null);
                    } else {
                        canvas.drawBitmap(bitmap, 0, 0, null);
                    }
                }
                rootNeedReload.setDrawingCacheEnabled(false);
            } else if (type == 1) {
                View rootCover = getNovelCoverViewGroup();
                rootCover.setDrawingCacheEnabled(true);
                rootCover.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                rootCover.layout(0, 0, rootCover.getMeasuredWidth(), rootCover.getMeasuredHeight());
                Bitmap coverImage = rootCover.getDrawingCache();
                if (coverImage != null) {
                    if (canvas == pageCanvas || canvas == nextPageCanvas) {
                        canvas.drawBitmap(coverImage, dstRect, srcRect, null);
                    } else {
                        canvas.drawBitmap(coverImage, 0, 0, null);
                    }
                }
                rootCover.setDrawingCacheEnabled(false);
            } else if (type == 9) {
                View rootBackCover = getNovelBackCoverViewGroup();
                rootBackCover.setDrawingCacheEnabled(true);
                rootBackCover.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                rootBackCover.layout(0, 0, rootBackCover.getMeasuredWidth(), rootBackCover.getMeasuredHeight());
                Bitmap backCoverImage = rootBackCover.getDrawingCache();
                if (backCoverImage != null) {
                    if (canvas == pageCanvas || canvas == nextPageCanvas) {
                        canvas.drawBitmap(backCoverImage, dstRect, srcRect, null);
                    } else {
                        canvas.drawBitmap(backCoverImage, 0, 0, null);
                    }
                }
                rootBackCover.setDrawingCacheEnabled(false);
            }
            return;
        }

        // The highlight colour is an orange at alpha 77, about 30% opaque, set again on every
        // draw.
        highlightPaint.setColor(Color.parseColor("#FFAB2F"));
        highlightPaint.setAlpha(77);

        // spare is the text width between the side paddings. Header wrapping, title centring and
        // justification all fit into it.
        float spare = (width - paddingLeft - paddingRight) * dip;
        float left = dip * paddingLeft;
        float top = dip * contentTopMargin;
        // Running header: page.label cut to one line in titleTextSize. Its baseline sits
        // contentTopMargin + titleBottomMargin + one line height from the top, then titleSpacing
        // follows. buildPage reserves the same height.
        this.textPaint.setTextSize(dip * titleTextSize);
        this.textPaint.setColor(textColor);
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        float itemHeight = fontMetrics.bottom - fontMetrics.top;
        float line = top + (titleBottomMargin * dip + itemHeight);
        int numPainted = this.textPaint.breakText(page.label, true, spare, null);
        canvas.drawText(page.label, 0, numPainted, left, line, this.textPaint);
        line += titleSpacing * dip;
        // Only a chapter's first page (count 0) repeats the title, centred and wrapped, in
        // chapterTitleSize. buildPage reserves the same talkTopSpacing, wrapped lines and
        // paragraphSpacing on page 0.
        if (page.count == 0) {
            this.textPaint.setTextSize(dip * chapterTitleSize);
            this.textPaint.setColor(titleColor);
            Paint.FontMetrics metric = this.textPaint.getFontMetrics();
            float h = metric.bottom - metric.top;
            line += talkTopSpacing * dip;
            // y moves the title highlight box down by 20% of the line height.
            float y = (h * 20) / 100f;
            int next;
            for (int i = 0; i < page.label.length(); i = next) {
                line += h;
                int num = this.textPaint.breakText(page.label, i, page.label.length(), true, spare, null);
                next = i + num;
                float measured = this.textPaint.measureText(page.label, i, next);
                float x = paddingLeft * dip + (spare - measured) / 2f;
                if (TtsPlayer.getInstance().isPlaying()) {
                    // While speech plays, an event with isEnded set shades every title line in
                    // full.
                    if (highlightRange != null && highlightRange.isEnded) {
                        canvas.drawRect(x, line - h + y, x + measured, line + y, highlightPaint);
                    }
                }
                canvas.drawText(page.label, i, next, x, line, this.textPaint);
            }
            left = dip * paddingLeft;
            line += paragraphSpacing * dip;
        }

        // Body text: the first baseline lies one content line below the title area, matching the q
        // that buildPage adds before its first line.
        this.textPaint.setTextSize(contentTextSize * dip);
        this.textPaint.setColor(contentColor);
        Paint.FontMetrics fontMetrics2 = this.textPaint.getFontMetrics();
        float itemHeight2 = fontMetrics2.bottom - fontMetrics2.top;
        line += itemHeight2;
        if (page.lines != null) {
            for (int i = 0; i < page.lines.size(); i++) {
                PageLine textLineInfo = page.lines.get(i);
                PageLine nextTextLineInfo = (i < page.lines.size() - 1) ? page.lines.get(i + 1) : null;
                if (textLineInfo != null) {
                    // A line followed by a null entry ends its paragraph and is drawn
                    // left-aligned. Every other line is justified to the full width, including a
                    // last entry that continues on the next page.
                    if (nextTextLineInfo == null && i < page.lines.size() - 1) {
                        drawPlainLine(canvas, this.textPaint, textLineInfo, left, line);
                    } else {
                        drawJustifiedLine(canvas, this.textPaint, textLineInfo, left, line, spare);
                    }
                    // The advances mirror buildPage. A line adds its height plus lineSpacing, and
                    // a null adds blankLineHeight minus the lineSpacing already added, so a
                    // paragraph break totals one line plus blankLineHeight.
                    line += itemHeight2 + lineSpacing * dip;
                } else {
                    line += (blankLineHeight - lineSpacing) * dip;
                }
            }
        }

        // On a text chapter's last page the reward panel is captured below the text. Its top
        // margin is the text bottom in view pixels, capped so rewardText keeps 8dp above the view
        // bottom. With line/dip 1500, height 1920, density 3 and a rewardText 120px high, the
        // margin is min(1500, 1776) = 1500.
        if (page.type == 0 && page.hidden) {
            View rootReward = getRewardViewGroup();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rewardPanel.rewardText.getLayoutParams();
            int marginY = (int) Math.min(line / dip, height - 8 * density - params.height);
            rewardPanel.applyPadding(0, marginY, 0, 0);
            // Talk snapshot and recommendation are looked up by chapter order in the caches that
            // loadParagraphTalks fills. Entries that haven't arrived are passed as null, and that
            // callback redraws pageCanvas when they do.
            RecommendResponse talk = paragraphTalkCache.get(page.index);
            rewardPanel.bindTalkSnap(talk, colorSetting);
            OperationSlot rec = novelRecCache.get(page.index);
            rewardPanel.bindRecommend(rec, colorSetting);
            rewardPanel.fitToHeight(height);
            Bitmap rewardImage = rewardPanel.captureBitmap(width, height);
            if (rewardImage != null) {
                if (canvas == pageCanvas || canvas == nextPageCanvas) {
                    canvas.drawBitmap(rewardImage, dstRect, srcRect, null);
                } else {
                    canvas.drawBitmap(rewardImage, 0, 0, null);
                }
            }
            rootReward.setDrawingCacheEnabled(false);
        }

        // A positive page.charOffset from buildPage's lookup shows the bookmark icon.
        if (page.charOffset > 0) {
            canvas.drawBitmap(bookmarkBitmap, canvas.getWidth() - ScreenUtils.dp2px(getContext(), 20) - bookmarkBitmap.getWidth(), 0, this.textPaint);
        }

        // Pages without hidden set get a footer: battery outline, fill and terminal, then the
        // clock and overall progress. Every coordinate is dp times density times dip, measured up
        // from the bottom edge.
        if (!page.hidden) {
            this.textPaint.setColor(textColor);
            // 绘制电池图标
            canvas.drawLines(new float[]{
                    20 * density * dip, (height - 22 * density) * dip,
                    45 * density * dip, (height - 22 * density) * dip,
                    45 * density * dip, (height - 22 * density) * dip,
                    45 * density * dip, (height - 12 * density) * dip,
                    45 * density * dip, (height - 12 * density) * dip,
                    20 * density * dip, (height - 12 * density) * dip,
                    20 * density * dip, (height - 12 * density) * dip,
                    20 * density * dip, (height - 22 * density) * dip
            }, this.textPaint);
            // The fill starts 1dp inside the outline and is 23dp times batteryLevel wide. A
            // batteryLevel of 1 reaches 44dp, just inside the 45dp right edge.
            canvas.drawRect(21 * density * dip, (height - 21 * density) * dip, (batteryReceiver.batteryLevel * 23 + 21) * density * dip, (height - 13 * density) * dip, this.textPaint);
            canvas.drawRect(46 * density * dip, (height - 19 * density) * dip, 47 * density * dip, (height - 15 * density) * dip, this.textPaint);
            // 绘制时间
            this.textPaint.setTextSize(12 * density * dip);
            // The clock text starts 53dp from the left, on the same baseline 12dp from the bottom
            // as the outline's lower edge.
            canvas.drawText(timeFormat.format(new Date(System.currentTimeMillis())), 53 * density * dip, (height - 12 * density) * dip, this.textPaint);
            // 绘制百分比
            String percent = String.format(Locale.getDefault(), "%.2f%%", getReadProgress(page) * 100);
            // Overall progress from getReadProgress, right-aligned 20dp from the right edge. A
            // value of 0.2125 shows as 21.25%.
            canvas.drawText(percent, (width - 20 * density) * dip - this.textPaint.measureText(percent), (height - 12 * density) * dip, this.textPaint);
        }

        // Lock overlays are painted over the text already drawn. Types 4 to 6 skip the capture
        // while a turn animation runs. Type 7 is captured in every case.
        switch (page.type) {
            case 4: {
                if (!scroller.isFinished()) {
                    return;
                }
                View root = getCompelShareViewGroup();
                root.setDrawingCacheEnabled(true);
                root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, root.getMeasuredWidth(),
                        root.getMeasuredHeight());
                Bitmap b3 = root.getDrawingCache();
                if (b3 != null) {
                    if (canvas == pageCanvas || canvas == nextPageCanvas) {
                        canvas.drawBitmap(b3, dstRect, srcRect, null);
                    } else {
                        canvas.drawBitmap(b3, 0, 0, null);
                    }
                }
                root.setDrawingCacheEnabled(false);
                break;
            }
            case 5: {
                if (!scroller.isFinished()) {
                    return;
                }
                View rootNotLogged = getNeedChargeNotLoggedInViewGroup();
                rootNotLogged.setDrawingCacheEnabled(true);
                rootNotLogged.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                rootNotLogged.layout(0, 0, rootNotLogged.getMeasuredWidth(),
                        rootNotLogged.getMeasuredHeight());
                Bitmap b1 = rootNotLogged.getDrawingCache();
                if (b1 != null) {
                    if (canvas == pageCanvas || canvas == nextPageCanvas) {
                        canvas.drawBitmap(b1, dstRect, srcRect, null);
                    } else {
                        canvas.drawBitmap(b1, 0, 0, null);
                    }
                }
                rootNotLogged.setDrawingCacheEnabled(false);
                // Drawing a type 5 page also clears the locally stored read plans of
                // ReadPlanUploader and ReadPlanSpeakTracker.
                ReadPlanUploader.clearLocalPlan();
                ReadPlanSpeakTracker.clearLocalPlan();
                break;
            }
            case 6: {
                if (!scroller.isFinished()) {
                    return;
                }
                View rootLogged = getNeedChargeLoggedInViewGroup();
                rootLogged.setDrawingCacheEnabled(true);
                rootLogged.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                rootLogged.layout(0, 0, rootLogged.getMeasuredWidth(),
                        rootLogged.getMeasuredHeight());
                Bitmap b2 = rootLogged.getDrawingCache();
                if (b2 != null) {
                    if (canvas == pageCanvas || canvas == nextPageCanvas) {
                        canvas.drawBitmap(b2, dstRect, srcRect, null);
                    } else {
                        canvas.drawBitmap(b2, 0, 0, null);
                    }
                }
                rootLogged.setDrawingCacheEnabled(false);
                break;
            }
            case 7: {
                View needPayRoot = getNeedPayViewGroup(page);
                needPayRoot.setDrawingCacheEnabled(true);
                needPayRoot.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                needPayRoot.layout(0, 0, needPayRoot.getMeasuredWidth(), needPayRoot.getMeasuredHeight());
                Bitmap needPayBitmap = needPayRoot.getDrawingCache();
                if (needPayBitmap != null) {
                    if (canvas == pageCanvas || canvas == nextPageCanvas) {
                        canvas.drawBitmap(needPayBitmap, dstRect, srcRect, null);
                    } else {
                        canvas.drawBitmap(needPayBitmap, 0, 0, null);
                    }
                }
                needPayRoot.setDrawingCacheEnabled(false);
                break;
            }
            default:
                break;
        }
    }

    /**
     * True when the download list already holds this order. Entries keep the order in orderNum,
     * as reportActualRead fills them; novelId is not compared.
     */
    private boolean isChapterDownloaded(int orderNum) {
        ArrayList<CacheBean> downList = UpdateCacheManager.Companion.getInstance().getUpdateList();
        if (downList.size() != 0) {
            for (CacheBean item : downList) {
                if (item.orderNum == orderNum) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Re-paginates a chapter and returns its page count, or 0 when the chapter is not in
     * paragraphMap. Title and paragraphs first go through TextTranslator. Each build of the last
     * known page appends the start of the next one. Example: a chapter filling two pages builds
     * page 0 (pairs grows to 2), then page 1 (content ends, nothing added), then the build of page
     * 2 returns null, giving 2.
     */
    private int countPages(int orderNum) {
        if (novel != null && novel.paragraphMap != null
                && novel.paragraphMap.get(orderNum) != null) {
            ChapterPayInfo chapter = novel.paragraphMap.get(orderNum);
            int pageCount = 0;

            chapter.title = TextTranslator.getInstance().translate(chapter.title);
            ArrayList<String> paragraphTexts = chapter.content;
            if (paragraphTexts != null) {
                for (int i = 0; i < paragraphTexts.size(); i++) {
                    paragraphTexts.set(i, TextTranslator.getInstance().translate(paragraphTexts.get(i)));
                }
            }
            // Clearing pairs makes buildPage start again from a single start at paragraph 0,
            // offset 0. Otherwise starts computed under an earlier text size or width would be
            // reused.
            chapter.pairs = null;
            // Locked chapters never append a start, so they come out as a single page here.
            while (true) {
                ReaderPage page = buildPage(orderNum, pageCount, 0);
                if (page == null) {
                    return pageCount;
                }
                // A type -1 page means the chapter has no content yet, and it counts as one page.
                if (page.type == -1) {
                    return 1;
                }
                pageCount++;
            }
        } else {
            return 0;
        }
    }

    /**
     * Builds the share-wall panel on the first call. Each call then binds the current chapter's
     * compelShare texts and the scheme colours, falling back to built-in default texts for any
     * field that is missing or empty.
     */
    private View getCompelShareViewGroup() {
        if (compelShareView == null) {
            compelShareView = new CompelShareView(getContext(), this);
            compelShareView.shareButton.setOnClickListener(this);
            addView(compelShareView.rootView);
        }

        ChapterPayInfo chapter = novel.paragraphMap.get(currentPage.index);
        if (chapter != null) {
            compelShareView.separator1View.setBackgroundColor(panelBackgroundColor);
            compelShareView.separatorText.setTextColor(textColor);
            if (chapter.compelShare != null && chapter.compelShare.support != null
                    && chapter.compelShare.support.length() > 0) {
                compelShareView.separatorText.setText(TextTranslator.getInstance().translate(chapter.compelShare.support));
            } else {
                compelShareView.separatorText.setText(TextTranslator.getInstance().translate("请支持作者原创"));
            }

            compelShareView.separator2View.setBackgroundColor(panelBackgroundColor);

            if (chapter.compelShare != null && chapter.compelShare.moreDesc != null
                    && chapter.compelShare.moreDesc.length() > 0) {
                compelShareView.shareText.setText(TextTranslator.getInstance().translate(chapter.compelShare.moreDesc));
            } else {
                compelShareView.shareText.setText(TextTranslator.getInstance().translate("分享后可免费阅读更多章节"));
            }

            if (chapter.compelShare != null) {
                if (chapter.compelShare.button != null && chapter.compelShare.button.length() > 0) {
                    compelShareView.shareButton.setText(TextTranslator.getInstance().translate(chapter.compelShare.button));
                } else {
                    compelShareView.shareButton.setText(TextTranslator.getInstance().translate("点击分享"));
                }
            } else {
                compelShareView.shareButton.setText(TextTranslator.getInstance().translate("点击分享"));
            }

        }

        return compelShareView.rootView;
    }

    /**
     * Binds the logged-in charge prompt for the current chapter: account line, balance, price and
     * discount, pay description, and either a first-pay banner or up to four recommended books
     * from recommendCache.
     */
    private View getNeedChargeLoggedInViewGroup() {
        if (chargeLoggedInPanel == null) {
            chargeLoggedInPanel = new NeedChargeLoggedInHolder(getContext(), this);
            chargeLoggedInPanel.rootView.findViewById(R.id.need_charge_privileges_button)
                    .setOnClickListener(this);
            chargeLoggedInPanel.rootView.findViewById(R.id.need_charge_charge_button).setOnClickListener(this);
            chargeLoggedInPanel.bannerImageView.setOnClickListener(this);
            addView(chargeLoggedInPanel.rootView);
        }

        ChapterPayInfo chapter = novel.paragraphMap.get(currentPage.index);
        TalkRecommend rec = recommendCache.get(currentPage.index);
        chargeLoggedInPanel.separator1View.setBackgroundColor(panelBackgroundColor);
        chargeLoggedInPanel.separatorTextView.setTextColor(textColor);
        chargeLoggedInPanel.separator2View.setBackgroundColor(panelBackgroundColor);
        chargeLoggedInPanel.accountTextView.setTextColor(titleColor);
        if (chapter != null) {
            boolean hasFirstPayAd;
            if (chapter.firstPay != null && !StringUtils.isBlank(chapter.firstPay.paySchema)) {
                hasFirstPayAd = true;
            } else {
                hasFirstPayAd = false;
            }

            boolean hasPayRecommend;
            if (rec != null && rec.recommendations != null && rec.recommendations.size() > 0) {
                hasPayRecommend = true;
            } else {
                hasPayRecommend = false;
            }

            // The account line and the original price are hidden whenever a first-pay ad or a
            // recommendation is present.
            if (hasFirstPayAd || hasPayRecommend) {
                chargeLoggedInPanel.accountGroup.setVisibility(View.GONE);
            } else {
                String account = chapter.nickname;
                if (account == null) {
                    account = "";
                }
                chargeLoggedInPanel.accountTextView.setText(TextTranslator.getInstance().translate(String.format("我的账号：%s", account)));
                if (chapter.vipLevel == 0) {
                    chargeLoggedInPanel.vipTextView.setVisibility(View.GONE);
                } else {
                    chargeLoggedInPanel.vipTextView.setText(String.format(Locale.getDefault(), "VIP%d", chapter.vipLevel));
                    chargeLoggedInPanel.vipTextView.setVisibility(View.VISIBLE);
                }
                chargeLoggedInPanel.accountGroup.setVisibility(View.VISIBLE);
            }

            chargeLoggedInPanel.balanceTextView.setTextColor(titleColor);
            chargeLoggedInPanel.balanceTextView.setText(TextTranslator.getInstance().translate(String.format(Locale.getDefault(),
                    "账户余额：%d书豆 %d书券", chapter.egold, chapter.coupon)));
            if (!hasFirstPayAd && !hasPayRecommend) {
                chargeLoggedInPanel.originalPriceTextView.setTextColor(titleColor);
                chargeLoggedInPanel.originalPriceTextView.setText(TextTranslator.getInstance().translate(String.format(Locale.getDefault(),
                        "本章原价：%d书豆", chapter.paragraphCost)));
                chargeLoggedInPanel.originalPriceTextView.setVisibility(View.VISIBLE);
            } else {
                chargeLoggedInPanel.originalPriceTextView.setVisibility(View.GONE);
            }

            chargeLoggedInPanel.actualPriceTextView.setTextColor(titleColor);
            chargeLoggedInPanel.offerLabelTextView.setTextColor(accentColor);

            // hasDiscount 0 shows the discounted price with a note that the VIP level gets no
            // discount. Otherwise the discount figure replaces the note, for example 8.5 shown as
            // 8.5折.
            if (chapter.hasDiscount == 0) {
                chargeLoggedInPanel.actualPriceTextView.setText(TextTranslator.getInstance().translate(String.format(Locale.getDefault(),
                        "折扣价格：%d书豆", chapter.paragraphEgold)));
                chargeLoggedInPanel.offerLabelTextView.setText(TextTranslator.getInstance().translate(String.format(Locale.getDefault(),
                        "VIP%d不能享受订阅折扣", chapter.vipLevel)));
                chargeLoggedInPanel.offerLabelTextView.setVisibility(View.VISIBLE);
                chargeLoggedInPanel.offerDiscountTextView.setVisibility(View.GONE);
            } else {
                chargeLoggedInPanel.actualPriceTextView.setText(TextTranslator.getInstance().translate(String.format(Locale.getDefault(),
                        "折扣价格：%d书豆", chapter.paragraphEgold)));
                chargeLoggedInPanel.offerDiscountTextView.setText(TextTranslator.getInstance().translate(String.format(Locale.getDefault(),
                        "%.1f折", chapter.discount)));
                chargeLoggedInPanel.offerDiscountTextView.setVisibility(View.VISIBLE);
                chargeLoggedInPanel.offerLabelTextView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(chapter.payDescr)) {
                chargeLoggedInPanel.publisherTextView.setTextColor(subTextColor);
                chargeLoggedInPanel.publisherTextView.setText(TextTranslator.getInstance().translate(TextUtils.isEmpty(chapter.payDescr) ? "請支持幻想作者原創作品" : chapter.payDescr));
                chargeLoggedInPanel.publisherTextView.setVisibility(View.VISIBLE);
            } else {
                chargeLoggedInPanel.publisherTextView.setVisibility(View.GONE);
            }

            // The banner shows only for a first-pay ad without recommendations, and each time it
            // is bound a FIRST_PAY show event is logged.
            if (hasFirstPayAd && !hasPayRecommend) {
                chargeLoggedInPanel.bannerImageView.setVisibility(View.VISIBLE);
                ImageLoader.displayImageSafely(chargeLoggedInPanel.bannerImageView, chapter.firstPay.firstPayPic);
                HashMap<String, String> maps = new HashMap<>();
                maps.put("type", "reader_view_show");
                MobclickAgent.onEvent(getContext(), "FIRST_PAY", maps);
            } else {
                chargeLoggedInPanel.bannerImageView.setVisibility(View.GONE);
            }

            // Only the first recommendation group is used. Each of its first four items fills a
            // slot and logs an impression for its link.
            if (hasPayRecommend) {
                chargeLoggedInPanel.fourBookItemView.setVisibility(View.VISIBLE);
                chargeLoggedInPanel.fourBookItemView.setColor(subTextColor, subTextColor);
                OperationSlot group = rec.recommendations.get(0);
                if (group.items.size() > 0) {
                    OperationSlot.SlotItem book = group.items.get(0);
                    AnalyticsTracker.reportImpression(book.link);
                    chargeLoggedInPanel.fourBookItemView.setItem1(book.pic, book.link, book.name, book.shortDesc);
                }

                if (group.items.size() > 1) {
                    OperationSlot.SlotItem book = group.items.get(1);
                    AnalyticsTracker.reportImpression(book.link);
                    chargeLoggedInPanel.fourBookItemView.setItem2(book.pic, book.link, book.name, book.shortDesc);
                }

                if (group.items.size() > 2) {
                    OperationSlot.SlotItem book = group.items.get(2);
                    AnalyticsTracker.reportImpression(book.link);
                    chargeLoggedInPanel.fourBookItemView.setItem3(book.pic, book.link, book.name, book.shortDesc);
                }

                if (group.items.size() > 3) {
                    OperationSlot.SlotItem book = group.items.get(3);
                    AnalyticsTracker.reportImpression(book.link);
                    chargeLoggedInPanel.fourBookItemView.setItem4(book.pic, book.link, book.name, book.shortDesc);
                }
            } else {
                chargeLoggedInPanel.fourBookItemView.setVisibility(View.GONE);
            }
        }

        return chargeLoggedInPanel.rootView;
    }

    /**
     * Binds the logged-out charge prompt: the chapter price, empty when the chapter is missing,
     * and the pay description, with a default line when none is given.
     */
    private View getNeedChargeNotLoggedInViewGroup() {
        if (chargeLogoutPanel == null) {
            chargeLogoutPanel = new NeedChargeNotLoggedInHolder(getContext(), this);
            chargeLogoutPanel.rootView.findViewById(R.id.need_charge_login_button).setOnClickListener(this);
            addView(chargeLogoutPanel.rootView);
        }

        ChapterPayInfo chapter = novel.paragraphMap.get(currentPage.index);

        chargeLogoutPanel.separator1View.setBackgroundColor(panelBackgroundColor);
        chargeLogoutPanel.separatorTextView.setTextColor(textColor);
        chargeLogoutPanel.separator2View.setBackgroundColor(panelBackgroundColor);
        chargeLogoutPanel.priceTextView.setTextColor(titleColor);
        chargeLogoutPanel.priceTextView.setText(TextTranslator.getInstance().translate(String.format(
                Locale.getDefault(), "本章价格：%s", chapter != null ? Integer.valueOf(chapter.paragraphCost) : "")));
        chargeLogoutPanel.publisherTextView.setTextColor(subTextColor);
        chargeLogoutPanel.publisherTextView.setText(TextTranslator.getInstance().translate(chapter == null || TextUtils.isEmpty(chapter.payDescr) ?
                "請支持幻想作者原創作品" : chapter.payDescr));
        return chargeLogoutPanel.rootView;
    }

    /**
     * Returns the page after the current one, or null at the back cover or when the chapter's
     * pages aren't loaded. Each call that returns a page hands TurnEvent and PageEvent to
     * ainannt, including peeks for a drag that is later cancelled.
     */
    ReaderPage getNextPageContents() {
        if (currentPage == null) {
            return null;
        }
        // 2147418113 is the novel cover, 2147418114 the back cover
        if (currentPage.index == 2147418113) {
            // From the cover, reading goes to the second entry of novel.paragraphs. With one entry
            // or fewer the target is -2, which buildPage turns into a type -1 page.
            int targetOrderNum = -2;
            if (novel.paragraphs.size() > 1) {
                targetOrderNum = novel.paragraphs.get(1).orderNum;
            }
            EventBus.getDefault().post(new TurnEvent(TurnEvent.TurnType.TURN_TYPE_NEXT, targetOrderNum));
            ReaderPage page = buildPage(targetOrderNum, 0, 0);
            EventBus.getDefault().post(new PageEvent(page));
            return page;
        } else if (currentPage.index == 2147418114) {
            return null;
        } else {
            if (novel != null && novel.paragraphs != null) {
                if (novel.paragraphMap.get(currentPage.index) != null
                        && novel.paragraphMap.get(currentPage.index).pairs != null) {
                    ChapterPayInfo chapter = novel.paragraphMap.get(currentPage.index);
                    // The next page of the same chapter while count is below the last page start.
                    // Otherwise the next chapter is paginated first, so its pages are known, and
                    // opened at page 0. A negative nextOrderNum means there is no next chapter,
                    // and null is returned.
                    if (currentPage.count < chapter.pairs.size() - 1) {
                        ReaderPage page = buildPage(currentPage.index, currentPage.count + 1, 0);
                        EventBus.getDefault().post(new PageEvent(page));
                        return page;
                    } else if (chapter.nextOrderNum >= 0) {
                        EventBus.getDefault().post(new TurnEvent(TurnEvent.TurnType.TURN_TYPE_NEXT, chapter.nextOrderNum));
                        countPages(chapter.nextOrderNum);
                        ReaderPage page = buildPage(chapter.nextOrderNum, 0, 0);
                        EventBus.getDefault().post(new PageEvent(page));
                        return page;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Binds the back-cover panel. Finished novels (isDone "1") show a completed block with a link
     * to comments. Ongoing ones show up to two hot comments or a prompt to write the first one.
     * The first recBooks group then fills either one large book (template 1) or up to four small
     * ones (template 2). Click listeners are set again on every call.
     */
    private View getNovelBackCoverViewGroup() {
        if (backCoverPanel == null) {
            backCoverPanel = new NovelBottomCoverView(getContext(), this);
            addView(backCoverPanel.rootView);
        }

        backCoverPanel.authorAudioSeparator.setVisibility(GONE);
        backCoverPanel.likeTitleText.setTextColor(subTextColor);

        if (novel.isDone.equals("1")) {
            backCoverPanel.overLayout.setVisibility(VISIBLE);
            backCoverPanel.serialiseLayout.setVisibility(View.GONE);
            backCoverPanel.overNameText.setTextColor(highlightTextColor);
            backCoverPanel.overNameText.setText(String.format("《%s》", novel.novelName));
            backCoverPanel.overDesText.setTextColor(highlightTextColor);
            if (novel.hotComments != null && novel.hotComments.size() > 0) {
                backCoverPanel.overCommentText.setText(TextTranslator.getInstance().translate("去看热门书评 >"));
            } else {
                backCoverPanel.overCommentText.setText(TextTranslator.getInstance().translate("第一个发表书评 >"));
            }
            backCoverPanel.overCommentText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (novel.hotComments != null && novel.hotComments.size() > 0) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), NovCommentsActivity.class);
                        intent.putExtra("NOVEL_ID", novel.novelId);
                        intent.putExtra("COVER_Url", novel.pic);
                        intent.putExtra("NOVEL_NAME", novel.novelName);
                        intent.putExtra("AUTHOR", novel.authorName);
                        intent.putExtra("NOVEL_RATING", novel.score);
                        getContext().startActivity(intent);
                    } else {
                        // Writing a comment first needs the community-rules dialog once. haveShown
                        // skips it, confirming the dialog opens the editor, and cancelling does
                        // nothing.
                        if (CommunityNormUtil.haveShown()) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), HWriteCommentActivity.class);
                            intent.putExtra("NOVEL_ID", novel.novelId);
                            intent.putExtra("COVER_Url", novel.pic);
                            intent.putExtra("NOVEL_NAME", novel.novelName);
                            intent.putExtra("AUTHOR", novel.authorName);
                            getContext().startActivity(intent);
                        } else {
                            CommunityNormUtil.showDialog(getContext(), new CommunityNormDialog.OnCancelListener() {
                                @Override
                                public void onCancel() {
                                }
                            }, new CommunityNormDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), HWriteCommentActivity.class);
                                    intent.putExtra("NOVEL_ID", novel.novelId);
                                    intent.putExtra("COVER_Url", novel.pic);
                                    intent.putExtra("NOVEL_NAME", novel.novelName);
                                    intent.putExtra("AUTHOR", novel.authorName);
                                    getContext().startActivity(intent);
                                }
                            });
                        }
                    }
                }
            });
        } else {
            backCoverPanel.overLayout.setVisibility(GONE);
            backCoverPanel.serialiseLayout.setVisibility(View.VISIBLE);
            backCoverPanel.serialiseNameText.setTextColor(highlightTextColor);
            backCoverPanel.serialiseNameText.setText(String.format("《%s》", novel.novelName));
            backCoverPanel.serialiseDescText.setTextColor(highlightTextColor);

            if (novel.hotComments != null && novel.hotComments.size() > 0) {
                backCoverPanel.talkSnapLayout.setVisibility(View.VISIBLE);
                backCoverPanel.talkItem1Layout.setVisibility(View.VISIBLE);
                backCoverPanel.writeCommentIcon.setVisibility(GONE);
                backCoverPanel.serialiseCommentText.setVisibility(GONE);

                GradientDrawable commentBoxBackground = (GradientDrawable) backCoverPanel.talkSnapLayout.getBackground();
                commentBoxBackground.setStroke(ScreenUtils.dp2px(getContext(), 0.5f), colorSetting.dividerColor);

                ImageLoader.displayImageSafely(backCoverPanel.talkPhoto1, novel.hotComments.get(0).headImgUrl);
                backCoverPanel.talkText1.setText(novel.hotComments.get(0).content);
                backCoverPanel.talkText1.setTextColor(highlightTextColor);

                if (novel.hotComments.size() >= 2) {
                    backCoverPanel.talkItem2Layout.setVisibility(View.VISIBLE);
                    ImageLoader.displayImageSafely(backCoverPanel.talkPhoto2, novel.hotComments.get(1).headImgUrl);
                    backCoverPanel.talkText2.setText(novel.hotComments.get(1).content);
                    backCoverPanel.talkText2.setTextColor(highlightTextColor);
                } else {
                    backCoverPanel.talkItem2Layout.setVisibility(View.GONE);
                }
                backCoverPanel.gotoAllText.setText(TextTranslator.getInstance().translate(String.format("查看更多书评(%s) >", novel.commentNum)));
                backCoverPanel.gotoAllText.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), NovCommentsActivity.class);
                        intent.putExtra("NOVEL_ID", novel.novelId);
                        intent.putExtra("COVER_Url", novel.pic);
                        intent.putExtra("NOVEL_NAME", novel.novelName);
                        intent.putExtra("AUTHOR", novel.authorName);
                        intent.putExtra("NOVEL_RATING", novel.score);
                        getContext().startActivity(intent);
                    }
                });

            } else {
                backCoverPanel.talkSnapLayout.setVisibility(GONE);
                backCoverPanel.writeCommentIcon.setVisibility(View.VISIBLE);
                backCoverPanel.serialiseCommentText.setVisibility(View.VISIBLE);
                backCoverPanel.serialiseCommentText.setText(TextTranslator.getInstance().translate("第一个发表书评 >"));

                backCoverPanel.writeCommentIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommunityNormUtil.haveShown()) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), HWriteCommentActivity.class);
                            intent.putExtra("NOVEL_ID", novel.novelId);
                            intent.putExtra("COVER_Url", novel.pic);
                            intent.putExtra("NOVEL_NAME", novel.novelName);
                            intent.putExtra("AUTHOR", novel.authorName);
                            getContext().startActivity(intent);
                        } else {
                            CommunityNormUtil.showDialog(getContext(), new CommunityNormDialog.OnCancelListener() {
                                @Override
                                public void onCancel() {
                                }
                            }, new CommunityNormDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), HWriteCommentActivity.class);
                                    intent.putExtra("NOVEL_ID", novel.novelId);
                                    intent.putExtra("COVER_Url", novel.pic);
                                    intent.putExtra("NOVEL_NAME", novel.novelName);
                                    intent.putExtra("AUTHOR", novel.authorName);
                                    getContext().startActivity(intent);
                                }
                            });
                        }
                    }
                });
                backCoverPanel.serialiseCommentText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommunityNormUtil.haveShown()) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), HWriteCommentActivity.class);
                            intent.putExtra("NOVEL_ID", novel.novelId);
                            intent.putExtra("COVER_Url", novel.pic);
                            intent.putExtra("NOVEL_NAME", novel.novelName);
                            intent.putExtra("AUTHOR", novel.authorName);
                            getContext().startActivity(intent);
                        } else {
                            CommunityNormUtil.showDialog(getContext(), new CommunityNormDialog.OnCancelListener() {
                                @Override
                                public void onCancel() {
                                }
                            }, new CommunityNormDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), HWriteCommentActivity.class);
                                    intent.putExtra("NOVEL_ID", novel.novelId);
                                    intent.putExtra("COVER_Url", novel.pic);
                                    intent.putExtra("NOVEL_NAME", novel.novelName);
                                    intent.putExtra("AUTHOR", novel.authorName);
                                    getContext().startActivity(intent);
                                }
                            });
                        }
                    }
                });
            }
        }

        // Only the first recommendation group is shown. Without any, the title and both book
        // layouts become INVISIBLE, so their space stays reserved.
        if (novel.recBooks != null && novel.recBooks.size() != 0) {
            backCoverPanel.likeTitleText.setVisibility(View.VISIBLE);
            OperationSlot group = novel.recBooks.get(0);
            backCoverPanel.likeTitleText.setText(group.title);
            if (group.template == 1) {
                backCoverPanel.novelLayout.setVisibility(View.VISIBLE);
                backCoverPanel.bookItemView.setVisibility(View.GONE);
                backCoverPanel.adIcon.setVisibility(View.GONE);
                backCoverPanel.talkFrameLayout.setBackgroundResource(R.drawable.read_bg_book);
                if (group.items != null && group.items.size() != 0) {
                    final OperationSlot.SlotItem book = group.items.get(0);

                    ImageLoader.displayImage(backCoverPanel.coverImage, book.pic, R.drawable.common_image_not_loaded_70_90);
                    backCoverPanel.novelNameText.setText(book.name);
                    backCoverPanel.novelNameText.setMaxLines(1);
                    backCoverPanel.novelNameText.setTextColor(highlightTextColor);
                    backCoverPanel.novelTagText.setText(book.tagName);
                    backCoverPanel.novelTagText.setTextColor(subTextColor);
                    backCoverPanel.authorText.setText(book.author);
                    backCoverPanel.authorText.setTextColor(subTextColor);
                    backCoverPanel.introText.setText(book.abstractText);
                    backCoverPanel.introText.setTextColor(subTextColor);

                    AnalyticsTracker.reportImpression(book.link);

                    backCoverPanel.novelLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PushRouter.dispatch(getContext(), book.link);
                        }
                    });
                }
            } else if (group.template == 2) {
                backCoverPanel.novelLayout.setVisibility(View.GONE);
                backCoverPanel.bookItemView.setVisibility(View.VISIBLE);
                if (group.items != null && group.items.size() != 0) {
                    backCoverPanel.bookItemView.setColor(subTextColor, subTextColor);
                    // fills from the last book down to the first
                    switch (group.items.size()) {
                        case 4: {
                            OperationSlot.SlotItem book4 = group.items.get(3);
                            AnalyticsTracker.reportImpression(book4.link);
                            backCoverPanel.bookItemView.setItem4(book4.pic, book4.link, book4.name, book4.shortDesc);
                        }
                        case 3: {
                            OperationSlot.SlotItem book3 = group.items.get(2);
                            AnalyticsTracker.reportImpression(book3.link);
                            backCoverPanel.bookItemView.setItem3(book3.pic, book3.link, book3.name, book3.shortDesc);
                        }
                        case 2: {
                            OperationSlot.SlotItem book2 = group.items.get(1);
                            AnalyticsTracker.reportImpression(book2.link);
                            backCoverPanel.bookItemView.setItem2(book2.pic, book2.link, book2.name, book2.shortDesc);
                        }
                        case 1: {
                            OperationSlot.SlotItem book1 = group.items.get(0);
                            AnalyticsTracker.reportImpression(book1.link);
                            backCoverPanel.bookItemView.setItem1(book1.pic, book1.link, book1.name, book1.shortDesc);
                            break;
                        }
                        // A group of more than four items returns here without filling any slot.
                        default:
                            return backCoverPanel.rootView;
                    }
                }
            }

        } else {
            backCoverPanel.likeTitleText.setVisibility(View.INVISIBLE);
            backCoverPanel.novelLayout.setVisibility(View.INVISIBLE);
            backCoverPanel.bookItemView.setVisibility(View.INVISIBLE);
        }

        return backCoverPanel.rootView;
    }

    /**
     * Builds the cover panel once and binds the novel's cover image, name, author and the scheme
     * colours on every call.
     */
    private View getNovelCoverViewGroup() {
        if (coverPanel == null) {
            coverPanel = new NovelCoverHolder(getContext(), this);
            addView(coverPanel.rootView);
        }
        ImageLoader.displayImage(coverPanel.coverImageView, novel.pic, R.drawable.common_image_not_loaded_258_400);
        coverPanel.novelNameTextView.setTextColor(highlightTextColor);
        coverPanel.novelNameTextView.setText(novel.novelName);
        coverPanel.authorTextView.setTextColor(subTextColor);
        coverPanel.authorTextView.setText(novel.authorName);
        coverPanel.publisherTextView.setTextColor(subTextColor);
        coverPanel.novelNameSuffixTextView.setTextColor(subTextColor);
        coverPanel.novelNameSeparatorTextView.setTextColor(highlightTextColor);
        coverPanel.copyrightTextView.setTextColor(subTextColor);
        return coverPanel.rootView;
    }

    /**
     * Counterpart of getNextPageContents. It returns null at the cover. From the back cover it
     * opens the last page (index -1) of the second-to-last entry of novel.paragraphs. Within a
     * chapter it returns the page before, and at page 0 it returns the previous chapter's last
     * page after paginating that chapter. A negative beforeOrderNum gives null. It posts the same
     * TurnEvent and PageEvent.
     */
    private ReaderPage getPreviousPageContents() {
        if (currentPage.index == 2147418113) {
            return null;
        } else if (currentPage.index == 2147418114) {
            if (novel.paragraphs.size() < 2) {
                return null;
            }
            int targetOrderNum = novel.paragraphs.get(novel.paragraphs.size() - 2).orderNum;
            EventBus.getDefault().post(new TurnEvent(TurnEvent.TurnType.TURN_TYPE_PRE, targetOrderNum));
            ReaderPage page = buildPage(targetOrderNum, -1, 0);
            EventBus.getDefault().post(new PageEvent(page));
            return page;
        } else if (currentPage != null && novel.paragraphMap.get(currentPage.index) != null) {
            ChapterPayInfo chapter = novel.paragraphMap.get(currentPage.index);

            if (currentPage.count > 0) {
                ReaderPage page = buildPage(currentPage.index, currentPage.count - 1, 0);
                EventBus.getDefault().post(new PageEvent(page));
                return page;
            } else if (chapter.beforeOrderNum >= 0) {
                EventBus.getDefault().post(new TurnEvent(TurnEvent.TurnType.TURN_TYPE_PRE, chapter.beforeOrderNum));
                countPages(chapter.beforeOrderNum);
                ReaderPage page = buildPage(chapter.beforeOrderNum, -1, 0);
                EventBus.getDefault().post(new PageEvent(page));
                return page;
            }
        }
        return null;
    }

    /**
     * Share of overall progress for each entry of novel.paragraphs. With 50 entries each is worth
     * 0.02.
     */
    private float getProgressUnit() {
        return 1.0f / novel.paragraphs.size();
    }

    private View getReloadViewGroup() {
        if (reloadView == null) {
            reloadView = new LoadFailView(getContext(), this);
            reloadView.reloadButton.setOnClickListener(this);
            addView(reloadView.rootView);
        }
        reloadView.loadText.setTextColor(contentColor);
        reloadView.reloadButton.setTextColor(contentColor);
        reloadView.reloadButton.setBackgroundResource(reloadBackground);

        return reloadView.rootView;
    }

    /**
     * Unlike the other panel getters, this binds no data. drawPage binds the talk and
     * recommendation data before each capture.
     */
    private View getRewardViewGroup() {
        if (rewardPanel == null) {
            rewardPanel = new NovelRewardView(getContext(), this);
            rewardPanel.rewardText.setOnClickListener(this);
            rewardPanel.gotoAllText.setOnClickListener(this);
            rewardPanel.talkBelowText.setOnClickListener(this);
            rewardPanel.talkLeftText.setOnClickListener(this);
            addView(rewardPanel.rootView);
        }
        return rewardPanel.rootView;
    }

    /**
     * Commits nextPage as the current page by paginating its chapter again at its page index.
     * Auto-read keeps running on text pages and stops on any other type. It also stops when there
     * is no next page, which then runs the book-end action.
     */
    public void finishPageTurn() {
        if (nextPage != null) {
            setChapterPage(nextPage.index, nextPage.count);
            if (nextPage.type == 0) {
                ((HReaderActivity) activity).autoReadHelper.start();
            } else {
                ((HReaderActivity) activity).autoReadHelper.stop();
            }
        } else {
            ((HReaderActivity) activity).autoReadHelper.stop();
            handleBookEnd();
        }
    }

    /**
     * Animated forward turn for taps, ignored while the loading indicator shows. A missing next
     * page or the back cover runs handleBookEnd, since isNavigable returns true. Otherwise the
     * turn starts from a simulated press at 70% of the width and half the height, unless the page
     * is a reload page or an animation is already running.
     */
    public void turnToNextPage() {
        if (!((HReaderActivity) getContext()).isLoadingHidden()) {
            return;
        }

        ReaderPage nextContent = getNextPageContents();
        if ((nextContent == null || nextContent.type == 9) && isNavigable()) {
            handleBookEnd();
            return;
        }

        if (currentPage != null && nextContent != null
                && currentPage.type != -2 && scroller.isFinished()) {
            downPoint.x = getMeasuredWidth() * 0.7f;
            downPoint.y = getMeasuredHeight() / 2;
            movePoint.x = downPoint.x;
            movePoint.y = downPoint.y;

            pageTurnDirection = -1;
            hideAllPanels();
            setNewPageContents(nextContent);
            startPageTurn(pageTurnDirection);
        }
    }


    /**
     * Position of a chapter in novel.paragraphs. An order that isn't found maps to the last
     * position. Example: with orders 0, 5 and 9, orderNum 5 gives 1 and orderNum 7 gives 2.
     */
    int getChapterPosition(int orderNum) {
        int idx = 0;
        boolean found = false;
        for (int i = 0; i < novel.paragraphs.size(); i++) {
            if (novel.paragraphs.get(i).orderNum == orderNum) {
                idx = i;
                found = true;
                break;
            }
        }
        if (!found) {
            idx = novel.paragraphs.size() - 1;
        }
        return idx;
    }

    /**
     * Draws the following page into nextPageBitmap and returns that bitmap. getNextPageContents
     * posts its events here as well.
     */
    public Bitmap getNextPageBitmap() {
        setNewPageContents(getNextPageContents());
        return nextPageBitmap;
    }


    public Bitmap getOldPageBitmap() {
        return oldPageBitmap;
    }

    /**
     * Backward counterpart of turnToNextPage. The press is simulated at 30% of the width, the
     * direction is 1, and nothing happens at the start of the book.
     */
    public void turnToPreviousPage() {
        if (!((HReaderActivity) getContext()).isLoadingHidden()) {
            return;
        }

        ReaderPage prevContent = getPreviousPageContents();
        if (currentPage != null && prevContent != null
                && currentPage.type != -2 && scroller.isFinished()) {
            downPoint.x = getMeasuredWidth() * 0.3f;
            downPoint.y = getMeasuredHeight() / 2;
            movePoint.x = downPoint.x;
            movePoint.y = downPoint.y;

            pageTurnDirection = 1;
            hideAllPanels();
            setNewPageContents(prevContent);
            startPageTurn(pageTurnDirection);
        }
    }

    /**
     * Fetches the data the current page needs. Pages without content, reload pages and locked
     * pages take their chapter from the local cache when it is there, else from the server.
     * Back-cover pages load a bottom advert. Text and cover pages need nothing.
     */
    void loadCurrentPage() {
        if (currentPage == null) {
            return;
        }

        switch (currentPage.type) {
            case -2:
            case -1:
            case 4:
            case 5:
            case 6:
            case 7:
                final int orderNum = currentPage.index;
                boolean cached = CacheUtil.isChapterCached(novel.novelId, Integer.toString(orderNum));
                if (cached) {
                    String save = CacheUtil.readChapterCache(novel.novelId, Integer.toString(orderNum));
                    ChapterPayInfo chapterInfo = JSON.parseObject(save, ChapterPayInfo.class);
                    if (chapterInfo != null) {
                        onChapterLoaded(chapterInfo, true);
                    }
                } else {
                    long readTime = System.currentTimeMillis() - ((HReaderActivity) getContext()).readDuration
                            - ((HReaderActivity) getContext()).createTime;

                    Map<String, String> params = new HashMap<>();
                    params.put("novel_id", novel.novelId);
                    params.put("preload", "0");
                    params.put("order_num", Integer.toString(orderNum));
                    params.put("red_packet_time", Long.toString(readTime));
                    // A purchase is requested only for a type 7 page after continue-read. A
                    // checked box sends consumption_remind 0 and an unchecked one sends 1.
                    if (currentPage.type == 7 && isContinueReading) {
                        if (needPayPanel.payCheckBox.isChecked()) {
                            params.put("consumption_remind", "0");
                        } else {
                            params.put("consumption_remind", "1");
                        }
                        params.put("buy", "1");
                    }

                    ((HReaderActivity) getContext()).showLoading();
                    CacheUtil.loadChapter(params, new StrictJsonHandler<ChapterPayInfo>() {
                        @Override
                        public void onSuccess(@NonNull ChapterPayInfo chapter) {
                            onChapterLoaded(chapter, false);
                            if (chapter.compelShare != null) {
                                MobclickAgent.onEvent(getContext(), "compel_share_show");
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // onFinish clears the purchase flag, so a later load doesn't buy
                            // again.
                            isContinueReading = false;
                            ((HReaderActivity) getContext()).hideLoading();
                        }

                        @Override
                        protected void preHandle(BaseResponse response) {
                            // preHandle turns the same page object into a reload page and shows
                            // the reload panel. onChapterLoaded replaces that page when chapter
                            // data arrives.
                            super.preHandle(response);
                            ReaderPage page = currentPage;
                            page.type = -2;
                            setCurrentPage(page);
                            updateOverlayVisibility();
                        }
                    });
                }
                break;
            case 9:
                Map<String, String> bottomParams = new HashMap<>();
                bottomParams.put("novel_id", novel.novelId);
                new ConnInfoClient("/recommend/bottom_adv").get(bottomParams,
                        new JsonObjectHandler<NovelDetailExtra>() {
                            @Override
                            public void onSuccess(@Nullable final NovelDetailExtra obj) {
                                // Without advert data the icon is hidden but keeps its space
                                // (INVISIBLE). Otherwise the first advert's image is shown, its
                                // impression logged, and a tap routes to its schema.
                                if (obj == null || obj.bottomAdv == null
                                        || obj.bottomAdv.list == null || obj.bottomAdv.list.size() == 0) {
                                    backCoverPanel.adIcon.setImageResource(R.drawable.ad_default);
                                    backCoverPanel.adIcon.setVisibility(View.INVISIBLE);
                                } else {
                                    ImageLoader.displayImage(backCoverPanel.adIcon, obj.bottomAdv.list.get(0).pic, R.drawable.ad_default);
                                    backCoverPanel.adIcon.setVisibility(View.VISIBLE);
                                    AnalyticsTracker.reportImpression(obj.bottomAdv.list.get(0).schema);
                                    backCoverPanel.adIcon.setOnClickListener(new OnNoRepeatClickListener() {
                                        @Override
                                        public void onNoRepeatClick(View v) {
                                            PushRouter.dispatch(getContext(), obj.bottomAdv.list.get(0).schema);
                                        }
                                    });
                                }
                            }
                        });
                break;
            default:
                break;
        }

    }

    /**
     * Tells the server that a chapter was opened, once for each change of chapter. The reply
     * drives popups, red packets, share data, cache removal, catalogue links and a queue of
     * chapters whose cached copy is out of date. The method also reloads paragraph talks and, when
     * the chapter's firstPay asks for it, pay-page recommendations.
     */
    public void reportActualRead(final int orderNum) {
        if (lastReportedOrder == orderNum) {
            return;
        }
        ((HReaderActivity) getContext()).pendingOrder = null;
        // Old recommendations for this chapter are dropped, and the page is redrawn without them
        // before new data is requested.
        recommendCache.remove(orderNum);
        drawPage(pageCanvas, currentPage);
        lastReportedOrder = orderNum;
        long readTime = System.currentTimeMillis() - ((HReaderActivity) getContext()).readDuration
                - ((HReaderActivity) getContext()).createTime;

        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novel.novelId);
        params.put("order_num", Integer.toString(orderNum));
        params.put("red_packet_time", Long.toString(readTime));
        new ConnInfoClient("/book/actual_read").get(params, new JsonObjectHandler<ChapterReadInfo>() {
            @Override
            public void onSuccess(@Nullable ChapterReadInfo result) {
                if (result == null) {
                    return;
                }
                // Posts at most one BookshelfChangedEvent for each view, and only when full-screen
                // mode is on, the user is logged in and the activity's animateFinish is false.
                if (HomeActivity.FULL_SCREEN_ENABLED
                        && AccountManager.getInstance().isLoggedIn()
                        && !((HReaderActivity) getContext()).animateFinish
                        && firstReadNotice) {
                    EventBus.getDefault().post(new BookshelfChangedEvent());
                    firstReadNotice = false;
                }

                // A non-zero serverReadTime sets the plan's read start that many milliseconds
                // before now.
                if (result.serverReadTime != 0) {
                    ReadPlanUploader.lastReadStartTime = System.currentTimeMillis() - result.serverReadTime;
                }

                ((HReaderActivity) getContext()).reportReadStat();

                if (result.redPacket != null && result.redPacket.redpacketShow == 1
                        && getContext() instanceof HReaderActivity) {
                    ((HReaderActivity) getContext()).showRedPacket(result.redPacket);
                }

                // Each popup with content opens its own activity, after which TtsPlayer.resume is
                // called.
                if (result.dailyPop != null && !TextUtils.isEmpty(result.dailyPop.content)) {
                    Bundle extras = new Bundle();
                    extras.putSerializable("DailyPop", result.dailyPop);
                    NavigationUtils.startActivityWithExtras((Activity) getContext(),
                            HDailyPopActivity.class, extras);
                    TtsPlayer.getInstance().resume();
                }

                if (result.freePop != null && !TextUtils.isEmpty(result.freePop.content)) {
                    Bundle extras = new Bundle();
                    extras.putSerializable("FreePop", result.freePop);
                    NavigationUtils.startActivityWithExtras((Activity) getContext(),
                            HFreePopActivity.class, extras);
                    TtsPlayer.getInstance().resume();
                }

                ((HReaderActivity) getContext()).pendingOrder = result.bookBuyPop;
                // The recommendation is kept for handleBookEnd, and the book-buy popup is also
                // stored on the activity before it is shown.
                pendingAction = result.recommend;
                if (result.bookBuyPop != null && !TextUtils.isEmpty(result.bookBuyPop.title)) {
                    Bundle extras = new Bundle();
                    extras.putSerializable("BookBuyPop", result.bookBuyPop);
                    NavigationUtils.startActivityWithExtras((Activity) getContext(),
                            HBookBuyPopActivity.class, extras);
                    TtsPlayer.getInstance().resume();
                }

                if (!TextUtils.isEmpty(result.readResidue)) {
                    ToastUtil.showToast(result.readResidue);
                }

                ((HReaderActivity) getContext()).showShareIncome(result.showIcon);
                ((HReaderActivity) getContext()).setAutoSubscribe(result.consumptionRemind, AccountManager.getInstance().isLoggedIn());

                ChapterPayInfo chapter = novel.paragraphMap.get(orderNum);
                if (chapter == null) {
                    return;
                }

                chapter.shareContent = result.share;

                // clearCache 1 deletes the local copy and stops here, skipping the catalogue and
                // update checks below.
                if (result.clearCache == 1) {
                    CacheUtil.removeCachedChapter(novel.novelId, Integer.toString(orderNum));
                    return;
                }

                // 目录变化处理章节之间跳转
                if (chapter.beforeOrderNum != result.beforeOrderNum ||
                        chapter.nextOrderNum != result.nextOrderNum) {
                    // New neighbour orders go into the in-memory chapter and, when the chapter is
                    // cached, into the stored copy as well, so later loads follow the new
                    // catalogue.
                    chapter.beforeOrderNum = result.beforeOrderNum;
                    chapter.nextOrderNum = result.nextOrderNum;
                    boolean cached = CacheUtil.isChapterCached(novel.novelId, String.valueOf(orderNum));
                    if (cached) {
                        String save = CacheUtil.readChapterCache(novel.novelId, Integer.toString(orderNum));
                        if (!TextUtils.isEmpty(save)) {
                            ChapterPayInfo chapterInfo = JSON.parseObject(save, ChapterPayInfo.class);
                            if (chapterInfo != null) {
                                chapterInfo.nextOrderNum = result.nextOrderNum;
                                chapterInfo.beforeOrderNum = result.beforeOrderNum;
                                CacheUtil.saveEncryptedChapter(novel.novelId, String.valueOf(orderNum),
                                        JSON.toJSONString(chapterInfo));
                            }
                        }
                    }
                }

                // 跟进orderNumUtime更新缓存
                UpdateCacheManager downloadManager = UpdateCacheManager.Companion.getInstance();

                // The chapter and both its neighbours are queued when their cached copy's
                // updateTime differs from the server's and they aren't queued yet; uncached
                // chapters are never queued. The update runs only when UpdateCacheManager isn't
                // busy and the queue isn't empty, and downloadListener applies the results.
                if (hasNewerChapter(orderNum, result.orderNumUtime) && !isChapterDownloaded(orderNum)) {
                    CacheBean item = new CacheBean();
                    item.novelId = novel.novelId;
                    item.orderNum = orderNum;
                    downloadManager.getUpdateList().add(item);
                }
                if (hasNewerChapter(result.nextOrderNum, result.nextOrderNumUtime) && !isChapterDownloaded(result.nextOrderNum)) {
                    CacheBean item2 = new CacheBean();
                    item2.novelId = novel.novelId;
                    item2.orderNum = result.nextOrderNum;
                    downloadManager.getUpdateList().add(item2);
                }
                if (hasNewerChapter(result.beforeOrderNum, result.beforeOrderNumUtime) && !isChapterDownloaded(result.beforeOrderNum)) {
                    CacheBean item3 = new CacheBean();
                    item3.novelId = novel.novelId;
                    item3.orderNum = result.beforeOrderNum;
                    downloadManager.getUpdateList().add(item3);
                }
                if (!downloadManager.isCache() && downloadManager.getUpdateList().size() != 0) {
                    downloadManager.updateCache(downloadListener);
                }
            }

            @Override
            protected void preHandle(BaseResponse response) {
                // The response is marked successful before any other handling runs.
                response.setSuccess(true);
            }
        });

        // This runs right after the request is sent, not after its reply arrives.
        loadParagraphTalks(orderNum);
        ChapterPayInfo chapter = novel.paragraphMap.get(orderNum);
        if (chapter != null && chapter.firstPay != null) {
            // Pay-page recommendations are fetched only when firstPay.getRecommend is "1". The
            // reply is cached under this chapter, and pageCanvas is redrawn.
            if (chapter.firstPay.getRecommend != null && chapter.firstPay.getRecommend.equals("1")) {
                Map<String, String> recommendParams = new HashMap<>();
                recommendParams.put("novel_id", novel.novelId);
                recommendParams.put("page", "book_tbc");
                new ConnInfoClient("/recommend/book").get(recommendParams, new JsonObjectHandler<TalkRecommend>() {
                    @Override
                    public void onSuccess(@NonNull TalkRecommend item) {
                        recommendCache.put(orderNum, item);
                        drawPage(pageCanvas, currentPage);
                    }
                });
            }
        }
    }

    /**
     * Repaints pageCanvas only for cover (1) and back-cover (9) pages. Other types are left as
     * drawn.
     */
    public void refreshCoverPage() {
        if (currentPage == null) {
            return;
        }
        switch (currentPage.type) {
            case 1:
            case 9:
                drawPage(pageCanvas, currentPage);
                break;
            default:
                break;
        }
    }

    /**
     * Chapter at an overall progress value, using the same index as getPageIndexAtProgress.
     * Returns null with two or fewer entries.
     */
    ChapterPayInfo getChapterAtProgress(float progress) {
        if (novel == null || novel.paragraphs == null
                || novel.paragraphs.size() <= 2) {
            return null;
        }
        int idx = getPageIndexAtProgress(progress);
        return novel.paragraphs.get(idx);
    }

    /**
     * Sets every panel created so far to INVISIBLE. Before a drag or turn only bitmaps are shown,
     * and updateOverlayVisibility brings the right panel back.
     */
    public void hideAllPanels() {
        if (coverPanel != null) {
            coverPanel.rootView.setVisibility(View.INVISIBLE);
        }
        if (compelShareView != null) {
            compelShareView.rootView.setVisibility(View.INVISIBLE);
        }
        if (chargeLogoutPanel != null) {
            chargeLogoutPanel.rootView.setVisibility(View.INVISIBLE);
        }
        if (chargeLoggedInPanel != null) {
            chargeLoggedInPanel.rootView.setVisibility(View.INVISIBLE);
        }
        if (backCoverPanel != null) {
            backCoverPanel.rootView.setVisibility(View.INVISIBLE);
        }
        if (rewardPanel != null) {
            rewardPanel.rootView.setVisibility(View.INVISIBLE);
        }
        if (reloadView != null) {
            reloadView.rootView.setVisibility(View.INVISIBLE);
        }
        if (needPayPanel != null) {
            needPayPanel.rootView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens a chapter at a page index. It resets the pay checkbox to checked, paginates the
     * chapter again, clamps the index to the last page, and commits the page through
     * setOldPageContents. Example: index 12 in a 10-page chapter opens page 9. -1 is left as -1,
     * which buildPage maps to the last page.
     */
    void setChapterPage(int orderNum, int pageIndex) {
        if (needPayPanel != null) {
            needPayPanel.payCheckBox.setChecked(true);
        }
        int pageCount = countPages(orderNum);
        if (pageCount > 0) {
            if (pageIndex > pageCount - 1) {
                pageIndex = pageCount - 1;
            }
        }
        ReaderPage currentPage = buildPage(orderNum, pageIndex, 0);
        setOldPageContents(currentPage);
        updateOverlayVisibility();
        EventBus.getDefault().post(new PageEvent(currentPage));
    }

    /**
     * Keeps the page in step with speech. Code 9 ends the book. Code 0 is progress: the event is
     * stored as highlightRange, then the page holding the spoken position opens, or page 0 when
     * isEnded is set. Any other code opens page 0 of its chapter and clears the highlight.
     */
    @Override
    public void onPlaybackEvent(PlaybackEvent evt) {
        if (evt == null) {
            return;
        }
        if (evt.code == 9) {
            handleBookEnd();
        } else if (evt.code == 0) {
            highlightRange = evt;
            if (evt.isEnded) {
                setChapterPage(evt.index, 0);
                postInvalidate();
            } else {
                int idx = findHighlightPage(evt.index, evt.segment, evt.offset);
                if (idx >= 0) {
                    setChapterPage(evt.index, idx);
                    postInvalidate();
                }
            }
        } else {
            setChapterPage(evt.index, 0);
            highlightRange = null;
            postInvalidate();
        }
    }

    /**
     * Reloads the paragraph talks for the chapter on screen, if there is one.
     */
    protected void resetReadTimer() {
        if (currentPage != null) {
            loadParagraphTalks(currentPage.index);
        }
    }

    /**
     * Finds the page of a chapter that holds a TTS position. lineIdx is the paragraph, and offset
     * picks a range in chapter.paragraphGroups whose first value is a character offset. Returns -1
     * for a position out of range, or on any exception, such as for a chapter not in paragraphMap.
     */
    public int findHighlightPage(int orderNum, int lineIdx, int offset) {
        try {
            ChapterPayInfo chapter = novel.paragraphMap.get(orderNum);
            if (chapter == null || chapter.pairs == null || chapter.pairs.size() == 0) {
                buildPage(orderNum, 0, 0);
            }

            if (lineIdx < chapter.paragraphGroups.size() &&
                    offset < chapter.paragraphGroups.get(lineIdx).size()) {
                IntPair range = chapter.paragraphGroups.get(lineIdx).get(offset);

                // Page starts are scanned in order. The answer is the page before the first start
                // lying past the position, else the last page. Example: starts (0,0), (3,120),
                // (5,0) with paragraph 3 give page 0 for offset 80, and page 1 for offset 150 once
                // start (5,0) is reached.
                for (int idx = 0; idx < chapter.pairs.size(); idx++) {
                    IntPair start = chapter.pairs.get(idx);
                    if (start.first > lineIdx) {
                        return idx - 1;
                    } else if (start.first == lineIdx) {
                        if (start.second > range.first) {
                            return idx - 1;
                        } else if (idx == chapter.pairs.size() - 1) {
                            return idx;
                        }
                    } else {
                        if (idx == chapter.pairs.size() - 1) {
                            return idx;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    /**
     * Only a type 7 page is touched. Checking the box fires its listener, which outside a touch
     * sets remindConsumption to true, and the page is then committed again.
     */
    public void resetPayState() {
        if (currentPage.type == 7) {
            needPayPanel.payCheckBox.setChecked(true);
            setOldPageContents(currentPage);
        }
    }

    /**
     * Stores entries under a chapter order. drawPage reads them with page.index.
     */
    public void setCachedNovelRecListItem(int novelId, OperationSlot item) {
        novelRecCache.put(novelId, item);
    }

    public void setCachedParagraphTalkListItem(int chapterId, RecommendResponse item) {
        paragraphTalkCache.put(chapterId, item);
    }

    /**
     * Opens a chapter at a relative position. The page index is the rounded share of the last
     * index: 11 pages at progress 0.35 give round(3.5) = page 4. The progress also goes into the
     * built page.
     */
    public void setChapterOrderAndPageProgress(int orderNum, float progress) {
        if (needPayPanel != null) {
            needPayPanel.payCheckBox.setChecked(true);
        }
        int pageCount = countPages(orderNum);
        int pageIndex = Math.round((pageCount - 1) * progress);
        ReaderPage currentPage = buildPage(orderNum, pageIndex, progress);
        setOldPageContents(currentPage);
        updateOverlayVisibility();
        EventBus.getDefault().post(new PageEvent(currentPage));
    }

    /**
     * Copies ReaderColorScheme fields into the drawing colours. buttonColor is used as a drawable
     * resource id for the background texture, and 0 means no texture.
     */
    void setColorSetting(ReaderColorScheme setting) {
        colorSetting = setting;
        backgroundColor = colorSetting.backgroundColor;
        textColor = colorSetting.textColor;
        titleColor = colorSetting.titleColor;
        contentColor = colorSetting.subtitleColor;
        highlightTextColor = colorSetting.highlightColor;
        subTextColor = colorSetting.lineColor;
        panelBackgroundColor = colorSetting.dividerColor;
        accentColor = colorSetting.iconColor;
        backgroundTexture = null;
        reloadBackground = colorSetting.shadowColor;
        if (colorSetting.buttonColor != 0) {
            try {
                // Decoding as RGB_565 stores 2 bytes per pixel instead of 4. On OutOfMemoryError
                // the texture stays null, and the failure is logged as an analytics event.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = 1;
                backgroundTexture = BitmapFactory.decodeResource(getResources(), colorSetting.buttonColor, options);
            } catch (OutOfMemoryError error) {
                Map<String, String> params = new HashMap<>();
                params.put("ACTION", "READER_SET_BACKGROUND_TEXTURE");
                params.put("EXCEPTION", error.getMessage());
                MobclickAgent.onEventValue(this.getContext(), "PREVENTED_CRASH", params, 1);
            }
        }

        this.setBackgroundColor(backgroundColor);
        if (currentPage != null) {
            // The current page is committed again, so it is redrawn with the new colours.
            setOldPageContents(currentPage);
        }
    }

    /**
     * Converts dp spacings to pixels, truncating: 7.5dp gives 15px at density 2 and 11px at
     * density 1.5. The current chapter is then paginated again, keeping the page index clamped to
     * the new count.
     */
    void setLayoutSetting(LayoutSetting setting) {
        contentTopMargin = (int) (setting.topMargin * density);
        paddingLeft = (int) (setting.paddingLeft * density);
        paddingRight = (int) (setting.paddingRight * density);
        bottomPadding = (int) (setting.bottomPadding * density);
        titleBottomMargin = (int) (setting.titleBottomMargin * density);
        titleSpacing = (int) (setting.titleSpacing * density);
        talkTopSpacing = (int) (setting.talkTopSpacing * density);
        paragraphSpacing = (int) (setting.paragraphSpacing * density);
        lineSpacing = (int) (setting.lineSpacing * density);
        blankLineHeight = (int) (setting.blankLineHeight * density);
        if (currentPage != null) {
            int pageCount = countPages(currentPage.index);
            setChapterPage(currentPage.index, Math.min(currentPage.count, pageCount - 1));
        }
    }

    /**
     * Swaps the novel on the view's message queue, so the change happens after the current call
     * returns. Null clears both pages. Otherwise the saved chapter and page (lastReadOrderNum and
     * extraFlag) are opened.
     */
    void setNovel(final NovelInfo novelInfo) {
        post(new Runnable() {
            @Override
            public void run() {
                if (novelInfo == null) {
                    novel = null;
                    setOldPageContents(null);
                    setNewPageContents(null);
                } else {
                    novel = novelInfo;
                    setChapterPage(novelInfo.lastReadOrderNum, novelInfo.extraFlag);
                }
            }
        });
    }

    /**
     * Makes a page current. A change of chapter first slides the red packet out and reports the
     * read. The page is then drawn, its data loaded if needed, and the view invalidated.
     */
    public void setOldPageContents(ReaderPage page) {
        if (currentPage != null && page != null && currentPage.index != page.index) {
            if (getContext() instanceof HReaderActivity) {
                ((HReaderActivity) getContext()).slideRedPacketOut();
            }
            reportActualRead(page.index);
        }
        setCurrentPage(page);
        loadCurrentPage();
        invalidate();
    }

    void setPageTurningSetting(int type) {
        pageFlipper.setMode(type);
    }

    /**
     * Takes the three sizes from PagePosition (page for the header, line for the chapter title,
     * column for the body) in dp and paginates again at the same relative position. Page 3 of a
     * chapter with 7 page starts gives progress 3/6 = 0.5. With 9 pages after the change,
     * setChapterOrderAndPageProgress opens round(8 × 0.5) = page 4.
     */
    void setTextSizeSetting(PagePosition setting) {
        titleTextSize = setting.page * density;
        chapterTitleSize = setting.line * density;
        contentTextSize = setting.column * density;
        if (currentPage != null && novel != null && novel.paragraphMap != null) {
            ChapterPayInfo chapter = novel.paragraphMap.get(currentPage.index);
            int orderNum = currentPage.index;
            float progress = 0;
            if (chapter != null && chapter.pairs != null && chapter.pairs.size() > 1) {
                progress = currentPage.count / ((float) (chapter.pairs.size() - 1));
            }
            setChapterOrderAndPageProgress(orderNum, progress);
        }
    }


    /**
     * Handles taps on the view and on the panel buttons. A tap on the page is split by downPoint:
     * the left and right 30% turn back and forward, the top and bottom 30% of the middle strip do
     * the same, and the centre opens the menu. On a 1000×2000 view, x 200 goes back, x 500 y 1500
     * goes forward, and x 500 y 1000 opens the menu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reader_view:
                int w = getMeasuredWidth();
                int h = getMeasuredHeight();
                if (downPoint.x < w * 0.3) {
                    turnToPreviousPage();
                } else if (downPoint.x > w * 0.7) {
                    turnToNextPage();
                } else if (downPoint.y < 0.3 * h) {
                    turnToPreviousPage();
                } else if (downPoint.y > h * 0.7) {
                    turnToNextPage();
                } else {
                    if (HReaderActivity.class.isInstance(getContext())) {
                        ((HReaderActivity) getContext()).showMenu();
                    }
                }
                break;
            // Reload and continue-read both commit the same page again, which calls
            // loadCurrentPage. Continue-read first sets the purchase flag.
            case R.id.bt_reload:
                setOldPageContents(currentPage);
                break;
            case R.id.need_pay_continue_read:
                isContinueReading = true;
                setOldPageContents(currentPage);
                break;
            case R.id.tv_reward: {
                if (getContext() instanceof HReaderActivity) {
                    ((HReaderActivity) getContext()).openRewardAfterLogin();
                }
                MobclickAgent.onEvent(getContext(), "READ_VIEW_REWARD_CLICK");
                break;
            }
            case R.id.tv_talk_left:
            case R.id.tv_talk_below:
            case R.id.tv_talk_snap_gotoall: {
                MobclickAgent.onEvent(getContext(), "PARAGRAPH_TALK");
                Intent intent = new Intent(getContext(), ParaTalkListActivity.class);
                intent.putExtra("novel_id", novel.novelId);
                intent.putExtra("order_num", String.valueOf(currentPage.index));
                ChapterPayInfo info = novel.paragraphMap.get(currentPage.index);
                intent.putExtra("charpter_name", info != null ? info.title : "");
                getContext().startActivity(intent);
                activity.overridePendingTransition(0, 0);
                break;
            }
            // Login starts for a result with request code 1 and recharge with request code 3; the
            // activity handles the results.
            case R.id.need_charge_login_button: {
                Context context = getContext();
                if (HReaderActivity.class.isInstance(context)) {
                    ComponentActivity activity = (HReaderActivity) context;
                    Intent intent = new Intent();
                    intent.setClass(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
                break;
            }
            case R.id.need_charge_charge_button: {
                Context context = getContext();
                // Recharge requires login. A logged-out user is sent to login instead, and no
                // analytics event is logged.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    AccountManager.getInstance().openLogin(context);
                    return;
                }
                if (HReaderActivity.class.isInstance(context)) {
                    ComponentActivity activity = (HReaderActivity) context;
                    activity.startActivityForResult(new Intent(activity, RechargeActivity.class), 3);
                }
                MobclickAgent.onEvent(getContext(), "READ_PAGE_CHARGE");
                break;
            }
            case R.id.need_charge_compel_share_button: {
                ChapterPayInfo chapter = novel.paragraphMap.get(currentPage.index);
                if (chapter != null && chapter.compelShare != null && chapter.compelShare.share != null) {
                    ShareLauncher.getInstance().share(((HReaderActivity) getContext()),
                            chapter.compelShare.share.title,
                            chapter.compelShare.share.desc,
                            chapter.compelShare.share.url,
                            chapter.compelShare.share.icon);
                }
                break;
            }
            case R.id.need_charge_logged_in_banner_image_view: {
                ChapterPayInfo chapter = novel.paragraphMap.get(currentPage.index);
                if (chapter != null && chapter.firstPay != null) {
                    PushRouter.dispatch(getContext(), chapter.firstPay.paySchema);
                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("type", "reader_view_click");
                    MobclickAgent.onEvent(getContext(), "FIRST_PAY", maps);
                }
                break;
            }
            case R.id.need_charge_privileges_button: {
                if (AccountManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), WebShellActivity.class);
                    // The VIP page URL carries the uid and session token as query parameters.
                    // Nothing happens when the user is logged out.
                    intent.putExtra("url", String.format("%s?uid=%s&token=%s",
                            UrlConstants.VIP_URL,
                            AccountManager.getInstance().getUid(),
                            AccountManager.getInstance().getSessionToken()));
                    getContext().startActivity(intent);
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * Releases the reward panel and unregisters the battery receiver. Unregistering a receiver
     * that isn't registered throws IllegalArgumentException, and the catch absorbs it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rewardPanel != null) {
            rewardPanel.release();
        }
        try {
            if (batteryReceiver != null) {
                getContext().unregisterReceiver(batteryReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances the turn animation. Each step copies the scroller position to movePoint and
     * recomputes dragDeltaX. When the scroller finishes, nextPage becomes the current page, the
     * next slot is cleared, and the panel for the new page is shown.
     */
    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        this.movePoint.x = this.scroller.getCurrX();
        this.movePoint.y = this.scroller.getCurrY();
        this.dragDeltaX = this.movePoint.x - this.downPoint.x;
        // Reaching the end also resets the direction and dragDeltaX, so onDraw shows the current
        // bitmap alone.
        if (this.scroller.isFinished()) {
            this.pageTurnDirection = 0;
            this.dragDeltaX = 0;
            setOldPageContents(nextPage);
            setNewPageContents(null);
            updateOverlayVisibility();
        }
        if (useSoftwareLayer) {
            postInvalidate();
        } else {
            invalidate();
        }
    }

    /**
     * Reallocates both page bitmaps at the new size as RGB_565, filled with the background colour.
     * On OutOfMemoryError every bitmap field stays null and onDraw paints pages directly. Zero or
     * negative sizes are ignored.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width <= 0 || height <= 0) {
            return;
        }

        try {
            srcRect = null;
            dstRect = null;
            oldPageBitmap = null;
            pageCanvas = null;
            nextPageBitmap = null;
            nextPageCanvas = null;
            srcRect = new Rect(0, 0, width, height);
            dstRect = new Rect(0, 0, width, height);

            // textPaint carries the background colour just long enough to fill the new bitmaps;
            // drawPage sets its own colours before drawing text.
            textPaint.setColor(backgroundColor);
            oldPageBitmap = Bitmap.createBitmap(srcRect.width(), srcRect.height(), Bitmap.Config.RGB_565);
            pageCanvas = new Canvas(oldPageBitmap);
            pageCanvas.drawRect(srcRect, textPaint);

            nextPageBitmap = Bitmap.createBitmap(srcRect.width(), srcRect.height(), Bitmap.Config.RGB_565);
            nextPageCanvas = new Canvas(nextPageBitmap);
            nextPageCanvas.drawRect(srcRect, textPaint);

        } catch (OutOfMemoryError ignored) {
            srcRect = null;
            dstRect = null;
            oldPageBitmap = null;
            pageCanvas = null;
            nextPageBitmap = null;
            nextPageCanvas = null;
        }

        // The current chapter is paginated again for the new size, at the same relative position,
        // as in setTextSizeSetting.
        if (currentPage != null && novel != null && novel.paragraphMap != null) {
            ChapterPayInfo chapter = novel.paragraphMap.get(currentPage.index);
            int orderNum = currentPage.index;
            float progress = 0;
            if (chapter != null && chapter.pairs != null && chapter.pairs.size() > 1) {
                progress = currentPage.count / ((float) (chapter.pairs.size() - 1));
            }
            setChapterOrderAndPageProgress(orderNum, progress);
            invalidate();
        }
    }

    /**
     * When speech stops on a text page, the reader stays on the page holding the last spoken
     * position. The highlight is cleared in every case, and the activity's read timer is reset.
     */
    @Override
    public void onStop() {
        ((HReaderActivity) getContext()).resetReadTimer();
        if (currentPage.type == 0) {
            if (highlightRange != null) {
                int orderNum = highlightRange.index;
                int idx = findHighlightPage(orderNum, highlightRange.segment, highlightRange.offset);
                highlightRange = null;
                if (idx >= 0) {
                    setChapterPage(orderNum, idx);
                    postInvalidate();
                }
            }
        }
        highlightRange = null;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onProgress(ChapterPayInfo chapter, int order) {
    }

    @Override
    public void onPause() {
    }

    /**
     * Drives drag turns, and ignores every touch while a turn animates. Down and move positions
     * are always recorded first, so onClick can read them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        if (currentPage == null) {
            return result;
        }
        if (scroller == null) {
            return result;
        }
        if (!scroller.isFinished()) {
            return result;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = event.getX();
                downPoint.y = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                movePoint.x = event.getX();
                movePoint.y = event.getY();
                break;
            default:
                break;
        }
        // Reload pages get only the default View handling and never start a drag.
        if (currentPage.type == -2) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                suppressCheckChange = true;
                isDragging = true;
                // Touch-down redraws the current page into pageCanvas and saves the novel
                // position, because peeking at a neighbour through buildPage moves that position.
                setOldPageContentsWithCache(currentPage);
                if (novel != null) {
                    dragStartOrderNum = novel.lastReadOrderNum;
                    dragStartPageIndex = novel.extraFlag;
                }
                hideAllPanels();
                pageTurnDirection = 0;
                dragDeltaX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                suppressCheckChange = true;
                if (isDragging) {
                    hideAllPanels();
                    if (pageTurnDirection == 0) {
                        // A direction is fixed once the finger moves 5dp either way, 15px at
                        // density 3, and the neighbour page for it is drawn into nextPageBitmap.
                        // Only one direction is chosen per gesture.
                        float distance = event.getX() - downPoint.x;
                        if (distance > 5 * density) {
                            pageTurnDirection = 1;
                            setNewPageContents(getPreviousPageContents());
                        }
                        if (distance < -5 * density) {
                            pageTurnDirection = -1;
                            setNewPageContents(getNextPageContents());
                        }
                    }
                    if (nextPage != null && pageTurnDirection != 0) {
                        dragDeltaX = movePoint.x - downPoint.x;
                        // Dragging back past the start point clamps dragDeltaX to 0, so the curl
                        // never runs the other way.
                        if (pageTurnDirection < 0 && dragDeltaX > 0
                                || pageTurnDirection > 0 && dragDeltaX < 0) {
                            dragDeltaX = 0.0f;
                        }
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                suppressCheckChange = false;
                if (isDragging) {
                    isDragging = false;
                    // With no neighbour, a forward drag at the end of the book runs handleBookEnd.
                    // Otherwise the panel for the current page comes back.
                    if (nextPage == null) {
                        if (pageTurnDirection < 0 && isNavigable()) {
                            ReaderPage readerPage = getNextPageContents();
                            if (readerPage == null || readerPage.type == 9) {
                                handleBookEnd();
                            } else {
                                updateOverlayVisibility();
                            }
                        } else {
                            updateOverlayVisibility();
                        }
                    } else if (Math.abs(dragDeltaX) < 30 * density) {
                        dragDeltaX = 0;
                        if (novel != null && (novel.lastReadOrderNum != dragStartOrderNum
                                || novel.extraFlag != dragStartPageIndex)) {
                            novel.lastReadOrderNum = dragStartOrderNum;
                            novel.extraFlag = dragStartPageIndex;
                            CacheUtil.cacheNovel(novel);
                        }
                        if (needPayPanel != null) {
                            needPayPanel.payCheckBox.setChecked(remindConsumption);
                        }
                        updateOverlayVisibility();
                        invalidate();
                    } else {
                        startPageTurn(pageTurnDirection);
                    }
                }
                break;
            default:
                break;
        }
        // While no turn has been chosen, the event also goes to the default View handling, which
        // produces the click that onClick uses for taps.
        if (pageTurnDirection == 0 && !super.onTouchEvent(event)) {
            result = false;
        }
        return result;
    }

    /**
     * Hands the scroller, view size, both touch points and the direction to the renderer.
     * computeScroll then follows the scroller.
     */
    private void startPageTurn(int direction) {
        pageFlipper.startAnimation(scroller, getMeasuredWidth(), getMeasuredHeight(),
                downPoint, movePoint, direction);
        invalidate();
    }

    private boolean isNavigable() {
        return true;
    }

    /**
     * Draws a line stretched to the full width by spreading the leftover space evenly between
     * characters. Each character is placed like in drawPlainLine, plus i gaps, and may carry a TTS
     * highlight box.
     */
    private void drawJustifiedLine(Canvas canvas, Paint paint, PageLine textLine, float left, float baseline, float spare) {
        float textSize = paint.getTextSize();
        float highlightPadding = 10 * textSize / 100.0f;
        int len = textLine.text.length();

        // A trailing ASCII or full-width colon keeps its own width out of the stretch, and it is
        // placed straight after the previous character without a gap.
        int withColon;
        if (textLine.text.endsWith(":")) {
            withColon = (int) paint.measureText(":");
        } else if (!textLine.text.endsWith("\uff1a")) {
            withColon = 0;
        } else {
            withColon = (int) paint.measureText("\uff1a");
        }
        int len2 = withColon != 0 ? 2 : 1;

        // extra spacing spread between characters to justify the line
        int w = (int) ((spare - paint.measureText(textLine.text) - withColon) / (len - len2));
        // Example: spare 1000, text width 940, 7 characters, no colon: the gap is 60/6 = 10, the
        // last character moves 60, and the line ends at the right edge. With a 20px colon the gap
        // is (1000-940-20)/5 = 8.
        float x = left;
        for (int i = 0; i < len; i++) {
            String c = textLine.text.substring(i, i + 1);
            float f = paint.measureText(c);
            if (i != 0) {
                x = left + paint.measureText(textLine.text.substring(0, i)) +
                        (withColon != 0 && i == len - 1 ? ((i - 1) * w) : (i * w));
            }
            if (TtsPlayer.getInstance().isPlaying()) {
                if (highlightRange != null && !highlightRange.isEnded &&
                        textLine.pageIndex == highlightRange.index &&
                        textLine.lineCount == highlightRange.segment &&
                        ((0 != i && 1 != i) || !c.equals("\u3000"))) {
                    int absIdx = textLine.startIndex + i;
                    if (absIdx >= highlightRange.range.first && absIdx < highlightRange.range.second) {
                        // A shaded box also covers the gap after its character, so a highlighted
                        // run has no holes.
                        canvas.drawRect(x, baseline - textSize + highlightPadding, f + x + w,
                                baseline + highlightPadding, highlightPaint);
                    }
                }
            }
            canvas.drawText(c, x, baseline, paint);
        }
    }

    /**
     * Requests paragraph-talk data for a chapter. The talk and the first recommendation group are
     * cached by chapter order, and pageCanvas is redrawn so a reward panel on screen picks them
     * up. The response is marked successful before any other handling runs.
     */
    private void loadParagraphTalks(final int orderNum) {
        CacheUtil.loadParagraphTalk(novel.novelId, Integer.toString(orderNum), new StrictJsonHandler<TalkRecommend>() {
            @Override
            public void onSuccess(@NonNull TalkRecommend result) {
                if (paragraphTalkCache == null) {
                    return;
                }
                paragraphTalkCache.put(orderNum, result.talk);
                if (result.recommendations.size() > 0) {
                    novelRecCache.put(orderNum, result.recommendations.get(0));
                }
                drawPage(pageCanvas, currentPage);
            }

            @Override
            protected void preHandle(BaseResponse response) {
                response.setSuccess(true);
            }
        });
    }

    /**
     * Builds the pay confirmation panel once, with its buttons, checkbox listener and download
     * link, and binds the balance and price on every call. A limited-free chapter shows a free
     * price and a countdown in days, hours and minutes from leftSeconds.
     */
    private View getNeedPayViewGroup(ReaderPage currentPage) {
        if (needPayPanel == null) {
            needPayPanel = new NeedPayChargeHolder(getContext(), this);
            needPayPanel.rootView.findViewById(R.id.need_charge_privileges_button).setOnClickListener(this);
            needPayPanel.rootView.findViewById(R.id.need_pay_continue_read).setOnClickListener(this);
            needPayPanel.payCheckBox.setChecked(true);
            needPayPanel.payCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Toggles made by the user update remindConsumption and redraw the page.
                    // Changes made while a finger is down are ignored.
                    if (!suppressCheckChange) {
                        remindConsumption = b;
                        drawPage(pageCanvas, ReaderView.this.currentPage);
                        invalidate();
                    }
                }
            });
            needPayPanel.downloadTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While a download is running, a toast shows instead of the download dialog.
                    if (NovelDownLoadManager.Companion.getInstance().isDownLoad()) {
                        ToastUtil.showToast(TextTranslator.getInstance().translate("下载中..."));
                    } else {
                        Intent intent = new Intent(getContext(), NovDownLoadDialogActivity.class);
                        intent.putExtra("novel_id", novel.novelId);
                        intent.putExtra("order_num", String.valueOf(ReaderView.this.currentPage.index));
                        intent.putExtra("current_chapter_name", ReaderView.this.currentPage.label);
                        intent.putExtra("novel_name", novel.novelName);
                        getContext().startActivity(intent);
                        activity.overridePendingTransition(0, 0);
                    }
                }
            });
            addView(needPayPanel.rootView);
        }

        ChapterPayInfo chapter = novel.paragraphMap.get(currentPage.index);
        needPayPanel.separator1View.setBackgroundColor(panelBackgroundColor);
        needPayPanel.separatorTextView.setTextColor(textColor);
        needPayPanel.separator2View.setBackgroundColor(panelBackgroundColor);
        needPayPanel.balanceLabelView.setTextColor(accentColor);
        needPayPanel.offerLabelTextView.setTextColor(accentColor);
        needPayPanel.payCheckBox.setTextColor(accentColor);
        needPayPanel.balanceValueTextView.setTextColor(titleColor);
        if (chapter != null) {
            needPayPanel.balanceValueTextView.setText(TextTranslator.getInstance().translate(String.format(Locale.getDefault(),
                    "账户余额：%d书豆 %d书券", chapter.egold, chapter.coupon)));
            needPayPanel.actualPriceTextView.setTextColor(titleColor);

            if (chapter.limitFree == 1) {
                ((Button) needPayPanel.rootView.findViewById(R.id.need_pay_continue_read))
                        .setText(TextTranslator.getInstance().translate("今日免费阅读"));
                needPayPanel.offerDiscountTextView.setVisibility(View.GONE);
                needPayPanel.offerLabelTextView.setVisibility(View.VISIBLE);
                needPayPanel.actualPriceTextView.setText(Html.fromHtml(String.format("%s：<html><font color='#ef3a3a'>%s</font></html>",
                        TextTranslator.getInstance().translate("折扣价格"), TextTranslator.getInstance().translate("免费"))));
                // Countdown example: 200000 seconds give 2 days with 27200 left, then 7 hours with
                // 2000 left, then 33 minutes, shown as 02天 07小时33分.
                long remainSeconds = chapter.leftSeconds;
                long days = remainSeconds / 86400L;
                long rest = remainSeconds - 86400L * days;
                long hours = rest / 3600L;
                long minutes = (rest - 3600L * hours) / 60L;
                needPayPanel.offerLabelTextView.setText(TextTranslator.getInstance().translate(new StringBuilder()
                        .append("剩余").append(days >= 10L ? String.valueOf(days) : "0" + days)
                        .append("天 ").append(hours >= 10L ? String.valueOf(hours) : "0" + hours).append("小时")
                        .append(minutes >= 10L ? String.valueOf(minutes) : "0" + minutes).append("分").toString()));
            } else {
                ((Button) needPayPanel.rootView.findViewById(R.id.need_pay_continue_read))
                        .setText(TextTranslator.getInstance().translate("继续阅读"));
                if (chapter.hasDiscount == 0) {
                    needPayPanel.actualPriceTextView.setText(TextTranslator.getInstance().translate(String.format(Locale.getDefault(),
                            "折扣价格：%d书豆", chapter.paragraphCost)));
                    needPayPanel.offerLabelTextView.setText(TextTranslator.getInstance().translate(String.format(Locale.getDefault(),
                            "VIP%d不能享受订阅折扣", chapter.vipLevel)));
                    needPayPanel.offerDiscountTextView.setVisibility(View.GONE);
                    needPayPanel.offerLabelTextView.setVisibility(View.VISIBLE);
                } else {
                    needPayPanel.actualPriceTextView.setText(TextTranslator.getInstance().translate(String.format(Locale.getDefault(),
                            "折扣价格：%d书豆", chapter.paragraphEgold)));
                    needPayPanel.offerDiscountTextView.setText(TextTranslator.getInstance().translate(String.format(Locale.getDefault(),
                            "%.1f折", chapter.discount)));
                    needPayPanel.offerDiscountTextView.setVisibility(View.VISIBLE);
                    needPayPanel.offerLabelTextView.setVisibility(View.GONE);
                }
            }
        }
        return needPayPanel.rootView;
    }

    /**
     * True only when the chapter is cached and the cached copy's updateTime differs from the time
     * the server sent.
     */
    private boolean hasNewerChapter(int order, long updateTime) {
        if (CacheUtil.isChapterCached(novel.novelId, String.valueOf(order))) {
            String save = CacheUtil.readChapterCache(novel.novelId, Integer.toString(order));
            if (!TextUtils.isEmpty(save)) {
                ChapterPayInfo chapterInfo = JSON.parseObject(save, ChapterPayInfo.class);
                if (chapterInfo != null && chapterInfo.updateTime != updateTime) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An empty recommendType, "1" or "2" opens the read-through recommendation page. "3" with a
     * schema routes to it and closes the reader. Any other value does nothing.
     */
    void handleBookEnd() {
        if (pendingAction == null || TextUtils.isEmpty(pendingAction.recommendType)) {
            openReadThroughRecommend();
        } else if (pendingAction.recommendType.equals("1") || pendingAction.recommendType.equals("2")) {
            openReadThroughRecommend();
        } else if (pendingAction.recommendType.equals("3")) {
            if (!TextUtils.isEmpty(pendingAction.recommendSchema)) {
                PushRouter.dispatch(getContext(), pendingAction.recommendSchema);
                ((HReaderActivity) getContext()).finish();
            }
        }
    }

    /**
     * Opens the recommendation page with the novel's id, cover, name, author and score.
     */
    private void openReadThroughRecommend() {
        Intent intent = new Intent(getContext(), ReadThroughRecommActivity.class);
        intent.putExtra("NOVEL_ID", novel.novelId);
        intent.putExtra("COVER_Url", novel.pic);
        intent.putExtra("NOVEL_NAME", novel.novelName);
        intent.putExtra("AUTHOR", novel.authorName);
        intent.putExtra("NOVEL_RATING", novel.score);
        getContext().startActivity(intent);
    }

    /**
     * Lays out one page of a chapter and returns it, or null past the end. The cover constants
     * give panel pages. Text starts at pairs[pageIndex] (paragraph, character offset) and fills
     * lines until the height limit. When this is the last known start and text remains, the end
     * position is appended as the next start, which is how countPages finds pages.
     */
    private ReaderPage buildPage(int orderNum, int pageIndex, float progress) {
        if (orderNum == 2147418113) {
            ((HReaderActivity) getContext()).hideLoading();
            // The cover answers page 0 or -1, the last page. Any other index gives null, so the
            // cover counts as a single page.
            if (pageIndex == 0 || pageIndex == -1) {
                return new ReaderPage(orderNum, 1);
            }
            return null;
        }

        if (orderNum == 2147418114) {
            ((HReaderActivity) getContext()).hideLoading();
            return new ReaderPage(orderNum, 9);
        }

        // Every call moves novel.lastReadOrderNum and currentPageIndex, including page counting and
        // peeks at a neighbouring chapter. setCurrentPage and setNewPageContents save the chapter
        // they find through novel.lastReadOrderNum.
        novel.lastReadOrderNum = orderNum;
        novel.extraFlag = pageIndex;
        ChapterPayInfo chapter = novel.paragraphMap.get(orderNum);
        // A chapter not yet in novel.paragraphMap gives a type -1 page with no lines. loadCurrentPage
        // treats -1 as a request to fetch the chapter.
        if (chapter == null) {
            return new ReaderPage(orderNum, pageIndex, progress,
                    -1, "", null, pageIndex == -1);
        }

        // A chapter with no page starts gets one at paragraph 0, offset 0.
        if (chapter.pairs == null) {
            ArrayList<IntPair> pairs = new ArrayList<>();
            IntPair emptyPair = new IntPair();
            emptyPair.first = 0;
            emptyPair.second = 0;
            pairs.add(emptyPair);
            chapter.pairs = pairs;
        }

        int chapterType = chapter.type;
        // Types outside 0 and 4 to 7 are panel pages: type 1 at index 0 or -1 becomes a cover
        // page, type 9 at index 0 a back-cover page, and anything else gives null.
        if (chapterType != 0 && chapterType != 4 && chapterType != 5 && chapterType != 6 && chapterType != 7) {
            if (chapterType == 1) {
                ((HReaderActivity) getContext()).hideLoading();
                if (pageIndex == 0 || pageIndex == -1) {
                    return new ReaderPage(orderNum, 1);
                }
                return null;
            }
            if (chapterType == 9) {
                ((HReaderActivity) getContext()).hideLoading();
                if (pageIndex == 0) {
                    return new ReaderPage(orderNum, 9);
                }
            }
            return null;
        }

        // hidden marks the chapter's last page as known at this moment. During countPages every
        // page built is the last known one.
        boolean hidden = pageIndex == -1 || pageIndex == chapter.pairs.size() - 1;
        if (chapter.content == null) {
            return new ReaderPage(orderNum, pageIndex, progress,
                    -1, chapter.title, null, hidden);
        }
        // A request past the last start returns null, which ends the loop in countPages.
        if (pageIndex > chapter.pairs.size() - 1) {
            return null;
        }

        // -1 picks the last known page, used when turning back into a chapter.
        if (pageIndex == -1) {
            pageIndex = chapter.pairs.size() - 1;
        }

        IntPair start = chapter.pairs.get(pageIndex);
        int endParagraph = start.first;
        // A chapter is locked when showPay is 1 or a share wall is present. Locked chapters and
        // those asking for a consumption reminder fill text only down to the pay panel's
        // top-padding dimension. Other chapters use the view height less bottomPadding.
        boolean canLock = chapter.showPay == 1 || chapter.compelShare != null;

        int available = getMeasuredWidth() - paddingLeft - paddingRight;
        int hintTextMargin = (int) getResources().getDimension(R.dimen.reader_need_pay_top_padding);
        int lockHeight = !canLock ? getMeasuredHeight() - bottomPadding : hintTextMargin;
        int height = !canLock && chapter.showConsumptionRemind == 1 ? hintTextMargin : lockHeight;

        // hint tracks the height used, in the same steps drawPage takes: top margin, header line
        // and spacings, then the title block on page 0. These are view pixels, with no dip factor.
        float hint = contentTopMargin;
        this.textPaint.setTextSize(titleTextSize);
        this.textPaint.setColor(textColor);
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        float scale = fontMetrics.bottom - fontMetrics.top;
        hint += titleBottomMargin + scale + titleSpacing;

        if (pageIndex == 0) {
            this.textPaint.setTextSize(chapterTitleSize);
            this.textPaint.setColor(titleColor);
            Paint.FontMetrics metric = this.textPaint.getFontMetrics();
            float q = metric.bottom - metric.top;

            int titleOffset = 0;
            hint += talkTopSpacing;
            while (titleOffset < chapter.title.length()) {
                titleOffset += this.textPaint.breakText(chapter.title, titleOffset, chapter.title.length(),
                        true, available, null);
                hint += q;
            }
            hint += paragraphSpacing;
        }
        this.textPaint.setTextSize(contentTextSize);
        this.textPaint.setColor(contentColor);
        Paint.FontMetrics metric = this.textPaint.getFontMetrics();
        float q = metric.bottom - metric.top;

        hint += q;
        ArrayList<PageLine> lines = new ArrayList<>();
        int endOffset = start.second;
        boolean more = chapter.content.size() > 0;

        // The height check comes before each line, so the last line may end below the limit.
        while (more && hint < height) {
            String text = chapter.content.get(endParagraph);
            // The two ideographic-space indent is written back into paragraphTexts. That keeps the
            // char offsets stored in pairs and PageLine valid on every later build. The highlight
            // code skips these two characters.
            if (!text.startsWith("\u3000\u3000")) {
                text = "\u3000\u3000" + text;
                chapter.content.set(endParagraph, text);
            }
            // breakText gives how many characters from endOffset fit in the width. The line
            // records its chapter, paragraph and offsets for highlighting.
            int w = this.textPaint.breakText(text, endOffset, text.length(), true, available, null);
            PageLine line = new PageLine();
            line.pageIndex = orderNum;
            line.lineCount = endParagraph;
            line.startIndex = endOffset;
            int lineEnd = w + endOffset;
            line.endIndex = lineEnd;
            line.text = text.substring(endOffset, lineEnd);
            lines.add(line);
            // A paragraph that continues wraps to the next line at lineEnd. A finished paragraph
            // adds a null marker, which drawPage turns into blank space, and moves to the next
            // paragraph at offset 0.
            if (lineEnd < text.length()) {
                hint += lineSpacing + q;
                endOffset = lineEnd;
            } else {
                lines.add(null);
                endParagraph++;
                hint += blankLineHeight + q;
                endOffset = 0;
            }

            if (endParagraph > chapter.content.size() - 1) {
                more = false;
                break;
            }
        }

        // Only unlocked pages without a consumption reminder, built as the last known page with
        // text left over, append the next start. Locked and reminder chapters therefore end after
        // one page.
        if (!canLock && more && pageIndex >= chapter.pairs.size() - 1 && chapter.showConsumptionRemind != 1) {
            IntPair sentinelPair = new IntPair();
            sentinelPair.first = endParagraph;
            sentinelPair.second = endOffset;
            chapter.pairs.add(sentinelPair);
        }

        // Page type: 4 for a share wall, 5 or 6 for a charge prompt depending on hasLogin, 7 for a
        // consumption reminder, and 0 for plain text. The type is also written back to
        // chapter.type.
        int pageType;
        if (canLock) {
            if (chapter.compelShare == null) {
                pageType = chapter.hasLogin == 0 ? 5 : 6;
            } else {
                pageType = 4;
            }
        } else if (chapter.showConsumptionRemind == 1) {
            pageType = 7;
        } else {
            pageType = 0;
        }

        chapter.type = pageType;
        ReaderPage page = new ReaderPage(orderNum, pageIndex, progress, pageType, chapter.title, lines, hidden);
        // charOffset is looked up in novel.schedules for this page's share of the chapter. In a
        // chapter with 4 page starts, page 2 covers 0.5 to 0.74.
        float pagePosition = pageIndex;
        page.charOffset = CacheUtil.findChapterId(orderNum,
                pagePosition / chapter.pairs.size(),  // 毎页起始 progress 值
                (pagePosition + 1) / chapter.pairs.size() - 0.01f,  // 毎页结束 progress 值
                novel.schedules);
        return page;
    }

    /**
     * Redraws pageCanvas and saves chapter info for novel.lastReadOrderNum, as set by the last
     * buildPage.
     */
    private void setCurrentPage(ReaderPage contents) {
        currentPage = contents;
        if (needPayPanel != null) {
            needPayPanel.payCheckBox.setChecked(remindConsumption);
        }
        drawPage(pageCanvas, currentPage);
        if (novel != null) {
            CacheUtil.cacheNovel(novel);
        }
    }

    /**
     * Sets and draws the page being turned to. The pay box is set checked before drawing, and the
     * novel entry is saved.
     */
    void setNewPageContents(ReaderPage contents) {
        nextPage = contents;
        if (needPayPanel != null) {
            needPayPanel.payCheckBox.setChecked(true);
        }
        drawPage(nextPageCanvas, nextPage);
        if (novel != null) {
            CacheUtil.cacheNovel(novel);
        }
    }

    /**
     * Redraws and invalidates without reporting the read or loading data. Touch-down uses it.
     */
    private void setOldPageContentsWithCache(ReaderPage page) {
        setCurrentPage(page);
        invalidate();
    }

    /**
     * Index into novel.paragraphs for an overall progress value, truncated and capped at the last
     * entry. With 50 entries, 0.37 gives int(18.5) = 18 and 1.0 gives 49.
     */
    int getPageIndexAtProgress(float progress) {
        return Math.min((int) (progress / getProgressUnit()), novel.paragraphs.size() - 1);
    }

    /**
     * count divided by the number of page starts. The last page of a 4-page chapter gives 0.75,
     * never 1. Covers and unpaginated chapters give 0.
     */
    float getChapterProgress(ReaderPage page) {
        if (page == null) {
            return 0;
        }
        if (page.index == 2147418113 || page.index == 2147418114) {
            return 0;
        }
        if (novel == null || novel.paragraphs == null
                || novel.paragraphs.size() <= 2) {
            return 0;
        }
        if (novel.paragraphMap.get(page.index) == null
                || novel.paragraphMap.get(page.index).pairs == null
                || novel.paragraphMap.get(page.index).pairs.size() == 0) {
            return 0;
        }
        return page.count / ((float) novel.paragraphMap.get(page.index).pairs.size());
    }

    /**
     * Overall progress clamped to 0..1: chapter position times the unit, plus the share of the
     * chapter already paged. With 50 entries, position 10 and page 2 of 4: 0.02×10 + 0.02×2/4 =
     * 0.21. The back cover gives 1 and the cover gives 0.
     */
    float getReadProgress(ReaderPage page) {
        if (page == null) {
            return 0;
        }
        if (page.index == 2147418113) {
            return 0;
        }
        if (page.index == 2147418114) {
            return 1;
        }
        if (novel == null || novel.paragraphs == null
                || novel.paragraphs.size() <= 2) {
            return 0;
        }
        if (novel.paragraphMap.get(page.index) == null
                || novel.paragraphMap.get(page.index).pairs == null
                || novel.paragraphMap.get(page.index).pairs.size() == 0) {
            return 0;
        }
        float unit = getProgressUnit();
        return Math.min(Math.max(unit * getChapterPosition(page.index) +
                        unit * page.count / ((float) novel.paragraphMap.get(page.index).pairs.size()), 0),
                1.0f);
    }

    /**
     * Opens the first page of the chapter at a progress value. The last entry of novel.paragraphs
     * runs handleBookEnd instead. Returns the index, or 0 when there are two or fewer entries.
     */
    int jumpToProgress(float progress) {
        if (novel == null || novel.paragraphs == null
                || novel.paragraphs.size() <= 2) {
            return 0;
        }
        int idx = getPageIndexAtProgress(progress);

        if (idx < novel.paragraphs.size() - 1) {
            setChapterOrderAndPageProgress(novel.paragraphs.get(idx).orderNum, 0);
        } else {
            handleBookEnd();
        }
        return idx;
    }

}
