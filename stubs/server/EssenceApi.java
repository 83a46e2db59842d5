/*
 * Stand-in API server (stubs/server): the store's essence channels. /jingxuan_page/init_data
 * (/Essence/init) lists the seed's channels; /jingxuan_page/x2_lists (/Essence/lists, channel_id)
 * answers a channel's sections, each book id of the seed expanded into a list item (NovelItem keys)
 * with its placeholder cover, banners made of the books they name and of the links they carry,
 * and a section's more link (more_schema, btn_title).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class EssenceApi {
    private EssenceApi() {
    }

    static void register(ApiServer server) {
        server.on("/jingxuan_page/init_data", EssenceApi::channels);
        server.on("/jingxuan_page/x2_lists", EssenceApi::sections);
    }

    static Object channels(ApiCall call) {
        JSONArray data = new JSONArray();
        JSONArray channels = call.store.seed.getJSONArray("channels");
        for (int i = 0; i < channels.size(); i++) {
            JSONObject channel = channels.getJSONObject(i);
            JSONObject item = new JSONObject();
            item.put("id", channel.getString("id"));
            item.put("name", channel.getString("name"));
            item.put("template", channel.getString("template"));
            data.add(item);
        }
        return data;
    }

    static Object sections(ApiCall call) throws ApiError {
        String id = call.require("channel_id");
        JSONArray channels = call.store.seed.getJSONArray("channels");
        for (int i = 0; i < channels.size(); i++) {
            JSONObject channel = channels.getJSONObject(i);
            if (!id.equals(channel.getString("id"))) {
                continue;
            }
            JSONArray data = new JSONArray();
            JSONArray sections = channel.getJSONArray("sections");
            for (int s = 0; s < sections.size(); s++) {
                JSONObject seed = sections.getJSONObject(s);
                JSONObject section = new JSONObject();
                section.put("template", seed.getString("template"));
                section.put("title", seed.getString("title"));
                section.put("more_schema", seed.getString("more_schema"));
                section.put("btn_title", seed.getString("btn_title"));
                JSONArray novels = new JSONArray();
                JSONArray banners = new JSONArray();
                JSONArray ids = seed.getJSONArray("books");
                for (int b = 0; b < ids.size(); b++) {
                    JSONObject book = call.store.book(ids.getString(b));
                    if (book == null) {
                        continue;
                    }
                    novels.add(item(call, book));
                    JSONObject banner = new JSONObject();
                    banner.put("pic", call.server.coverUrl("banner-" + book.getString("novel_id")));
                    banner.put("schema", Store.detailLink(book));
                    banners.add(banner);
                }
                JSONArray links = seed.getJSONArray("links"); // banners that open a screen's link
                for (int l = 0; links != null && l < links.size(); l++) {
                    JSONObject banner = new JSONObject();
                    banner.put("pic", call.server.coverUrl("banner-" + links.getJSONObject(l).getString("key")));
                    banner.put("schema", links.getJSONObject(l).getString("schema"));
                    banners.add(banner);
                }
                section.put("banner".equals(seed.getString("template")) ? "banners" : "novels",
                        "banner".equals(seed.getString("template")) ? banners : novels);
                data.add(section);
            }
            return data;
        }
        throw new ApiError(ApiError.NOT_FOUND, "no such channel");
    }

    /** a book as a list item (model/NovelItem keys) */
    static JSONObject item(ApiCall call, JSONObject book) {
        JSONObject item = new JSONObject();
        item.put("novel_id", book.getString("novel_id"));
        item.put("novel_name", book.getString("novel_name"));
        item.put("author", book.getString("author"));
        item.put("tag_name", book.getString("tag_name"));
        item.put("summary", book.getString("summary"));
        item.put("is_done", book.getString("is_done"));
        item.put("pic", call.server.coverUrl((book.getIntValue("type") == 2 ? "comic-" : "novel-") + book.getString("novel_id")));
        item.put("link", Store.detailLink(book));
        JSONArray chapters = call.store.chapters(book);
        if (!chapters.isEmpty()) {
            JSONObject last = chapters.getJSONObject(chapters.size() - 1);
            JSONObject newest = new JSONObject();
            newest.put("title", last.getString("title"));
            newest.put("update_time", last.getLongValue("update_time"));
            item.put("newest_paragraph", newest);
        }
        return item;
    }
}
