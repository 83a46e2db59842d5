/*
 * Exercises the reader through taps, key events and raw touch events instead of calls into its
 * view. openBook walks from Home into a book. touch and key send input, then settle and dismiss
 * guide screens. page() reads the current ReaderPage so tests can assert its index (chapter
 * order), count (page within the chapter), type, label and lines. Server effects such as progress,
 * purchases, bookmarks, shelf, reminders and balances are read from server.store(). menu,
 * addBookmark and page assume the reader is the current activity.
 */
package com.apps.tens.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.apps.tens.R;
import com.apps.tens.account.AccountManager;
import com.apps.tens.common.guide.HInnerGuideActivity;
import com.apps.tens.common.utils.CacheUtil;
import com.apps.tens.start.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The reader, as a person reaches it: Home, Essence, a book, its read button. */
public class ReaderTest extends AppHost {

    /** Home, Essence, the book (by its summary), its read button; a guide over the reader is tapped away. */
    HReaderActivity openBook(String summary) throws Exception {
        // Both taps go by visible text, so the Essence tab and the book's summary must be on
        // screen.
        tapText("精选");
        tapText(summary);
        tap(R.id.novel_detail_continue_reading_button);
        closeGuides();
        // Returns null instead of failing when a popup activity ends up on top. Tests that expect
        // a popup check current() themselves.
        return current() instanceof HReaderActivity ? (HReaderActivity) current() : null;
    }

    void closeGuides() throws Exception {
        // Taps away up to five guide screens, one per round, by tapping the first child of the
        // content view. The bound stops a guide that never closes from looping forever.
        for (int i = 0; i < 5 && current() instanceof HInnerGuideActivity; i++) {
            tap(((ViewGroup) current().findViewById(android.R.id.content)).getChildAt(0));
        }
        steps(5);
    }

    /** A finger's tap at this fraction of the screen. */
    void touch(float fx, float fy) throws Exception {
        Activity a = current();
        View decor = a.getWindow().getDecorView();
        // Both events share one down time, and the up is stamped 60 ms later, well inside the
        // long-press timeout, so the pair reads as a tap.
        long t = SystemClock.uptimeMillis();
        // The point is a fraction of the decor view's size; on a 1080-pixel-wide decor, fx 0.9
        // gives x = 972. As the tests use it, 0.9 turns forward, 0.1 turns back and 0.5 opens the
        // menu.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, decor.getWidth() * fx, decor.getHeight() * fy, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, decor.getWidth() * fx, decor.getHeight() * fy, 0));
        steps(10);
        // A guide may appear after a turn or after the menu opens, so every touch ends by clearing
        // guides.
        closeGuides();
    }

    void key(int code) throws Exception {
        // A down followed by an up, the way a hardware key press arrives. The volume keys turn
        // pages only while the volume-control switch is on.
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        steps(10);
    }

    /** A tap on the button of this text in a dialog shown. */
    void dialogTap(String text) throws Exception {
        // ShadowDialog keeps every dialog ever shown, so a dialog is searched only while it is
        // still showing. The first match is tapped.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            View v = d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
            if (v != null) {
                tap(v);
                return;
            }
        }
        // Failing here reports a missing dialog at the step that needed it, not at a later
        // assertion.
        throw new AssertionError("no dialog shows " + text);
    }

    /**
     * Depth-first search that returns the first TextView whose text contains the given text;
     * buttons count, since they extend TextView. A partial match is enough, so a short word can
     * hit a longer label first.
     */
    static View find(View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    ReaderPage page() {
        // Casts current() to the reader, so calling this while a popup is on top throws
        // ClassCastException.
        return ((HReaderActivity) current()).readerView.currentPage;
    }

    JSONObject user() {
        // Also used without signIn, in which case the store is looked up under whatever uid
        // AccountManager reports for the guest.
        return server.store().users.get(AccountManager.getInstance().getUid());
    }

    /** Turns pages forward until the chapter of this order shows. */
    void readTo(int order) throws Exception {
        // At most 20 forward taps, each moving one page. The assert then reports which chapter was
        // reached if 20 were not enough.
        for (int i = 0; i < 20 && page().index != order; i++) {
            touch(0.9f, 0.5f);
        }
        assertEquals(order, page().index);
    }

    @Test
    public void readAChapter() throws Exception {
        startApp();
        HReaderActivity reader = openBook("少年背劍下山");
        // Before any turn, the book opens at chapter 1, with its text cached and chapter 1 stored
        // as the progress for novel "1".
        assertEquals(1, page().index);
        assertEquals("第一章 下山", page().label);
        assertTrue(page().lines.get(0).text.contains("晨霧未散"));
        assertTrue(CacheUtil.isChapterCached("1", "1"));
        assertEquals(1, server.store().progress(user()).getIntValue("1"));
        assertFalse(ShadowToast.showedToast("Server side error"));
        save("reader/page.png");
    }

    @Test
    public void turnForwardAndBack() throws Exception {
        startApp();
        openBook("少年背劍下山");
        touch(0.9f, 0.5f);
        // A right tap moves count from 0 to 1 and a left tap moves it back. The volume keys do the
        // same while volume turning is on.
        assertEquals(1, page().count);
        touch(0.1f, 0.5f);
        assertEquals(0, page().count);
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(1, page().count);
        key(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(0, page().count);
    }

    @Test
    public void nextChapterAtTheChaptersEnd() throws Exception {
        startApp();
        openBook("少年背劍下山");
        readTo(2);
        assertEquals("第二章 渡口", page().label);
        assertEquals(0, page().count);
        assertEquals(2, server.store().progress(user()).getIntValue("1"));
        // The chapter file lives under the cache dir, in a path built from the uid and novel id.
        // Setting its mtime to 1000 makes any re-download show up as a changed time.
        java.io.File second = new java.io.File(current().getCacheDir(), "u" + AccountManager.getInstance().getUid() + "/1/21.0");
        assertTrue(second.setLastModified(1000));
        touch(0.1f, 0.5f);
        assertEquals(1, page().index);
        steps(10);
        assertEquals(1000, second.lastModified()); // the cached chapter 2, not updated on the server, is not fetched again

        menu(R.id.menu_view_group_next_chapter_menu_item); // the menu's jump, which its jump-back button undoes
        View jumpBack = current().findViewById(R.id.iv_reader_catalog_back);
        // After the menu's jump, the jump-back button is enabled. Once it is used, it turns
        // disabled while its label stays shown.
        assertTrue(texts().toString(), page().index == 2 && jumpBack.isEnabled() && shows("跳回"));
        save("reader/jump-back-enabled.png");
        tap(jumpBack);
        assertTrue(page().index == 1 && !jumpBack.isEnabled() && shows("跳回"));
        save("reader/jump-back-disabled.png");
    }

    @Test
    public void paidChapterUnlocksWithTheBalanceAndChargesOnce() throws Exception {
        startApp();
        signIn("10001");
        openBook("少年背劍下山");
        readTo(3);
        // For user 10001 the paid chapter 3 shows as type 7, with the pay-to-continue button that
        // the next tap presses.
        assertEquals(7, page().type);
        assertTrue(texts().toString(), shows("格：10書豆"));
        tap(R.id.need_pay_continue_read);
        assertEquals(0, page().type);
        // The chapter costs 10: 500 - 10 = 490, and the store records chapter 3 of novel "1" as
        // bought.
        assertEquals(490, user().getIntValue("egold"));
        assertTrue(server.store().bought("10001", "1", 3));
        // A page back and forward again re-enters chapter 3 with no second charge; the balance
        // stays at 490.
        touch(0.1f, 0.5f);
        touch(0.9f, 0.5f);
        assertEquals(3, page().index);
        assertEquals(0, page().type);
        assertEquals(490, user().getIntValue("egold"));
    }

    @Test
    public void paidChapterRefusedWithTooLittleBalanceOrAGuest() throws Exception {
        startApp();
        openBook("少年背劍下山");
        readTo(3);
        // A guest sees type 5 with a login button. Later, user 10002, with a balance of 0, sees
        // type 6 with a charge button.
        assertEquals(5, page().type);
        assertTrue(texts().toString(), shows("格：10"));
        tap(R.id.need_charge_login_button);
        assertEquals(com.apps.tens.personalcenter.LoginActivity.class, current().getClass());
        // The first back leaves the login screen. The next three steps are those of leave(),
        // returning to Home before signing in.
        back();
        back();
        dialogTap("取消");
        back();
        signIn("10002");
        openBook("少年背劍下山");
        readTo(3);
        assertEquals(6, page().type);
        assertTrue(texts().toString(), shows("額：0書豆"));
        tap(R.id.need_charge_charge_button);
        assertEquals(com.apps.tens.common.RechargeActivity.class, current().getClass());
        // Opening the charge screen neither spends nor buys anything.
        assertEquals(0, user().getIntValue("egold"));
        assertFalse(server.store().bought("10002", "1", 3));
    }
    /** From the reader back to Home, declining the add-to-shelf prompt. */
    void leave() throws Exception {
        // This back raises the add-to-shelf dialog instead of closing the reader. The second back
        // leaves only once the dialog is declined.
        back();
        dialogTap("取消");
        back();
    }

    void menu(int id) throws Exception {
        // A centre tap opens the reader menu, whose item is then tapped by id. Guides raised by
        // the item are cleared afterwards.
        touch(0.5f, 0.5f);
        tap(id);
        closeGuides();
    }

    void addBookmark() throws Exception {
        // The bookmark item sits in the more menu. On a page that already has a bookmark, the same
        // item removes it, as the last test steps show.
        menu(R.id.menu_view_group_more_menu_item);
        tap(R.id.menu_view_group_add_bookmark);
        closeGuides();
    }

    @Test
    public void popsOpenWhenTheServerAsks() throws Exception {
        startApp();
        openBook("一封來自未來的信");
        // Opening this book brings up a daily popup at once, so openBook returns null and
        // current() is checked instead.
        assertEquals(com.apps.tens.reader.popup.HDailyPopActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("每日書豆禮包"));
        save("reader/pop_daily.png"); // buttons on their shapes, the picture's placeholder
        assertTrue(current().findViewById(R.id.popup_button).getBackground() != null && current().findViewById(R.id.popup_image).getHeight() > 0);
        back();
        closeGuides();
        assertTrue(texts().toString(), shows("×")); // the share-income float's close mark
        save("reader/share-income-float.png");
        // Turns forward, at most ten taps, until the buy popup replaces the reader.
        for (int i = 0; i < 10 && current() instanceof HReaderActivity; i++) touch(0.9f, 0.5f);
        assertEquals(com.apps.tens.reader.popup.HBookBuyPopActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("全本購買"));
        save("reader/pop_book_buy.png");
        back();
        // Backing out of the buy popup brings up the free popup. Backing out of that returns to
        // the reader.
        assertEquals(com.apps.tens.reader.popup.HFreePopActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("限時免費"));
        save("reader/pop_free.png");
        back();
        leave();
        openBook("一封來自未來的信");
        // On the second opening no popup comes first, so the reader itself is on top.
        assertEquals(HReaderActivity.class, current().getClass());
    }

    @Test
    public void bookmarksAddListJumpAndDelete() throws Exception {
        startApp();
        signIn("10001");
        openBook("少年背劍下山");
        // Moves to page 1 first, so the first bookmark holds a page position that the jump later
        // restores.
        touch(0.9f, 0.5f);
        addBookmark();
        assertEquals("添加书签成功", ShadowToast.getTextOfLatestToast());
        readTo(2);
        addBookmark();
        // Both adds reached the server: the store holds two bookmarks.
        assertEquals(2, server.store().bookmarks.size());
        menu(R.id.menu_view_group_catalog_menu_item);
        tapText("书签");
        android.widget.ListView list = current().findViewById(R.id.catalog_view_bookmark_list);
        assertEquals(2, list.getAdapter().getCount());
        // The first row is the chapter 1 bookmark. Clicking it goes through the list's click
        // listener and lands on chapter 1, page 1.
        list.performItemClick(list.getChildAt(0), 0, 0);
        steps(10);
        assertEquals(1, page().index);
        assertEquals(1, page().count);
        menu(R.id.menu_view_group_more_menu_item);
        assertTrue(texts().toString(), shows("取消书签"));
        tap(R.id.menu_view_group_add_bookmark);
        assertEquals("取消书签成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store().bookmarks.size());
        // Only the chapter 1 bookmark was removed, leaving the one saved on chapter 2.
        assertEquals(2, server.store().bookmarks.get(0).getIntValue("order_num"));
    }

    @Test
    public void settingsAreKeptOnReopening() throws Exception {
        startApp();
        HReaderActivity reader = openBook("少年背劍下山");
        menu(R.id.menu_view_group_setting_menu_item);
        tap(R.id.menu_view_group_text_size_larger_menu_item);
        assertTrue(texts().toString(), shows("21"));
        tap(R.id.menu_view_group_color_setting_menu_item_2);
        // The background's packed ColorDrawable int must equal the value set by the second colour
        // choice. The "21" above is the text size after one step larger.
        assertEquals(-2236963, ((android.graphics.drawable.ColorDrawable) reader.readerView.getBackground()).getColor());
        // A centre tap closes the open menu before the next one opens.
        touch(0.5f, 0.5f);
        menu(R.id.menu_view_group_night_mode_menu_item);
        assertTrue(texts().toString(), shows("日间"));
        touch(0.5f, 0.5f);
        menu(R.id.menu_view_group_setting_menu_item);
        tap(R.id.menu_view_group_more);
        tap(R.id.ctv_page_turn_silk);
        tap(R.id.switch_volume_control);
        back();
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        // With the volume switch turned off, the volume key no longer moves from page 0.
        assertEquals(0, page().count);
        leave();
        openBook("少年背劍下山");
        touch(0.5f, 0.5f);
        // After leaving and reopening, night mode, text size, silk page turning and the volume
        // switch all read back as they were set.
        assertTrue(texts().toString(), shows("日间"));
        tap(R.id.menu_view_group_setting_menu_item);
        assertTrue(texts().toString(), shows("21"));
        tap(R.id.menu_view_group_more);
        assertTrue(((android.widget.CheckedTextView) current().findViewById(R.id.ctv_page_turn_silk)).isChecked());
        assertFalse(((android.widget.Switch) current().findViewById(R.id.switch_volume_control)).isChecked());
    }

    @Test
    public void autoReadStartsTurnsChangesSpeedAndStops() throws Exception {
        startApp();
        HReaderActivity reader = openBook("少年背劍下山");
        menu(R.id.menu_view_group_setting_menu_item);
        tap(R.id.menu_view_group_auto_read);
        closeGuides();
        assertTrue(reader.autoReadHelper.isAutoReading());
        until(() -> page().count > 0);  // about 300 px a second down a phone's screen
        assertEquals(1, page().count);
        // Back while auto reading shows the auto-read panel with its exit label instead of leaving
        // the reader.
        current().onBackPressed();
        assertTrue(texts().toString(), shows("退出自动阅读"));
        ((android.widget.SeekBar) current().findViewById(R.id.seekbar_auto_read)).setProgress(9);
        // Seek bar progress 9 maps to speed 5.0. The delta of 0 makes the comparison exact.
        assertEquals(5f, reader.autoReadHelper.getSpeed(), 0f);
        tap(R.id.tv_auto_read_close);
        assertFalse(reader.autoReadHelper.isAutoReading());
        assertEquals(View.GONE, current().findViewById(R.id.rl_auto_read_root).getVisibility());
    }

    @Test
    public void leavingAndReopeningKeepsThePlace() throws Exception {
        startApp();
        openBook("少年背劍下山");
        readTo(2);
        touch(0.9f, 0.5f);
        // a drag released short of a turn: the page snaps back, and so does the place kept
        Activity a = current();
        View decor = a.getWindow().getDecorView();
        // d is 20 dp in pixels, a drag too short to turn the page; at density 2 it is 40 px.
        float x = decor.getWidth() / 2f, y = decor.getHeight() / 2f, d = 20 * decor.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, x - d, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - d, y, 0));
        steps(10);
        // The page snapped back to page 1 of chapter 2.
        assertEquals(1, page().count);
        back();
        // Accepting the prompt this time puts novel "1" on the shelf and returns to the book
        // detail, not Home.
        dialogTap("加入書架");
        assertTrue(server.store().shelf(user()).contains("1"));
        assertEquals(com.apps.tens.noveldetail.NovDetailActivity.class, current().getClass());
        tap(R.id.novel_detail_continue_reading_button);
        closeGuides();
        // Continue reading returns to the chapter and page that were kept.
        assertEquals(2, page().index);
        assertEquals(1, page().count);
    }

    @Test
    public void paragraphTalkUnderTheChaptersLastPage() throws Exception {
        startApp();
        openBook("少年背劍下山");
        // Turns, at most ten taps, until the page flagged hidden appears. That page holds the
        // paragraph talk and still belongs to chapter 1.
        for (int i = 0; i < 10 && !page().hidden; i++) touch(0.9f, 0.5f);
        assertEquals(1, page().index);
        assertTrue(texts().toString(), shows("全部本章说(2)"));
        assertTrue(texts().toString(), shows("師父這句話好有味道"));
        tapText("全部本章说");
        assertEquals(com.apps.tens.novelcomments.ParaTalkListActivity.class, current().getClass());
        // The talk list gets the chapter order as a string extra.
        assertEquals("1", current().getIntent().getStringExtra("order_num"));
    }

    @Test
    public void updateReminderOnAndOffAfterReopening() throws Exception {
        startApp();
        signIn("10001");
        openBook("少年背劍下山");
        touch(0.5f, 0.5f);
        save("reader/reader_menu.png"); // the top bar's icons, each with its word
        assertTrue(texts().toString(), shows("繁簡") && shows("下載") && shows("聽書") && shows("提醒"));
        tap(R.id.menu_view_group_notification_menu_item);
        closeGuides();
        // The first tap turns the reminder on. After reopening, the same item turns it off, and
        // the store follows each change.
        assertEquals("更新提醒已打开", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().remindOn("10001", "1"));
        leave();
        openBook("少年背劍下山");
        menu(R.id.menu_view_group_notification_menu_item);
        assertEquals("更新提醒已关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(server.store().remindOn("10001", "1"));
    }

    @Test
    public void autoSubscribeBuysThePaidChapter() throws Exception {
        startApp();
        signIn("10001");
        openBook("少年背劍下山");
        readTo(3);
        assertEquals(7, page().type);
        menu(R.id.menu_view_group_more_menu_item);
        tapText("开启自动订阅");
        assertEquals("已开启自动订阅", ShadowToast.getTextOfLatestToast());
        // Turning auto subscribe on buys the chapter on screen. After settling, the page is type 0
        // and 10 is taken from the 500.
        assertTrue(server.store().autoBuy("10001", "1"));
        steps(10);
        assertEquals(0, page().type);
        assertEquals(490, user().getIntValue("egold"));
    }

    @Test
    public void downloadDialogOpens() throws Exception {
        startApp();
        signIn("10001");
        openBook("少年背劍下山");
        menu(R.id.menu_view_group_download_menu_item);
        assertEquals(com.apps.tens.noveldownload.NovDownLoadDialogActivity.class, current().getClass());
        // The download dialog receives the novel id and the current chapter order as strings.
        assertEquals("1", current().getIntent().getStringExtra("novel_id"));
        assertEquals("1", current().getIntent().getStringExtra("order_num"));
    }
    @Test
    public void listenReadsOnWithItsNotificationMediaButtonAndSleepTimerThenCloses() throws Exception {
        startApp();
        openBook("少年背劍下山");
        menu(R.id.menu_view_group_speak_menu_item);
        android.speech.tts.TextToSpeech tts = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Robolectric's TextToSpeech does not initialise on its own, so its init callback is
        // called by hand with SUCCESS before playback is driven.
        shadowOf(tts).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        com.apps.tens.tts.TtsPlayer player = com.apps.tens.tts.TtsPlayer.getInstance();
        android.content.Context app = current().getApplicationContext();
        // The notification's pause broadcast stops playback after one step. Something has been
        // spoken by then.
        app.sendBroadcast(new android.content.Intent(AudioNotificationReceiver.ACTION_PAUSE));
        steps(1);
        assertFalse(player.isPlaying());
        assertTrue(shadowOf(tts).getSpokenTextList().toString(), shadowOf(tts).getSpokenTextList().size() > 0);
        // A media-button play/pause key resumes playback. The main looper is run one task at a
        // time, up to 100, until the player reports playing.
        app.sendOrderedBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_BUTTON)
                .putExtra(android.content.Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)), null);
        for (int i = 0; i < 100 && !player.isPlaying(); i++) shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        assertTrue(player.isPlaying());
        // Waits up to 40 steps for chapter 2's text to be spoken, which shows that playback runs
        // across chapters.
        for (int i = 0; i < 40 && !shadowOf(tts).getSpokenTextList().toString().contains("渡口的船家"); i++) steps(1);
        assertTrue(shadowOf(tts).getSpokenTextList().toString().contains("晨霧未散"));
        assertTrue(shadowOf(tts).getSpokenTextList().toString().contains("渡口的船家"));
        android.app.NotificationManager nm = (android.app.NotificationManager) current().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // Waits up to 40 steps while playing. Playback ends with the reader on chapter 3.
        for (int i = 0; i < 40 && player.isPlaying(); i++) steps(1);
        assertEquals(3, page().index);
        tap(R.id.tv_speak_clock);
        tap(R.id.rb_close_time_15);
        // After the 15-minute sleep timer starts, the shown time must fall into the 14:5x range
        // within 150 steps.
        for (int i = 0; i < 150 && !shows("14:5"); i++) steps(1);
        assertTrue(texts().toString(), shows("14:5"));
        tap(R.id.tv_speak_close);
        assertTrue(player.isIdle());
        assertEquals(View.GONE, current().findViewById(R.id.ll_speak_root).getVisibility());
    }
    @Test
    public void bookBuyPopBuysTheBookAfterARecharge() throws Exception {
        startApp();
        signIn("10001");
        // The billing client is given one product and one completed purchase, so picking the first
        // recharge row finishes a purchase with no store app.
        com.android.billingclient.api.BillingClient.setTestStore(java.util.Collections.singletonList(new com.android.billingclient.api.SkuDetails(
                "{\"productId\":\"coins_60\",\"type\":\"inapp\",\"price\":\"NT$60\",\"price_amount_micros\":60000000,\"price_currency_code\":\"TWD\"}")),
                java.util.Collections.singletonList(new com.android.billingclient.api.Purchase(
                        "{\"orderId\":\"GPA.1\",\"productId\":\"coins_60\",\"purchaseState\":1,\"purchaseToken\":\"t-1\"}", "sig")));
        openBook("一封來自未來的信");
        // Back past the daily popup, clear guides, then turn until the buy popup appears.
        back();
        closeGuides();
        for (int i = 0; i < 10 && current() instanceof HReaderActivity; i++) touch(0.9f, 0.5f);
        tap(R.id.popup_button);
        assertEquals(com.apps.tens.common.RechargeActivity.class, current().getClass());
        android.widget.ListView list = current().findViewById(R.id.recharge_list_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        steps(20);
        back();
        back();
        // The recharge raises 500 to 1100. Buying the book then takes 8, leaving 1092, and marks
        // chapter 2 of novel "2" bought, so the page shows as type 0.
        assertEquals(1100, user().getIntValue("egold"));
        dialogTap("确定");
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1092, user().getIntValue("egold"));
        assertTrue(server.store().bought("10001", "2", 2));
        assertEquals(0, page().type);
    }
}
