/*
 * Keeps a local SQLite file, "cache.db", with two tables: one row of reading progress per novel,
 * and chapter rows that carry an expiry time. A single helper instance is created on first use.
 * Each static operation opens the database, does one job and closes it again. Exceptions are
 * printed and swallowed, so callers see only a missing result (null from loadReadProgress) or no
 * effect. Any other Throwable is rethrown after cleanup.
 */
package com.apps.tens.common.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.apps.tens.Application;
import com.apps.tens.ainannt.NovelInfo;

public class CacheDatabase extends SQLiteOpenHelper {
    /**
     * Created on first use by getInstance and reused by every static method.
     */
    private static CacheDatabase instance;

    /**
     * Schema version is 1 and onUpgrade does nothing, so the tables exist only as onCreate builds
     * them for a new file.
     */
    private CacheDatabase() {
        super(Application.getContext(), "cache.db", null, 1, null);
    }

    /**
     * Replaces the stored progress for progress.novelId. extraFlag goes into last_read_page, and
     * create_time is set to the current time in ms. Deleting and then inserting inside one
     * transaction leaves at most one row per novel after a successful save.
     */
    static void saveReadProgress(NovelInfo progress) {
        SQLiteDatabase db = null;
        try {
            try {
                db = getInstance().getWritableDatabase();
                db.beginTransaction();
                db.execSQL("delete from novel_read_progress where novel_id=?", new Object[]{progress.novelId});
                db.execSQL("insert into novel_read_progress(novel_id, last_read_chapter_order, last_read_page, create_time) values (?, ?, ?, ?)", new Object[]{progress.novelId, Integer.valueOf(progress.lastReadOrderNum), Integer.valueOf(progress.extraFlag), Long.valueOf(System.currentTimeMillis())});
                // Marks the transaction for commit. The endTransaction below commits only because
                // of this call.
                db.setTransactionSuccessful();
                // db is always set by this point, so control falls through to endTransaction and
                // close.
                if (db == null) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (db == null) {
                    return;
                }
            }
            try {
                db.endTransaction();
                db.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Throwable th) {
            if (db != null) {
                try {
                    db.endTransaction();
                    db.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Reads the newest row for novelId, by create_time descending with limit 1. Column 0 goes to
     * lastReadOrderNum and column 1 to extraFlag; create_time is not copied. Returns null when
     * there is no row or any Exception occurs. Both the cursor and the database are closed on
     * every path.
     */
    static NovelInfo loadReadProgress(String novelId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            try {
                db = getInstance().getReadableDatabase();
                cursor = db.rawQuery("select last_read_chapter_order, last_read_page, create_time from novel_read_progress where novel_id=? order by create_time desc limit 1", new String[]{novelId});
                // On a fresh cursor, moveToNext moves to the first row. It returns false when the
                // novel has no saved progress.
                if (cursor.moveToNext()) {
                    NovelInfo progress = new NovelInfo();
                    progress.novelId = novelId;
                    progress.lastReadOrderNum = cursor.getInt(0);
                    progress.extraFlag = cursor.getInt(1);
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (db == null) {
                        return progress;
                    }
                    try {
                        db.close();
                        return progress;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return progress;
                    }
                }
                // No row was found: clean up and return null.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                if (db != null) {
                    try {
                        db.close();
                        return null;
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        return null;
                    }
                }
                return null;
            } catch (Exception e5) {
                e5.printStackTrace();
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e6) {
                        e6.printStackTrace();
                    }
                }
                if (db != null) {
                    try {
                        db.close();
                        return null;
                    } catch (Exception e7) {
                        e7.printStackTrace();
                        return null;
                    }
                }
                return null;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e8) {
                    e8.printStackTrace();
                }
            }
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e9) {
                    e9.printStackTrace();
                }
            }
            throw th;
        }
    }

    private static CacheDatabase getInstance() {
        if (instance == null) {
            instance = new CacheDatabase();
        }
        return instance;
    }

    /**
     * Deletes every chapter row whose cache_available_time is earlier than now in ms. For example,
     * with now = 2000, a row at 1000 is removed and a row at 3000 stays. This is a single
     * statement with no transaction.
     */
    static void clearExpiredChapters() {
        SQLiteDatabase db = null;
        try {
            try {
                long now = System.currentTimeMillis();
                db = getInstance().getWritableDatabase();
                db.execSQL("delete from chapter where cache_available_time<?", new Object[]{Long.valueOf(now)});
                if (db == null) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (db == null) {
                    return;
                }
            }
            try {
                db.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Throwable th) {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Runs only when cache.db does not exist yet. The indexes serve progress lookups by novel_id
     * ordered by create_time, and chapter lookups by novel_id and chapter_order.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table novel_read_progress (id integer primary key autoincrement, novel_id varchar(20), last_read_chapter_order integer, last_read_page integer, create_time integer)");
        db.execSQL("create index index_novel_read_progress_novel_id_create_time on novel_read_progress(novel_id, create_time)");
        db.execSQL("create table chapter (id integer primary key autoincrement, novel_id varchar(20), chapter_order integer, title varchar(128), is_vip integer, words_count integer, cache_available_time integer)");
        db.execSQL("create index index_chapter_novel_id_chapter_order on chapter(novel_id, chapter_order)");
    }

    /**
     * Empty, so raising the version number would leave existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
