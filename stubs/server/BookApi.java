/*
 * Stand-in API server (stubs/server): a book's detail page, its chapter list and the user's
 * bookshelf. The detail (NovelInfo keys) is made from the seed's book and chapters, with the
 * session user's shelf and reading progress from the store (the read button's word), its words
 * counted from the chapters' text, each chapter's mark for the user (free, bought or its price),
 * a comic's header background (a placeholder), and its comments and reward ranking;
 * an unknown book is errno 20001. A reward (/reward_one/to_add) moves money from the user's
 * balance (egold) to the book's ranking, refused (30001) when the balance is too low.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class BookApi {
    static final int NO_SUCH_BOOK = 20001;
    static final int ALREADY_ON_SHELF = 20004;
    static final int NOT_ENOUGH_BALANCE = 30001;

    private BookApi() {
    }

    static void register(ApiServer server) {
        server.on("/get_book/x2_detail_data", BookApi::detail);   // /Book/detail_v2
        server.on("/paragr_data/lists", BookApi::chapters);       // /Paragraphs/lists
        server.on("/shujia/add_one", BookApi::addToShelf);        // /Bookshelf/add
        server.on("/reward_one/to_add", BookApi::reward);         // /reward/add
    }

    static JSONObject book(ApiCall call) throws ApiError {
        JSONObject book = call.store.book(call.require("novel_id"));
        if (book == null) {
            throw new ApiError(NO_SUCH_BOOK, "book does not exist");
        }
        return book;
    }

    /** NovelInfo */
    static Object detail(ApiCall call) throws ApiError {
        JSONObject book = book(call);
        JSONObject user = call.user();
        String id = book.getString("novel_id");
        JSONObject data = EssenceApi.item(call, book);
        data.put("author_name", book.getString("author"));
        data.put("score", book.getFloatValue("score"));
        data.put("novel_type", book.getIntValue("type"));
        data.put("read_num", book.getLongValue("reads"));
        data.put("in_bookshelf", user != null && call.store.shelf(user).contains(id) ? 1 : 0);
        data.put("open_remind", user != null && call.store.remindOn(user.getString("userid"), id) ? 1 : 0);
        // -1: no reading record (the detail then offers a free trial read)
        data.put("last_read_order_num", user == null || !call.store.progress(user).containsKey(id) ? -1 : call.store.progress(user).getIntValue(id));
        data.put("read_btn", data.getIntValue("last_read_order_num") == -1 ? "免费试读" : "继续阅读");
        data.put("link", (book.getIntValue("type") == 2 ? "wandu://read_comic?id=" : "wandu://read_book?id=") + id);
        if (book.getIntValue("type") == 2) {
            data.put("background_pic", call.server.coverUrl("bg-" + id));
        }
        JSONArray chapters = call.store.chapters(book);
        data.put("paragraph_num", chapters.size());
        JSONArray paragraphs = new JSONArray();
        int words = 0;
        for (int i = 0; i < chapters.size(); i++) {
            paragraphs.add(chapter(call, book, chapters, i));
            words += ((String) chapters.getJSONObject(i).getOrDefault("content", "")).replace("\n", "").length();
        }
        data.put("words_num", words);
        data.put("paragraphs", paragraphs);
        JSONObject share = new JSONObject();
        share.put("title", book.getString("novel_name"));
        share.put("desc", book.getString("summary"));
        share.put("url", call.server.baseUrl() + "/share/" + id);
        share.put("pic", data.getString("pic"));
        data.put("share", share);
        data.put("comment_num", call.store.commentNum(id));
        data.put("hot_comments", call.store.hotComments(id, user, call.server));
        data.put("reward_ranking", call.store.rewardRanking(id, call.server));
        data.put("rec", HomeApi.detailRecommend(call, book));
        return data;
    }

    /** a chapter as a list entry (ChapterPayInfo keys); before/next are -1 at the ends */
    static JSONObject chapter(JSONArray chapters, int i) {
        JSONObject c = chapters.getJSONObject(i);
        JSONObject entry = new JSONObject();
        entry.put("order_num", c.getIntValue("order_num"));
        entry.put("title", c.getString("title"));
        entry.put("update_time", c.getLongValue("update_time"));
        entry.put("egold", c.getIntValue("egold"));
        entry.put("is_vip", c.getIntValue("egold") > 0 ? 1 : 0);
        entry.put("before_order_num", i == 0 ? -1 : chapters.getJSONObject(i - 1).getIntValue("order_num"));
        entry.put("next_order_num", i == chapters.size() - 1 ? -1 : chapters.getJSONObject(i + 1).getIntValue("order_num"));
        return entry;
    }

    /** chapter() with the session user's mark (pay_status_text): free, bought or the price */
    static JSONObject chapter(ApiCall call, JSONObject book, JSONArray chapters, int i) {
        JSONObject entry = chapter(chapters, i);
        JSONObject user = call.user();
        entry.put("pay_status_text", Store.payStatus(entry.getIntValue("egold"),
                user != null && call.store.bought(user.getString("userid"), book.getString("novel_id"), entry.getIntValue("order_num"))));
        return entry;
    }

    /** type=new from the first chapter, type=next after last_order_num; rn chapters at most */
    static Object chapters(ApiCall call) throws ApiError {
        JSONObject book = book(call);
        JSONArray chapters = call.store.chapters(book);
        int rn = call.param("rn").isEmpty() ? 100 : Integer.parseInt(call.param("rn"));
        int after = "next".equals(call.param("type")) ? Integer.parseInt(call.require("last_order_num")) : Integer.MIN_VALUE;
        JSONArray data = new JSONArray();
        for (int i = 0; i < chapters.size() && data.size() < rn; i++) {
            if (chapters.getJSONObject(i).getIntValue("order_num") > after) {
                data.add(chapter(call, book, chapters, i));
            }
        }
        return data;
    }

    static Object addToShelf(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        String id = book(call).getString("novel_id");
        if (!call.store.shelf(user).add(id)) {
            throw new ApiError(ALREADY_ON_SHELF, "already on the bookshelf");
        }
        return null;
    }

    /** ConsumptionInfo: money from the user's balance (egold) to the book's reward ranking */
    static Object reward(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        JSONObject book = call.store.book(call.require("novel_id"));
        if (book == null) {
            throw new ApiError(ApiError.NOT_FOUND, "no such book");
        }
        int money = Integer.parseInt(call.require("money"));
        if (money <= 0) {
            throw new ApiError(ApiError.BAD_PARAM, "money must be positive");
        }
        if (user.getIntValue("egold") < money) {
            throw new ApiError(NOT_ENOUGH_BALANCE, "書豆餘額不足，請先充值");
        }
        user.put("egold", user.getIntValue("egold") - money);
        JSONObject reward = new JSONObject();
        reward.put("novel_id", book.getString("novel_id"));
        reward.put("userid", user.getString("userid"));
        reward.put("money", money);
        reward.put("from", call.param("from"));
        call.store.rewards.add(reward);
        call.store.rewardGiven(user.getString("userid"), book.getString("novel_id"), money);
        JSONObject share = new JSONObject();
        share.put("title", book.getString("novel_name"));
        share.put("desc", user.getString("nickname") + " 打賞了 " + money + " 書豆");
        share.put("url", "");
        share.put("pic", call.server.coverUrl("novel-" + book.getString("novel_id")));
        JSONObject data = new JSONObject();
        data.put("consumption_id", "r" + call.store.rewards.size());
        data.put("share", share);
        return data;
    }
}
