/*
 * Stand-in API server (stubs/server): the home tabs. The shelf's books (/Bookshelf/lists) with the
 * broadcast line to the books last read, deleting from the shelf (/Bookshelf/delete), the books last
 * read, most recent first (/Bookshelf/latest_read), the shelf's sign-in line (/Sign/info) from the
 * user's signed days; the recommend tab's and the search page's recommendation (/recom_data/x2_more_book,
 * the most read books not on the shelf) and the detail's "another batch" (/recom_data/x2_switch);
 * search over the books' titles and authors, as suggestions while typing (/book/search_real_time)
 * and as results paged after last_id (/book/search).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class HomeApi {
    /** results of /book/search per page */
    static final int SEARCH_PAGE = 2;
    /** books of one recommendation batch */
    static final int BATCH = 3;

    private HomeApi() {
    }

    static void register(ApiServer server) {
        server.on("/Sign/info", HomeApi::signInfo);
        server.on("/recom_data/x2_more_book", HomeApi::recommend);   // /recommend/book
        server.on("/recom_data/x2_switch", HomeApi::recommendSwitch); // /recommend/book_switch
        server.on("/book/search_real_time", HomeApi::suggest);
        server.on("/book/search", HomeApi::search);
    }

    // ---- sign-in line

    /** SignInfo: signed today, days signed, the user's balance; the line links to the sign-in page */
    static Object signInfo(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        List<String> days = call.store.signDays(user.getString("userid"));
        JSONObject config = call.store.seed.getJSONObject("sign");
        JSONObject data = new JSONObject();
        data.put("is_sign", days.contains(LocalDate.now().toString()));
        data.put("sum_sign", days.size());
        data.put("egold", user.getIntValue("egold"));
        data.put("sign_egold", config.getIntValue("sign_egold"));
        data.put("schema", config.getString("schema"));
        JSONObject share = new JSONObject();
        for (String key : new String[]{"title", "desc", "url"}) {
            share.put(key, config.getString(key));
        }
        share.put("pic", call.server.coverUrl("sign"));
        data.put("share", share);
        return data;
    }

    // ---- recommendations

    /** OperationSlot list: one slot of the most read books the user has not shelved */
    static Object recommend(ApiCall call) throws ApiError {
        String page = call.require("page");
        JSONObject titles = call.store.seed.getJSONObject("recommend_titles");
        if (!titles.containsKey(page)) {
            throw new ApiError(ApiError.BAD_PARAM, "no recommendation for page " + page);
        }
        JSONObject user = call.user();
        List<JSONObject> books = new ArrayList<>();
        for (JSONObject book : byReads(call.store)) {
            if (user == null || !call.store.onShelf(user.getString("userid"), book.getString("novel_id"))) {
                books.add(book);
            }
        }
        JSONObject slot = slot(call, titles.getString(page), 1, books);
        JSONArray data = new JSONArray();
        data.add(slot);
        return data;
    }

    /** the batch pn of the most read books other than novel_id, round the list */
    static Object recommendSwitch(ApiCall call) throws ApiError {
        String novelId = call.require("novel_id");
        int pn = Integer.parseInt(call.require("pn"));
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject book : byReads(call.store)) {
            if (!book.getString("novel_id").equals(novelId)) {
                others.add(book);
            }
        }
        List<JSONObject> batch = new ArrayList<>();
        for (int i = 0; i < Math.min(BATCH, others.size()); i++) {
            batch.add(others.get((pn * BATCH + i) % others.size()));
        }
        return slot(call, "", Integer.parseInt(call.param("loc").isEmpty() ? "0" : call.param("loc")), batch);
    }

    static List<JSONObject> byReads(Store store) {
        List<JSONObject> books = new ArrayList<>(store.books.values());
        books.sort((a, b) -> Long.compare(b.getLongValue("reads"), a.getLongValue("reads")));
        return books;
    }

    /** an OperationSlot of these books (SlotItem keys) */
    static JSONObject slot(ApiCall call, String title, int loc, List<JSONObject> books) {
        JSONObject slot = new JSONObject();
        slot.put("title", title);
        slot.put("loc", loc);
        slot.put("switch_on", true);
        JSONArray items = new JSONArray();
        for (JSONObject book : books) {
            JSONObject item = new JSONObject();
            item.put("name", book.getString("novel_name"));
            item.put("author", book.getString("author"));
            item.put("description", book.getString("summary"));
            item.put("summary", book.getString("summary"));
            item.put("tag_name", book.getString("tag_name"));
            item.put("is_done", "1".equals(book.getString("is_done")) ? "完結" : "連載");
            item.put("cover", cover(call, book));
            item.put("link", Store.detailLink(book));
            items.add(item);
        }
        slot.put("items", items);
        return slot;
    }

    // ---- search

    /** the books whose title or author holds the words, in seed order */
    static List<JSONObject> matches(Store store, String words) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject book : store.books.values()) {
            if (book.getString("novel_name").contains(words) || book.getString("author").contains(words)) {
                found.add(book);
            }
        }
        return found;
    }

    static Object suggest(ApiCall call) throws ApiError {
        JSONArray data = new JSONArray();
        for (JSONObject book : matches(call.store, call.require("words"))) {
            data.add(searchItem(call, book));
        }
        return data;
    }

    /** SearchResponse: the page after last_id (type next) or the first page (type new) */
    static Object search(ApiCall call) throws ApiError {
        String words = call.require("words");
        List<JSONObject> found = matches(call.store, words);
        int from = 0;
        if ("next".equals(call.param("type"))) {
            String lastId = call.require("last_id");
            while (from < found.size() && !found.get(from).getString("novel_id").equals(lastId)) {
                from++;
            }
            from++;
        }
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(from + SEARCH_PAGE, found.size()); i++) {
            list.add(searchItem(call, found.get(i)));
        }
        JSONObject data = new JSONObject();
        data.put("cnt", String.valueOf(found.size()));
        data.put("words", words);
        data.put("list", list);
        return data;
    }

    /** SearchBookItem */
    static JSONObject searchItem(ApiCall call, JSONObject book) {
        JSONObject item = new JSONObject();
        item.put("novel_id", book.getString("novel_id"));
        item.put("novel_name", book.getString("novel_name"));
        item.put("author_name", book.getString("author"));
        item.put("pic", cover(call, book));
        item.put("schema", Store.detailLink(book));
        item.put("type", book.getString("type"));
        item.put("is_done", book.getString("is_done"));
        item.put("tag_name", book.getString("tag_name"));
        item.put("summary", book.getString("summary"));
        return item;
    }

    static String cover(ApiCall call, JSONObject book) {
        return call.server.coverUrl((book.getIntValue("type") == 2 ? "comic-" : "novel-") + book.getString("novel_id"));
    }
}
