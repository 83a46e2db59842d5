/*
 * Connects the reader screens to the server and to a per-user file cache. Each network helper
 * builds a parameter map, picks a path on ConnInfoClient and hands the result to the caller's
 * handler; loadNovelDetail chains a detail request into recursive paging of the chapter list
 * before delivering one NovelInfo. Every file helper works under the app cache directory in a
 * folder named "u" plus the current uid. That folder holds bookshelf1.0 and one subfolder per
 * novel with catalog1.0, the isdownload1.0 marker and encrypted chapter files. The uid is read on
 * every call, so after a user switch earlier files are simply not found.
 */
package com.apps.tens.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.apps.tens.Application;
import com.apps.tens.bookshelf.bean.NovelItem;
import com.apps.tens.comic.ComicChapter;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.ainannt.ChapterPayInfo;
import com.apps.tens.ainannt.NovelInfo;
import com.apps.tens.ainannt.ScheduleList;
import com.apps.tens.reader.annn.StatusMessage;
import com.apps.tens.search.TalkRecommend;
import com.apps.tens.account.AccountManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import platform.http.handler.HttpHandler;
import platform.http.handler.JsonArrayHandler;
import platform.http.handler.StrictJsonHandler;
import platform.http.response.BaseResponse;

public class CacheUtil {
    /**
     * Fetches the detail from /Book/detail_v2, pages the chapter list through loadParagraphs, and
     * calls callback.onSuccess only after paging ends, with detail.paragraphs filled by
     * dispatchNovel. Errors from either stage reach callback.handleResult. callback.onFinish is
     * tied to the detail request's own onFinish, not to the end of paging, and callback.onStart is
     * never forwarded.
     */
    public static void loadNovelDetail(final Activity activity, String novelid, final StrictJsonHandler<NovelInfo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novelid);
        ConnInfoClient request = new ConnInfoClient("/Book/detail_v2");
        request.get(params, new StrictJsonHandler<NovelInfo>() {

            // Paging uses detail.novelId from the response rather than the novelid argument. A
            // negative paragraphNum makes the ArrayList constructor throw IllegalArgumentException
            // before any page is requested.
            @Override
            public void onSuccess(final NovelInfo detail) {
                // paragraphNum serves both as the initial capacity and as the maxCount that stops
                // paging. Page failures are handed to the callback like a failed detail request.
                CacheUtil.loadParagraphs(activity, detail.novelId, detail.paragraphNum, -1, new ArrayList<ChapterPayInfo>(detail.paragraphNum),
                        new JsonArrayHandler<ChapterPayInfo>() {
                            @Override
                            public void onSuccess(@NonNull ArrayList<ChapterPayInfo> result) {
                                // Reached once paging stops; result is the same list created
                                // above, now holding every page in arrival order.
                                dispatchNovel(callback, detail, result);
                            }

                            @Override
                            protected void preHandle(BaseResponse baseResponse) {
                                callback.handleResult(baseResponse);
                            }
                        }
                );
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callback.onFinish();
            }

            @Override
            protected void preHandle(BaseResponse baseResponse) {
                // The base handling runs before the caller's handleResult sees the same response.
                super.preHandle(baseResponse);
                callback.handleResult(baseResponse);
            }
        });
    }

    /**
     * Replaces detail.paragraphs with a fresh list holding the paged items followed by one fixed
     * ChapterPayInfo entry, so the delivered list always has at least one element. With a null
     * callback or a null result nothing is delivered and detail is left untouched.
     */
    private static void dispatchNovel(StrictJsonHandler<NovelInfo> callback, NovelInfo detail, ArrayList<ChapterPayInfo> result) {
        if (callback == null || result == null) return;
        detail.paragraphs = new ArrayList<>();
        if (result != null && result.size() != 0) {
            detail.paragraphs.addAll(result);
        }
        // The fixed entry always goes last, after every paged item; for example, 2500 paged items
        // give a list of 2501.
        detail.paragraphs.add(new ChapterPayInfo(9, 2147418114));
        callback.onSuccess(detail);
    }

    /**
     * Requests up to 1000 items per page from /Paragraphs/lists, appends each page to result and
     * recurses with the last orderNum as the cursor. Paging stops when result reaches maxCount or
     * a page comes back empty. Example: with maxCount 2500 and full pages, result holds 1000, then
     * 2000, then 2500 items, and the third page ends paging; if the second page were empty, 1000
     * items would be delivered. A lastOrderNum of -1 marks the first call.
     */
    private static void loadParagraphs(final Activity activity, final String novelid, final int maxCount,
                                       final int lastOrderNum, final ArrayList<ChapterPayInfo> result,
                                       final JsonArrayHandler<ChapterPayInfo> callback) {
        ConnInfoClient req = new ConnInfoClient("/Paragraphs/lists");
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novelid);
        params.put("rn", "1000");
        // The first page is requested with type new and no cursor; every later page uses type next
        // plus last_order_num.
        if (lastOrderNum == -1) {
            params.put("type", "new");
        } else {
            params.put("type", "next");
            params.put("last_order_num", Integer.toString(lastOrderNum));
        }
        req.get(params, new JsonArrayHandler<ChapterPayInfo>() {

            @Override
            public void onSuccess(@NonNull ArrayList<ChapterPayInfo> rightDetail) {
                result.addAll(rightDetail);
                // The size check runs after adding, so the delivered list can exceed maxCount when
                // the last page overshoots; for example, maxCount 1500 with two full pages
                // delivers 2000 items.
                if (result.size() < maxCount) {
                    if (rightDetail.size() <= 0) {
                        callback.onSuccess(result);
                    } else {
                        // The cursor for the next page is the orderNum of the last item received,
                        // sent as last_order_num.
                        CacheUtil.loadParagraphs(activity, novelid, maxCount,
                                rightDetail.get(rightDetail.size() - 1).orderNum, result, callback);
                    }
                } else {
                    callback.onSuccess(result);
                }
            }

            @Override
            protected void preHandle(BaseResponse baseResponse) {
                // A failure on any page ends paging, handed to the callback; items already added stay
                // in result but are never delivered.
                callback.handleResult(baseResponse);
            }
        });
    }

    /**
     * save the novel detail
     *
     * @param detail novel detail object
     */
    public static void cacheNovel(NovelInfo detail) {
        // Stored through CacheDatabase, separate from the catalog file in the cache directory.
        CacheDatabase.saveReadProgress(detail);
    }

    /**
     * Fetches a recommended novel from /recommend/book for the given page position and the current
     * uid. onStart, onSuccess, onFinish and the raw response are forwarded to the caller's
     * handler, each after the base handler's own step where one is called.
     */
    public static void loadRecommendBook(final Activity activity, String novelId, String position,
                                         final StrictJsonHandler<NovelInfo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novelId);
        params.put("page", position);
        // The uid is read from AccountManager at call time and sent as given, whatever getUid
        // returns then.
        params.put("userid", AccountManager.getInstance().getUid());
        ConnInfoClient req = new ConnInfoClient("/recommend/book");
        req.get(params, new StrictJsonHandler<NovelInfo>() {

            @Override
            public void onSuccess(NovelInfo rightDetail) {
                callback.onSuccess(rightDetail);
            }

            @Override
            public void onStart() {
                super.onStart();
                callback.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callback.onFinish();
            }

            @Override
            protected void preHandle(BaseResponse baseResponse) {
                super.preHandle(baseResponse);
                callback.handleResult(baseResponse);
            }
        });
    }

    /**
     * Returns whatever CacheDatabase holds from cacheNovel; the catalog file written by
     * saveCatalog is read by readNovelCatalog instead.
     */
    public static NovelInfo loadNovel(String novelid) {
        return CacheDatabase.loadReadProgress(novelid);
    }

    /**
     * Clears expired chapter rows of the CacheDatabase store; cached files are not touched.
     */
    public static void clearNovelStore() {
        CacheDatabase.clearExpiredChapters();
    }


    /**
     * add book to bookshelf
     *
     * @param novelId novel id
     * @param callback requestcallback
     */
    public static void addToBookshelf(String novelId, HttpHandler callback) {
        // Only the request is sent; the cached bookshelf1.0 list is not updated here.
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novelId);
        ConnInfoClient request = new ConnInfoClient("/Bookshelf/add");
        request.get(params, callback);
    }

    /**
     * find the chapter id of the item with the given order number and a schedule in the given range
     *
     * @param orderNum    chapter order number
     * @param schedule    lower bound of the schedule
     * @param prevedSched upper bound of the schedule
     * @param list        bookmark items
     * @return the parsed chapter id, or -1 if none is found
     */
    public static long findChapterId(int orderNum, float schedule, float prevedSched,
                                     ArrayList<ScheduleList.ScheduleItem> list) {
        // Returns the id of the first item whose orderNum matches and whose schedule lies in the
        // inclusive range from schedule to prevedSched. Example: orderNum 3 with the range 0.2 to
        // 0.5 matches an item with orderNum 3, schedule 0.35 and id "1024", giving 1024. An empty
        // list, or a range with schedule above prevedSched, gives -1.
        for (ScheduleList.ScheduleItem item : list) {
            if (item.orderNum == orderNum && item.schedule <= prevedSched && item.schedule >= schedule) {
                try {
                    return Long.parseLong(item.id);
                } catch (NumberFormatException e) {
                    // A matching item with a non-numeric id ends the search with -1; later
                    // items are not tried.
                    return -1L;
                }
            }
        }
        return -1;
    }

    /**
     * params go unchanged to /Book/read; preloadChapter builds them with novel_id, preload and
     * order_num.
     */
    public static void loadChapter(Map<String, String> params, final StrictJsonHandler<ChapterPayInfo> callback) {
        ConnInfoClient req = new ConnInfoClient("/Book/read");
        req.get(params, callback);
    }

    public static void loadParagraphTalk(String novelId, String chapterId,
                                         final StrictJsonHandler<TalkRecommend> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "chapter_rec");
        params.put("novel_id", novelId);
        // The chapterId argument is sent as order_num, so its value is taken as the chapter's
        // order number.
        params.put("order_num", chapterId);
        ConnInfoClient req = new ConnInfoClient("/Comment/paragraph_talk");
        req.get(params, callback);
    }

    public static void loadComicChapter(Map<String, String> params, final StrictJsonHandler<ComicChapter> callback) {
        ConnInfoClient req = new ConnInfoClient("/comicbook/read");
        req.get(params, callback);
    }

    public static void addBookmark(String novelId,
                                   int orderNum,
                                   float schedule,
                                   String snap,
                                   HttpHandler callback) {
        // The position is sent as the chapter orderNum plus a float schedule within that chapter,
        // formatted by Float.toString, for example 0.35.
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novelId);
        params.put("order_num", Integer.toString(orderNum));
        params.put("schedule", Float.toString(schedule));
        params.put("snap", snap);
        ConnInfoClient req = new ConnInfoClient("/bookmark/add");
        req.get(params, callback);
    }

    public static void deleteBookmark(String id, HttpHandler callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        ConnInfoClient req = new ConnInfoClient("/bookmark/delete");
        req.get(params, callback);
    }

    public static void loadBookmarkList(String novelId, String lastId, StrictJsonHandler<ScheduleList> callback) {
        // lastId is the paging cursor sent as last_id; the reply is a ScheduleList, whose
        // ScheduleItem entries are the kind findChapterId searches.
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novelId);
        params.put("last_id", lastId);
        ConnInfoClient req = new ConnInfoClient("/bookmark/lists");
        req.get(params, callback);
    }

    public static void checkLoginState(String novelid, String chapterid) {
        // the login state is queried but nothing is done with it
        if (!AccountManager.getInstance().isLoggedIn()) {
        }
    }

    /**
     * save novel catalog to cache
     *
     * @param novel novel detail object
     */
    public static void saveCatalog(NovelInfo novel) {
        // Overwrites u<uid>/<novelId>/catalog1.0 with the whole NovelInfo as one JSON string,
        // creating the user folder and then the novel folder. Plain mkdir is enough because the
        // cache directory exists and uDir is made before bDir. Example: uid 42 and novel 7 give
        // cacheDir/u42/7/catalog1.0. A null novel throws NullPointerException before anything is
        // written.
        String novelId = novel.novelId;
        Context applicationContext = Application.getInstance().getApplicationContext();
        File n = applicationContext.getCacheDir();
        String docPath = "u" + AccountManager.getInstance().getUid();
        File uDir = new File(n.getPath(), docPath);
        if (!uDir.exists()) {
            uDir.mkdir();
        }
        File bDir = new File(uDir.getPath(), novelId);
        if (!bDir.exists()) {
            bDir.mkdir();
        }
        File file = new File(bDir.getPath(), "catalog1.0");
        if (!file.exists()) {
            try {
                // A failure here is only logged; the FileOutputStream below still tries to open,
                // and so create, the file.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream writer = null;
        try {
            writer = new FileOutputStream(file, false);
            // getBytes uses the platform default charset, the same one FileReader uses when
            // readNovelCatalog reads the file back.
            writer.write(JSON.toJSONString(novel).getBytes());
            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            try {
                if (writer != null)
                    writer.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (writer != null)
                    writer.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } finally {
            try {
                if (writer != null)
                    writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * read cached novel catalog from cache
     *
     * @param novelId novel id
     * @return the novel detail catalog
     */
    public static NovelInfo readNovelCatalog(String novelId) {
        // Reads catalog1.0 for the current uid and parses it as NovelInfo. An empty id, a missing
        // folder or file, or any exception thrown while parsing gives null, so callers treat null
        // as not cached.
        if (TextUtils.isEmpty(novelId)) return null;
        Context applicationContext = Application.getInstance().getApplicationContext();
        File n = applicationContext.getCacheDir();
        String docPath = "u" + AccountManager.getInstance().getUid();
        File uDir = new File(n.getPath(), docPath);
        if (!uDir.exists()) {
            return null;
        }
        File bDir = new File(uDir.getPath(), novelId);
        if (!bDir.exists()) {
            return null;
        }
        File file = new File(bDir.getPath(), "catalog1.0");
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = null;
        FileReader fr = null;
        String content = null;
        try {
            fr = new FileReader(file);
            reader = new BufferedReader(fr);
            StringBuffer sb = new StringBuffer();
            String temp;
            // readLine drops line breaks, so all lines are joined into one. JSON written by
            // saveCatalog survives this, because line breaks between its tokens carry no meaning
            // and string values hold them only in escaped form.
            while ((temp = reader.readLine()) != null) {
                sb.append(temp);
            }
            content = sb.toString();
        } catch (FileNotFoundException e) {
            try {
                if (reader != null)
                    reader.close();
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } catch (IOException e) {
            try {
                if (reader != null)
                    reader.close();
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } finally {
            try {
                if (reader != null)
                    reader.close();
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            NovelInfo detail = JSON.parseObject(content, NovelInfo.class);
            return detail;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * mark the novel as downloaded
     *
     * @param novelId novel id
     */
    public static void markDownloaded(String novelId) {
        // The marker is an empty isdownload1.0 file, and its presence alone is the flag that
        // isDownloaded reads and loadBookshelf filters on. Calling this again leaves the single
        // existing marker. It goes away only with the whole novel folder, through
        // removeCachedNovel or clearCache.
        Context applicationContext = Application.getInstance().getApplicationContext();
        File n = applicationContext.getCacheDir();
        String docPath = "u" + AccountManager.getInstance().getUid();
        File uDir = new File(n.getPath(), docPath);
        if (!uDir.exists()) {
            uDir.mkdir();
        }
        File bDir = new File(uDir.getPath(), novelId);
        if (!bDir.exists()) {
            bDir.mkdir();
        }
        File file = new File(bDir.getPath(), "isdownload1.0");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param novelId novel id
     * @return is the novel downloaded
     */
    public static boolean isDownloaded(String novelId) {
        // Checks the path one level at a time for the current uid; any missing level gives false.
        Context applicationContext = Application.getInstance().getApplicationContext();
        File n = applicationContext.getCacheDir();
        String docPath = "u" + AccountManager.getInstance().getUid();
        File uDir = new File(n.getPath(), docPath);
        if (!uDir.exists()) {
            return false;
        }
        File bDir = new File(uDir.getPath(), novelId);
        if (!bDir.exists()) {
            return false;
        }
        File file = new File(bDir.getPath(), "isdownload1.0");
        if (!file.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Deletes the single chapter file named chapterId plus 1.0, the name saveEncryptedChapter
     * writes; deleteRecursively deletes a plain file directly. If any level is missing, nothing
     * happens.
     */
    public static void removeCachedChapter(String novelid, String chapterId) {
        Context applicationContext = Application.getInstance().getApplicationContext();
        File n = applicationContext.getCacheDir();
        String docPath = "u" + AccountManager.getInstance().getUid();
        File uDir = new File(n.getPath(), docPath);
        if (!uDir.exists()) {
            return;
        }
        File bDir = new File(uDir.getPath(), novelid);
        if (!bDir.exists()) {
            return;
        }
        File cDir = new File(bDir.getPath(), chapterId + "1.0");
        if (!cDir.exists()) {
            return;
        }
        deleteRecursively(cDir.getPath(), true);
    }

    /**
     * Deletes the whole novel folder, taking the catalog, the download marker and every cached
     * chapter with it; bookshelf1.0 and other novels stay.
     */
    public static void removeCachedNovel(String novelId) {
        Context applicationContext = Application.getInstance().getApplicationContext();
        File n = applicationContext.getCacheDir();
        String docPath = "u" + AccountManager.getInstance().getUid();
        File uDir = new File(n.getPath(), docPath);
        if (!uDir.exists()) {
            return;
        }
        File bDir = new File(uDir.getPath(), novelId);
        if (!bDir.exists()) {
            return;
        }
        deleteRecursively(bDir.getPath(), true);
    }

    // 按orderNum缓存
    public static boolean isChapterCached(String novelId, String orderNum) {
        // The file name is the order number followed by 1.0, so orderNum 12 checks
        // u<uid>/<novelId>/121.0. Existence alone counts, so an empty file still reports true.
        Context applicationContext = Application.getInstance().getApplicationContext();
        File n = applicationContext.getCacheDir();
        String docPath = "u" + AccountManager.getInstance().getUid();
        File uDir = new File(n.getPath(), docPath);
        if (!uDir.exists()) {
            return false;
        }
        File bDir = new File(uDir.getPath(), novelId);
        if (!bDir.exists()) {
            return false;
        }
        File file = new File(bDir.getPath(), orderNum + "1.0");
        if (!file.exists()) {
            return false;
        }
        return true;
    }

    /**
     * read chapter content from cache
     *
     * @param novelid   novel id
     * @param orderNum  chapter order number
     * @return the decrypted chapter content, or an empty string
     */
    public static String readChapterCache(String novelid, String orderNum) {
        // Returns "" when any folder level or the file is missing, or when reading fails before
        // decryption. Otherwise it returns the text decrypted with the key "u" plus the current
        // uid, the same key saveEncryptedChapter encrypts with.
        Context applicationContext = Application.getInstance().getApplicationContext();
        File n = applicationContext.getCacheDir();
        String docPath = "u" + AccountManager.getInstance().getUid();
        File uDir = new File(n.getPath(), docPath);
        if (!uDir.exists()) {
            return "";
        }
        File bDir = new File(uDir.getPath(), novelid);
        if (!bDir.exists()) {
            return "";
        }
        File file = new File(bDir.getPath(), orderNum + "1.0");
        if (!file.exists()) {
            return "";
        }
        FileReader fr = null;
        BufferedReader reader = null;
        String content = "";
        try {
            fr = new FileReader(file);
            reader = new BufferedReader(fr);
            StringBuffer sb = new StringBuffer();
            String temp;
            while ((temp = reader.readLine()) != null) {
                sb.append(temp);
            }
            // Line breaks in the stored text are dropped by readLine before decryption.
            content = CryptoUtil.decrypt("u" + AccountManager.getInstance().getUid(), sb.toString());
        } catch (FileNotFoundException e) {
            try {
                if (reader != null)
                    reader.close();
                if (fr != null)
                    fr.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } catch (IOException e) {
            try {
                if (reader != null)
                    reader.close();
                if (fr != null)
                    fr.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } finally {
            try {
                if (reader != null)
                    reader.close();
                if (fr != null)
                    fr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * save to cache
     *
     * @param novelid   novel id
     * @param chapterid   order number
     * @param content cache content
     */
    public static void saveEncryptedChapter(String novelid, String chapterid, String content) {
        // Encrypts content with the key "u" plus the current uid and overwrites
        // u<uid>/<novelid>/<chapterid>1.0, creating folders as needed. preloadChapter passes the
        // response's orderNum as chapterid, which is how isChapterCached and readChapterCache find
        // the file again.
        Context applicationContext = Application.getInstance().getApplicationContext();
        File n = applicationContext.getCacheDir();
        String docPath = "u" + AccountManager.getInstance().getUid();
        File uDir = new File(n.getPath(), docPath);
        if (!uDir.exists()) {
            uDir.mkdir();
        }
        File bDir = new File(uDir.getPath(), novelid);
        if (!bDir.exists()) {
            bDir.mkdir();
        }
        File file = new File(bDir.getPath(), chapterid + "1.0");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream writer = null;
        try {
            writer = new FileOutputStream(file, false);
            content = CryptoUtil.encrypt("u" + AccountManager.getInstance().getUid(), content);
            writer.write(content.getBytes());
            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            try {
                if (writer != null)
                    writer.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (writer != null)
                    writer.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } finally {
            try {
                if (writer != null)
                    writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * save the bookshelf items to cache
     *
     * @param items    bookshelf novelitems
     */
    public static void saveBookshelf(ArrayList<NovelItem> items) {
        // Overwrites u<uid>/bookshelf1.0 with the full item list as JSON. This file sits directly
        // in the user folder, beside the novel folders rather than inside one.
        Context applicationContext = Application.getInstance().getApplicationContext();
        File n = applicationContext.getCacheDir();
        String docPath = "u" + AccountManager.getInstance().getUid();
        File uDir = new File(n.getPath(), docPath);
        if (!uDir.exists()) {
            uDir.mkdir();
        }
        File file = new File(uDir.getPath(), "bookshelf1.0");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream writer = null;
        try {
            writer = new FileOutputStream(file, false);
            writer.write(JSON.toJSONString(items).getBytes());
            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            try {
                if (writer != null)
                    writer.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (writer != null)
                    writer.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } finally {
            try {
                if (writer != null)
                    writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads bookshelf1.0 and keeps, in stored order, only items whose novel has the isdownload1.0
     * marker. It returns null when the folder or file is missing, when parsing yields null, or
     * when the stored list is empty. A non-empty list with no downloaded novel gives an empty
     * list, not null.
     */
    public static ArrayList<NovelItem> loadBookshelf() {
        Context applicationContext = Application.getInstance().getApplicationContext();
        File n = applicationContext.getCacheDir();
        String docPath = "u" + AccountManager.getInstance().getUid();
        File uDir = new File(n.getPath(), docPath);
        if (!uDir.exists()) {
            return null;
        }
        File file = new File(uDir.getPath(), "bookshelf1.0");
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = null;
        FileReader fr = null;
        String content = null;
        try {
            fr = new FileReader(file);
            reader = new BufferedReader(fr);
            StringBuffer sb = new StringBuffer();
            String temp;
            while ((temp = reader.readLine()) != null) {
                sb.append(temp);
            }
            content = sb.toString();
        } catch (FileNotFoundException e) {
            try {
                if (reader != null)
                    reader.close();
                if (fr != null)
                    fr.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } catch (IOException e) {
            try {
                if (reader != null)
                    reader.close();
                if (fr != null)
                    fr.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } finally {
            try {
                if (reader != null)
                    reader.close();
                if (fr != null)
                    fr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ArrayList<NovelItem> items = JSON.parseObject(content, new TypeReference<ArrayList<NovelItem>>() {
        });
        if (items == null) return null;
        if (items.size() > 0) {
            ArrayList<NovelItem> result = new ArrayList<>();
            for (NovelItem read : items) {
                // String.valueOf turns novelId into the folder name that markDownloaded created.
                if (isDownloaded(String.valueOf(read.novelId)))
                    result.add(read);
            }
            return result;
        }
        return null;
    }

    /**
     * preload a chapter
     *
     * @param detail novel detail
     * @param chapter chapter to preload
     */
    public static void preloadChapter(final NovelInfo detail, final ChapterPayInfo chapter) {
        // When chapter.orderNum is -2, an entry for it is already in detail.chapters, or it is
        // already loading, this returns without any request. detail.chapters must be non-null.
        if (detail == null || chapter == null) return;
        // paragraphMap is keyed by orderNum. The loading flag is set before any lookup or request
        // and is not cleared in this method, so the same chapter object is not preloaded twice
        // unless something else resets the flag.
        if (chapter.orderNum == -2 || detail.paragraphMap.get(chapter.orderNum) != null || chapter.loading) {
            return;
        }
        final int orderNum = chapter.orderNum;
        chapter.loading = true;
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", detail.novelId);
        params.put("preload", "1");
        params.put("order_num", Integer.toString(orderNum));
        // A cache hit is handled at once: the stored text is decrypted, parsed and put under the
        // requested orderNum, and no StatusMessage is posted. The params map above is used only on
        // a miss.
        if (CacheUtil.isChapterCached(detail.novelId, Integer.toString(orderNum))) {
            ChapterPayInfo novelchapter = JSON.parseObject(
                    CacheUtil.readChapterCache(detail.novelId, Integer.toString(orderNum)), ChapterPayInfo.class);
            detail.paragraphMap.put(orderNum, novelchapter);
        } else {
            CacheUtil.loadChapter(params, new StrictJsonHandler<ChapterPayInfo>() {

                @Override
                public void onSuccess(@NonNull ChapterPayInfo loaded) {
                    if (loaded.canCache == 1) {
                        // The file is saved only when canCache is 1, and it is named after the
                        // response's orderNum.
                        CacheUtil.saveEncryptedChapter(detail.novelId, String.valueOf(loaded.orderNum), JSON.toJSONString(loaded));
                    }
                    EventBus.getDefault().post(new StatusMessage(loaded.orderNum, loaded.payStatusText));
                    // Network results are stored under the response's orderNum, after a
                    // StatusMessage is posted.
                    detail.paragraphMap.put(loaded.orderNum, loaded);
                }

                @Override
                protected void preHandle(BaseResponse baseResponse) {
                    // super.preHandle is not called here, and every response is flagged as
                    // successful.
                    baseResponse.setSuccess(true);
                }
            });
        }
    }

    /**
     * Divides a byte count by 1024 until it fits below the next unit, then rounds to two places
     * half up, with the suffixes K, M, GB and TB. Examples: 500 gives 0K, 1536 gives 1.50K and
     * 3145728 gives 3.00M.
     */
    public static String formatSize(double size) {
        double kiloByte = size / 1024.0;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString uses the double's shortest decimal text, so 1.5
            // becomes exactly 1.50 after scaling.
            String numstr = Double.toString(kiloByte);
            BigDecimal result = new BigDecimal(numstr);
            result = result.setScale(2, BigDecimal.ROUND_HALF_UP);
            return result.toPlainString() + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            String numstr = Double.toString(megaByte);
            BigDecimal result = new BigDecimal(numstr);
            result = result.setScale(2, BigDecimal.ROUND_HALF_UP);
            return result.toPlainString() + "M";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            String numstr = Double.toString(gigaByte);
            BigDecimal result = new BigDecimal(numstr);
            result = result.setScale(2, BigDecimal.ROUND_HALF_UP);
            return result.toPlainString() + "GB";
        }
        // The TB branch builds the BigDecimal from the double itself, taking its exact binary
        // value before rounding to two places.
        BigDecimal result2 = new BigDecimal(teraBytes);
        result2 = result2.setScale(2, BigDecimal.ROUND_HALF_UP);
        return result2.toPlainString() + "TB";
    }

    /**
     * Sums file lengths under file and descends into subfolders. If listFiles returns null, as for
     * a plain file or an unreadable folder, or if file is null, the exception is caught and logged
     * and the sum gathered so far is returned, which is 0 at the top level.
     */
    public static long calcDirSize(File file) throws Exception {
        long fileSize = 0l;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    fileSize += calcDirSize(fileList[i]);
                } else {
                    fileSize += fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSize;
    }

    /**
     * Totals the internal cache and, only when external storage is mounted, the external cache,
     * then formats the sum with formatSize; "" is returned if an exception escapes.
     */
    public static String getCacheSize() {
        Context ctx = Application.getInstance().getApplicationContext();
        File cacheDir = ctx.getCacheDir();
        long totalSize = 0;
        try {
            totalSize += calcDirSize(cacheDir);
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                totalSize += calcDirSize(Application.getInstance().getApplicationContext().getExternalCacheDir());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return formatSize(totalSize);
    }

    /**
     * Empties the internal cache directory but keeps the directory itself, so every user's
     * catalogs, chapters, markers and bookshelf files are removed. The external cache that
     * getCacheSize counts is not touched.
     */
    public static void clearCache() {
        Context ctx = Application.getInstance().getApplicationContext();
        File cacheDir = ctx.getCacheDir();
        deleteRecursively(cacheDir.getPath(), false);
    }

    /**
     * Deletes children depth first, always with isDelSelf true, then deletes path itself only when
     * isDelSelf is set: a file directly, a folder only once it is empty. A child that cannot be
     * deleted therefore keeps its parent folder in place. Each call catches and logs its own
     * errors, so one failing child does not stop its siblings.
     */
    public static void deleteRecursively(String path, boolean isDelSelf) {
        if (TextUtils.isEmpty(path)) return;
        try {
            File fileOrDirectory = new File(path);
            if (fileOrDirectory.isDirectory()) {
                File[] subFiles = fileOrDirectory.listFiles();
                for (int i = 0; i < subFiles.length; i++) {
                    deleteRecursively(subFiles[i].getAbsolutePath(), true);
                }
            }
            if (isDelSelf) {
                if (!fileOrDirectory.isDirectory()) {
                    fileOrDirectory.delete();
                } else {
                    if (fileOrDirectory.listFiles().length == 0) {
                        fileOrDirectory.delete();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
