/*
 * Stand-in API server (stubs/server): comics, chapter download and the end-of-book page.
 * /comic_book/state_yd reads a comic chapter (no order_num: the user's last read, else the first):
 * its pages are placeholder images at /cover/; a paid chapter not yet paid for is locked (show_pay)
 * for a guest or a short balance, asks first (show_consumption_remind) when the balance covers it,
 * and is paid from the balance on buy=1 (consumption_remind=0 buys on without asking). The download
 * dialog: /download/analytics_init the counts offered from the chapter read on, /download/analytics
 * the price of a count, /download/download_init pays the unpaid chapters of the count from the
 * balance and lists them, /download/dodownload hands out one paid-for or free chapter.
 * /Recommend/readThrough: the finished book's recommendations and the seed's popup.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class ComicApi {
    static final int NOT_PAID = 20010;

    private ComicApi() {
    }

    static void register(ApiServer server) {
        server.on("/comic_book/state_yd", ComicApi::readComic);          // /comicbook/read
        server.on("/download/analytics_init", ComicApi::downloadInit);
        server.on("/download/analytics", ComicApi::downloadPrice);
        server.on("/download/download_init", ComicApi::downloadCharge);
        server.on("/download/dodownload", ComicApi::download);
        server.on("/Recommend/readThrough", ComicApi::readThrough);
    }

    static boolean signedIn(JSONObject user) {
        return user != null && !"guest".equals(user.getString("login_mode"));
    }

    static String uid(JSONObject user) {
        return user == null ? "" : user.getString("userid");
    }

    static boolean paid(ApiCall call, JSONObject user, String novelId, JSONObject chapter) {
        return chapter.getIntValue("egold") == 0 || call.store.bought(uid(user), novelId, chapter.getIntValue("order_num"));
    }

    /** ComicChapter */
    static Object readComic(ApiCall call) throws ApiError {
        JSONObject book = BookApi.book(call);
        JSONObject user = call.user();
        String novelId = book.getString("novel_id");
        JSONArray chapters = call.store.chapters(book);
        Integer order = call.param("order_num").isEmpty() ? null : Integer.valueOf(call.param("order_num"));
        if (order == null && user != null) {
            order = call.store.progress(user).getInteger(novelId);
        }
        int i = index(chapters, order == null ? chapters.getJSONObject(0).getIntValue("order_num") : order);
        JSONObject c = chapters.getJSONObject(i);
        JSONObject out = BookApi.chapter(chapters, i);
        int price = c.getIntValue("egold");
        if ("1".equals(call.param("buy")) && "0".equals(call.param("consumption_remind"))) {
            call.store.autoBuy.add(uid(user) + ":" + novelId);
        }
        int show = 0; // 0 the pages, 1 locked, 2 asks first
        if (!paid(call, user, novelId, c)) {
            if (!signedIn(user) || user.getIntValue("egold") < price) {
                show = 1;
            } else if ("1".equals(call.param("buy")) || call.store.autoBuy.contains(uid(user) + ":" + novelId)) {
                pay(call, user, novelId, Arrays.asList(c), price);
            } else {
                show = 2;
            }
        }
        JSONArray images = new JSONArray();
        for (int p = 1; show == 0 && p <= c.getIntValue("pages"); p++) {
            JSONObject image = new JSONObject();
            image.put("image", call.server.coverUrl("page-" + novelId + "-" + c.getIntValue("order_num") + "-" + p));
            image.put("width", 90);
            image.put("height", 120);
            images.add(image);
        }
        if (show == 0 && user != null) {
            call.store.progress(user).put(novelId, c.getIntValue("order_num"));
        }
        out.put("images", images);
        out.put("show_pay", show == 1 ? 1 : 0);
        out.put("show_consumption_remind", show == 2 ? 1 : 0);
        out.put("has_login", signedIn(user) ? 1 : 0);
        out.put("paragraph_cost", price);
        out.put("paragraph_egold", price);
        out.put("has_discount", 0);
        balances(out, user);
        return out;
    }

    static int index(JSONArray chapters, int order) throws ApiError {
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.getJSONObject(i).getIntValue("order_num") == order) {
                return i;
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "no such chapter");
    }

    static void balances(JSONObject out, JSONObject user) {
        if (user != null) {
            out.put("egold", user.getIntValue("egold"));
            out.put("coupon", user.getIntValue("coupon"));
            out.put("nickname", user.getString("nickname"));
            out.put("vip_level", user.getIntValue("vip_level"));
        }
    }

    static void pay(ApiCall call, JSONObject user, String novelId, List<JSONObject> chapters, int cost) {
        user.put("egold", user.getIntValue("egold") - cost);
        for (JSONObject c : chapters) {
            call.store.buy(uid(user), novelId, c.getIntValue("order_num"));
        }
    }

    // ---- download

    /** the chapters from the one read on (order_num 0: the cover, from the first) */
    static List<JSONObject> from(ApiCall call, JSONObject book) throws ApiError {
        int order = Integer.parseInt(call.require("order_num"));
        List<JSONObject> out = new ArrayList<>();
        JSONArray chapters = call.store.chapters(book);
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.getJSONObject(i).getIntValue("order_num") >= order) {
                out.add(chapters.getJSONObject(i));
            }
        }
        return out;
    }

    /** those of the chapters the user has not paid for */
    static List<JSONObject> unpaid(ApiCall call, JSONObject user, JSONObject book, List<JSONObject> range) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : range) {
            if (!paid(call, user, book.getString("novel_id"), c)) {
                out.add(c);
            }
        }
        return out;
    }

    /** the first download_num chapters from the one read on */
    static List<JSONObject> range(ApiCall call, JSONObject book) throws ApiError {
        List<JSONObject> from = from(call, book);
        int n = Integer.parseInt(call.require("download_num"));
        return from.subList(0, Math.max(0, Math.min(n, from.size())));
    }

    static int cost(List<JSONObject> chapters) {
        int cost = 0;
        for (JSONObject c : chapters) {
            cost += c.getIntValue("egold");
        }
        return cost;
    }

    /** NovelDownLoadInitBean */
    static Object downloadInit(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        call.store.report(call);
        int count = from(call, BookApi.book(call)).size();
        JSONObject out = new JSONObject();
        JSONArray types = new JSONArray();
        for (int n : new int[]{10, 50}) {
            if (!types.contains(Math.min(n, count))) {
                types.add(Math.min(n, count));
            }
        }
        out.put("download_type_list", types);
        out.put("download_default_num", count);
        out.put("download_paragraph_cnt", count);
        out.put("user_level", String.valueOf(user.getIntValue("vip_level")));
        out.put("discount_text", "VIP" + user.getIntValue("vip_level") + "：付費章節按原價");
        out.put("remaining_sum_text", "餘額：" + user.getIntValue("egold") + "書豆");
        out.put("regulation_text", "已購買與免費章節下載不再扣費；付費章節下載時從餘額扣費。");
        return out;
    }

    /** NovelDownLoadCountBean */
    static Object downloadPrice(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        call.store.report(call);
        JSONObject book = BookApi.book(call);
        List<JSONObject> range = range(call, book);
        List<JSONObject> unpaid = unpaid(call, user, book, range);
        JSONObject out = new JSONObject();
        out.put("download_paragraph_cnt", range.size());
        out.put("download_paragraph_pay_cnt", unpaid.size());
        out.put("download_paragraph_text", "共" + range.size() + "章，需付費" + unpaid.size() + "章");
        out.put("discount_cnt_cost", cost(unpaid) + "書豆");
        out.put("origin_cnt_cost", cost(unpaid) + "書豆");
        out.put("remaining_sum_text", "餘額：" + user.getIntValue("egold") + "書豆");
        out.put("show_pay", user.getIntValue("egold") < cost(unpaid) ? 1 : 0);
        return out;
    }

    /** ChargingBean: pays the unpaid chapters of the count, or show_pay when the balance is short */
    static Object downloadCharge(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        JSONObject book = BookApi.book(call);
        List<JSONObject> range = range(call, book);
        List<JSONObject> unpaid = unpaid(call, user, book, range);
        JSONObject out = new JSONObject();
        if (user.getIntValue("egold") < cost(unpaid)) {
            out.put("show_pay", 1);
        } else {
            pay(call, user, book.getString("novel_id"), unpaid, cost(unpaid));
            JSONArray list = new JSONArray();
            for (JSONObject c : range) {
                list.add(c.getIntValue("order_num"));
            }
            out.put("list", list);
            out.put("purchase_num", unpaid.size());
        }
        out.put("remaining_sum_text", "餘額：" + user.getIntValue("egold") + "書豆");
        return out;
    }

    /** ChapterPayInfo of a free or paid-for chapter, to keep */
    static Object download(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        JSONObject book = BookApi.book(call);
        JSONArray chapters = call.store.chapters(book);
        int i = index(chapters, Integer.parseInt(call.require("order_num")));
        JSONObject c = chapters.getJSONObject(i);
        if (!paid(call, user, book.getString("novel_id"), c)) {
            throw new ApiError(NOT_PAID, "chapter not paid for");
        }
        JSONObject out = BookApi.chapter(chapters, i);
        out.put("content", Arrays.asList(c.getString("content").split("\n")));
        out.put("can_cache", 1);
        out.put("paragraph_cost", c.getIntValue("egold"));
        out.put("pay_status_text", Store.payStatus(c.getIntValue("egold"), true));
        balances(out, user);
        return out;
    }

    // ---- end of book

    /** ReadThroughRecommendation: the other books of the same kind, most read first; the seed's popup */
    static Object readThrough(ApiCall call) throws ApiError {
        JSONObject book = BookApi.book(call);
        JSONObject user = call.user();
        JSONObject out = new JSONObject();
        out.put("is_done", book.getIntValue("is_done"));
        if (book.getIntValue("is_done") == 1) {
            out.put("user_read_str", "你讀完了《" + book.getString("novel_name") + "》");
        }
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject b : call.store.books.values()) {
            if (b != book && b.getIntValue("type") == book.getIntValue("type")) {
                others.add(b);
            }
        }
        others.sort((a, b) -> Long.compare(b.getLongValue("reads"), a.getLongValue("reads")));
        JSONArray books = new JSONArray();
        for (JSONObject b : others) {
            JSONObject item = EssenceApi.item(call, b);
            item.put("author_name", b.getString("author"));
            item.put("schema", Store.detailLink(b));
            books.add(item);
        }
        JSONObject section = new JSONObject();
        section.put("type", "peopleLike");
        section.put("title", "看過本書的人還在看");
        section.put("list", books);
        out.put("recommend", Arrays.asList(section));
        JSONObject share = new JSONObject();
        share.put("title", book.getString("novel_name"));
        share.put("desc", book.getString("summary"));
        out.put("share", share);
        JSONObject pop = call.store.book(book.getString("read_through_pop"));
        if (pop != null) {
            JSONObject info = new JSONObject();
            info.put("name", pop.getString("novel_name"));
            info.put("cover", call.server.coverUrl("novel-" + pop.getString("novel_id")));
            info.put("abs", pop.getString("summary"));
            info.put("is_done", pop.getString("is_done"));
            info.put("link", Store.detailLink(pop));
            info.put("remaining_sum", signedIn(user) ? String.valueOf(user.getIntValue("egold")) : "");
            out.put("pop_info", info);
        }
        return out;
    }
}
