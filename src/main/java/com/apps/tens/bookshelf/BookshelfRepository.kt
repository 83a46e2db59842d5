/*
 * Holds the server calls for the shelf. loadBooks fetches /Bookshelf/lists with no parameters and
 * passes the caller's handler through, saveCache hands a list to CacheUtil, and deleteBooks posts
 * the chosen IDs as a form.
 */
package com.apps.tens.bookshelf

import com.apps.tens.bookshelf.bean.BookshelfData
import com.apps.tens.bookshelf.bean.NovelItem
import com.apps.tens.common.ainannt.ConnInfoClient
import com.apps.tens.common.utils.CacheUtil

import platform.http.handler.EmptyBodyHandler
import platform.http.handler.JsonObjectHandler

/**
 * The shelf on the server: load it, delete books from it. The loaded list is kept in the
 * per-user cache file that CacheUtil writes.
 */
object BookshelfRepository {

    fun loadBooks(handler: JsonObjectHandler<BookshelfData>) {
        ConnInfoClient("/Bookshelf/lists").get(HashMap(), handler)
    }

    fun saveCache(items: ArrayList<NovelItem>) {
        CacheUtil.saveBookshelf(items)
    }

    fun deleteBooks(books: ArrayList<NovelItem>, handler: EmptyBodyHandler) {
        val params = HashMap<String, String>()
        // IDs are joined with commas in list order, so books 12 and 34 are sent as "12,34", and an
        // empty list sends an empty string.
        params["novel_ids"] = books.joinToString(",") { it.novelId.toString() }
        ConnInfoClient("/Bookshelf/delete").postForm(params, handler)
    }
}
