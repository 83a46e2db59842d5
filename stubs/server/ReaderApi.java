/*
 * Stand-in API server (stubs/server): the reader. /book_yd/state_yd reads a chapter (order -2: the
 * user's last read chapter, else the first); a paid chapter the user has not bought shows only its
 * first paragraphs and the pay gate: locked (show_pay) when the user is a guest or the balance is
 * short, a pay remind (show_consumption_remind) when it covers the price; "continue reading"
 * (buy=1) or the book's auto-subscribe buys it: the balance drops and the chapter stays bought.
 * /book/actual_read records the chapter read (the user's progress), hands the neighbours with their update times and the seed's pops (each once a
 * user). Bookmarks, the update reminder, auto-subscribe and the whole-book buy.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

final class ReaderApi {
    private ReaderApi() {
    }

    static void register(ApiServer server) {
        server.on("/book_yd/state_yd", ReaderApi::read);                       // /Book/read
        server.on("/book/actual_read", ReaderApi::actualRead);
        server.on("/book_shuqian/x3_add_one", ReaderApi::addBookmark);         // /bookmark/add
        server.on("/book_shuq/x2_data", ReaderApi::bookmarks);                 // /bookmark/lists
        server.on("/book_shuq/del_one", ReaderApi::deleteBookmark);            // /bookmark/delete
        server.on("/x2_rem/parag_update_notify", ReaderApi::updateReminder);   // /remind/paragraph_update
        server.on("/book/auto_dingyue", ReaderApi::autoSubscribe);             // /book/consumption_remind
        server.on("/book/egold_buy_book", ReaderApi::buyBook);
    }

    static JSONObject book(ApiCall call) throws ApiError {
        JSONObject book = call.store.book(call.require("novel_id"));
        if (book == null) {
            throw new ApiError(ApiError.NOT_FOUND, "no such book");
        }
        return book;
    }

    /** the chapter of this order, its neighbours' orders (-1 at either end) in before/next */
    static JSONObject chapter(ApiCall call, JSONObject book, int order) throws ApiError {
        JSONArray chapters = call.store.chapters(book);
        for (int i = 0; i < chapters.size(); i++) {
            JSONObject c = chapters.getJSONObject(i);
            if (c.getIntValue("order_num") == order) {
                JSONObject out = new JSONObject();
                out.put("order_num", order);
                out.put("title", c.getString("title"));
                out.put("update_time", c.getLongValue("update_time"));
                out.put("before_order_num", i > 0 ? chapters.getJSONObject(i - 1).getIntValue("order_num") : -1);
                out.put("next_order_num", i < chapters.size() - 1 ? chapters.getJSONObject(i + 1).getIntValue("order_num") : -1);
                out.put("egold_price", c.getIntValue("egold"));
                out.put("text", c.getString("content"));
                return out;
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "no such chapter");
    }

    /** the update time of the chapter of this order, 0 when there is none (-1: no neighbour) */
    static long updateTime(ApiCall call, JSONObject book, int order) {
        for (Object c : call.store.chapters(book)) {
            if (((JSONObject) c).getIntValue("order_num") == order) {
                return ((JSONObject) c).getLongValue("update_time");
            }
        }
        return 0;
    }

    static boolean signedIn(JSONObject user) {
        return user != null && !"guest".equals(user.getString("login_mode"));
    }

    static Object read(ApiCall call) throws ApiError {
        JSONObject book = book(call);
        JSONObject user = call.user();
        String novelId = book.getString("novel_id");
        int order = Integer.parseInt(call.require("order_num"));
        if (order == -2) {
            Integer last = user == null ? null : call.store.progress(user).getInteger(novelId);
            order = last != null ? last : call.store.chapters(book).getJSONObject(0).getIntValue("order_num");
        }
        JSONObject c = chapter(call, book, order);
        int price = (Integer) c.remove("egold_price");
        String[] paragraphs = ((String) c.remove("text")).split("\n");
        String uid = user == null ? "" : user.getString("userid");
        if ("1".equals(call.param("buy")) && !call.param("consumption_remind").isEmpty()) {
            call.store.setAutoBuy(uid, novelId, "0".equals(call.param("consumption_remind")));
        }
        boolean bought = price == 0 || call.store.bought(uid, novelId, order);
        int show = 0; // 0 the text, 1 locked, 2 pay remind
        if (!bought) {
            if (!signedIn(user) || user.getIntValue("egold") < price) {
                show = 1;
            } else if ("1".equals(call.param("buy")) || (call.store.autoBuy(uid, novelId) && !"1".equals(call.param("preload")))) {
                user.put("egold", user.getIntValue("egold") - price);
                call.store.buy(uid, novelId, order);
                bought = true;
            } else {
                show = 2;
            }
        }
        c.put("content", Arrays.asList(show == 0 ? paragraphs : Arrays.copyOf(paragraphs, Math.min(2, paragraphs.length))));
        c.put("show_pay", show == 1 ? 1 : 0);
        c.put("show_consumption_remind", show == 2 ? 1 : 0);
        c.put("can_cache", show == 0 ? 1 : 0);
        c.put("has_login", signedIn(user) ? 1 : 0);
        c.put("paragraph_cost", price);
        c.put("paragraph_egold", price);
        c.put("has_discount", 0);
        c.put("pay_status_text", Store.payStatus(price, bought));
        c.put("consumption_remind", call.store.autoBuy(uid, novelId) ? 0 : 1);
        if (user != null) {
            c.put("egold", user.getIntValue("egold"));
            c.put("coupon", user.getIntValue("coupon"));
            c.put("nickname", user.getString("nickname"));
            c.put("vip_level", user.getIntValue("vip_level"));
        }
        return c;
    }

    /** ChapterReadInfo: the chapter read is the user's place in the book; the seed's pops for it, once */
    static Object actualRead(ApiCall call) throws ApiError {
        JSONObject book = book(call);
        JSONObject user = call.user();
        String novelId = book.getString("novel_id");
        JSONObject c = chapter(call, book, Integer.parseInt(call.require("order_num")));
        String uid = user == null ? "" : user.getString("userid");
        JSONObject out = new JSONObject();
        out.put("before_order_num", c.get("before_order_num"));
        out.put("next_order_num", c.get("next_order_num"));
        out.put("order_num_utime", c.get("update_time"));
        out.put("before_order_num_utime", updateTime(call, book, c.getIntValue("before_order_num")));
        out.put("next_order_num_utime", updateTime(call, book, c.getIntValue("next_order_num")));
        out.put("consumption_remind", call.store.autoBuy(uid, novelId) ? 0 : 1);
        if (user == null) {
            return out;
        }
        call.store.progress(user).put(novelId, c.getIntValue("order_num"));
        JSONArray pops = call.store.seed.getJSONObject("reader").getJSONArray("pops");
        for (int i = 0; i < pops.size(); i++) {
            JSONObject pop = pops.getJSONObject(i);
            String key = uid + ":" + i;
            if (novelId.equals(pop.getString("novel_id")) && pop.getIntValue("order_num") == c.getIntValue("order_num")
                    && call.store.popsShown.add(key)) {
                out.put(pop.getString("kind"), pop.getJSONObject("pop"));
            }
        }
        return out;
    }

    static Object addBookmark(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        JSONObject book = book(call);
        JSONObject c = chapter(call, book, Integer.parseInt(call.require("order_num")));
        JSONObject mark = new JSONObject();
        mark.put("id", String.valueOf(call.store.nextBookmarkId++));
        mark.put("userid", user.getString("userid"));
        mark.put("novel_id", book.getString("novel_id"));
        mark.put("order_num", c.getIntValue("order_num"));
        mark.put("schedule", Float.parseFloat(call.require("schedule")));
        mark.put("snap", call.param("snap"));
        mark.put("title", c.getString("title"));
        mark.put("ctime", System.currentTimeMillis() / 1000);
        call.store.bookmarks.add(mark);
        JSONObject out = new JSONObject();
        out.put("id", mark.getString("id"));
        return out;
    }

    /** ScheduleList: the user's bookmarks of the book after last_id, in the order added */
    static Object bookmarks(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        String novelId = call.require("novel_id");
        long lastId = call.param("last_id").isEmpty() ? 0 : Long.parseLong(call.param("last_id"));
        JSONArray list = new JSONArray();
        for (JSONObject mark : call.store.bookmarks) {
            if (mark.getString("userid").equals(user.getString("userid")) && novelId.equals(mark.getString("novel_id"))
                    && mark.getLongValue("id") > lastId && list.size() < 50) {
                list.add(mark);
            }
        }
        JSONObject out = new JSONObject();
        out.put("list", list);
        return out;
    }

    static Object deleteBookmark(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        String id = call.require("id");
        if (!call.store.bookmarks.removeIf(m -> id.equals(m.getString("id")) && m.getString("userid").equals(user.getString("userid")))) {
            throw new ApiError(ApiError.NOT_FOUND, "no such bookmark");
        }
        return null;
    }

    /** type 1 turns the book's update reminder on, 2 off */
    static Object updateReminder(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        String key = user.getString("userid") + ":" + book(call).getString("novel_id");
        if ("1".equals(call.require("type"))) {
            call.store.updateReminders.add(key);
        } else {
            call.store.updateReminders.remove(key);
        }
        return null;
    }

    /** consumption_remind 0: the book's paid chapters are bought without asking; 1: asked first */
    static Object autoSubscribe(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        call.store.setAutoBuy(user.getString("userid"), book(call).getString("novel_id"), "0".equals(call.require("consumption_remind")));
        return null;
    }

    /** buys every paid chapter of the book not yet bought, when the balance covers them all */
    static Object buyBook(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        JSONObject book = book(call);
        String uid = user.getString("userid");
        String novelId = book.getString("novel_id");
        JSONArray chapters = call.store.chapters(book);
        int total = 0;
        for (int i = 0; i < chapters.size(); i++) {
            JSONObject c = chapters.getJSONObject(i);
            total += call.store.bought(uid, novelId, c.getIntValue("order_num")) ? 0 : c.getIntValue("egold");
        }
        if (user.getIntValue("egold") < total) {
            throw new ApiError(ApiError.BAD_PARAM, "余额不足");
        }
        user.put("egold", user.getIntValue("egold") - total);
        for (int i = 0; i < chapters.size(); i++) {
            call.store.buy(uid, novelId, chapters.getJSONObject(i).getIntValue("order_num"));
        }
        return null;
    }
}
