/*
 * Formats timestamps given in seconds and numeric counts into short Chinese display strings.
 * Relative times use the current clock, while absolute dates go through shared SimpleDateFormat
 * instances in the default time zone. Counts switch units at fixed thresholds: above ten thousand,
 * above a hundred million, or by thousands for word counts. Negative counts display as zero.
 */
package com.apps.tens.common.utils;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public final class TextUtil {
    @NotNull
    public static final TextUtil INSTANCE = new TextUtil();
    /**
     * Shared, static formatter instances reused across all calls instead of being created each
     * time.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat UPDATE_TIME_FORMAT = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat UPDATE_DATE_TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm");
    private static final SimpleDateFormat SYS_MSG_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private TextUtil() {
    }

    /**
     * 评论日期
     */
    @JvmStatic
    @NotNull
    public static final String formatCommentDate(long timestamp) {
        long now = System.currentTimeMillis();
        // Seconds elapsed since the timestamp; future timestamps clamp to zero, so they read as
        // "0分钟前".
        long since = Math.max(now / 1000 - timestamp, 0);
        long oneMinute = 60;
        long oneHour = oneMinute * 60;
        long oneDay = oneHour * 24;
        long sevenDay = oneDay * 7;
        if (since < oneHour) {
            String format = String.format("%d分钟前", Arrays.copyOf(new Object[]{since / oneMinute}, 1));
            return format;

        } else if (since < oneDay) {
            // since / 3600 whole hours, so 7199 seconds reads as 1 hour.
            String format2 = String.format("%d小时前", Arrays.copyOf(new Object[]{since / oneMinute / oneMinute}, 1));
            return format2;

        } else if (since < sevenDay) {
            // The expression equals since / 86400, so 200000 seconds reads as 2 days.
            String format3 = String.format("%d天前", Arrays.copyOf(new Object[]{(since / 24) / oneMinute / oneMinute}, 1));
            return format3;

        } else {
            // From seven days on, the absolute calendar date is shown instead of a relative time.
            String format4 = DATE_FORMAT.format(new Date(timestamp * 1000));
            return format4;
        }
    }

    /**
     * 漫画阅读数, 包含人气
     */
    @JvmStatic
    @NotNull
    public static final String[] formatReadCountComic2(long readCount) {
        if (readCount > 100000000) {
            String[] strArr = new String[2];
            // Returns the number and its unit separately so they can be styled apart. For example,
            // 123456789 gives {"1.2", "亿人气"}.
            String format = String.format("%.1f", Arrays.copyOf(new Object[]{(((double) readCount) / ((double) 10000)) / ((double) 10000)}, 1));
            strArr[0] = format;
            strArr[1] = "亿人气";
            return strArr;

        } else if (readCount > 10000) {
            String[] strArr2 = new String[2];
            String format2 = String.format("%.1f", Arrays.copyOf(new Object[]{((double) readCount) / ((double) 10000)}, 1));
            strArr2[0] = format2;
            strArr2[1] = "万人气";
            return strArr2;

        } else if (readCount < 0) {
            String[] strArr3 = new String[2];
            String format3 = String.format("%d", Arrays.copyOf(new Object[]{0}, 1));
            strArr3[0] = format3;
            strArr3[1] = "人气";
            return strArr3;

        } else {
            String[] strArr4 = new String[2];
            String format4 = String.format("%d", Arrays.copyOf(new Object[]{Long.valueOf(readCount)}, 1));
            strArr4[0] = format4;
            strArr4[1] = "人气";
            return strArr4;
        }
    }

    /**
     * 阅读数, 包含人气
     */
    @JvmStatic
    @NotNull
    public static final String formatReadCount(long readCount) {
        // Same thresholds and rounding as formatReadCountComic2, but with the number and unit
        // joined. For example, 123456 gives "12.3万人气".
        if (readCount > 100000000) {
            String format = String.format("%.1f亿人气", Arrays.copyOf(new Object[]{(((double) readCount) / ((double) 10000)) / ((double) 10000)}, 1));
            return format;

        } else if (readCount > 10000) {
            String format2 = String.format("%.1f万人气", Arrays.copyOf(new Object[]{((double) readCount) / ((double) 10000)}, 1));
            return format2;

        } else if (readCount < 0) {
            String format3 = String.format("%d人气", Arrays.copyOf(new Object[]{0}, 1));
            return format3;

        } else {
            String format4 = String.format("%d人气", Arrays.copyOf(new Object[]{Long.valueOf(readCount)}, 1));
            return format4;
        }
    }

    @JvmStatic
    @NotNull
    public static final String formatChapterWordsCount(int wordsCount) {
        // Integer division truncates, so 2999 gives "2千字" and 25000 gives "2万字"; negative counts
        // stay in the plain branch.
        if (wordsCount < 1000) {
            String format = String.format("%d字", Arrays.copyOf(new Object[]{Integer.valueOf(wordsCount)}, 1));
            return format;

        } else if (wordsCount < 10000) {
            String format2 = String.format("%d千字", Arrays.copyOf(new Object[]{Integer.valueOf(wordsCount / 1000)}, 1));
            return format2;

        } else {
            String format3 = String.format("%d万字", Arrays.copyOf(new Object[]{Integer.valueOf(wordsCount / 10000)}, 1));
            return format3;
        }
    }

    @JvmStatic
    @NotNull
    public static final String formatUpdateTime(long timestamp) {
        long now = System.currentTimeMillis();
        long since = Math.max(now / 1000 - timestamp, 0);
        Calendar c = Calendar.getInstance();
        long oneMinute = 60;
        // Fields 11, 12 and 13 are Calendar.HOUR_OF_DAY, MINUTE and SECOND. Subtracting them from
        // now gives the first second of today, in seconds.
        long todayZeroTime = (System.currentTimeMillis() / 1000) - (((long) (c.get(11) * 60)) * oneMinute);
        long todayZeroTime2 = todayZeroTime - ((long) (c.get(12) * 60));
        long todayZeroTime3 = todayZeroTime2 - ((long) c.get(13));
        // Anything within the last hour reads as minutes, even across midnight.
        if (since < 3600) {
            String format = String.format("%d分钟前", Arrays.copyOf(new Object[]{Long.valueOf(since / oneMinute)}, 1));
            return format;

        } else if (timestamp > todayZeroTime3) {
            String format2 = String.format("%d小时前", Arrays.copyOf(new Object[]{since / oneMinute / oneMinute}, 1));
            return format2;

        } else if (timestamp > todayZeroTime3 - ((long) 86400)) {
            String format3 = String.format("昨天 %s", Arrays.copyOf(new Object[]{UPDATE_TIME_FORMAT.format(new Date(timestamp * 1000))}, 1));
            return format3;

        } else if (timestamp > todayZeroTime3 - ((long) 172800)) {
            String format4 = String.format("前天 %s", Arrays.copyOf(new Object[]{UPDATE_TIME_FORMAT.format(new Date(timestamp * 1000))}, 1));
            return format4;

        } else {
            String format5 = UPDATE_DATE_TIME_FORMAT.format(new Date(timestamp * 1000));
            return format5;
        }
    }

    /**
     * 传入的Timestamp单位为秒
     * 今年显示"10-12 08:00", 否则显示"2017-10-12"
     */
    @JvmStatic
    @NotNull
    public static final String formatPassedDate(long timestamp) {
        Date date = new Date(timestamp * 1000);
        // Compares calendar years in the default time zone, so a late-December timestamp read in
        // early January gets the year-bearing format.
        if (date.getYear() == new Date().getYear()) {
            String format = UPDATE_DATE_TIME_FORMAT.format(date);
            return format;
        }
        String format2 = DATE_FORMAT.format(date);
        return format2;
    }

    /**
     * 系统消息时间, 如"2018-02-04 00:00"
     */
    @JvmStatic
    @NotNull
    public static final String formatSysMsgDate(long timestamp) {
        // Always the full date and minute, with no relative wording.
        Date date = new Date(timestamp * 1000);
        String format = SYS_MSG_TIME_FORMAT.format(date);
        return format;
    }

    /**
     * 小说字数
     */
    @JvmStatic
    @NotNull
    public static final String formatNovelWordsCount(int wordsCount) {
        String format = String.format("%d字", Arrays.copyOf(new Object[]{Integer.valueOf(wordsCount)}, 1));
        return format;
    }

    /**
     * 漫画阅读数, 固定显示点击, 即使上千上万
     */
    @JvmStatic
    @NotNull
    public static final String formatReadCountComic(long readCount) {
        // Same thresholds as formatReadCount, but the unit is always "点击". For example, 500 gives
        // "500点击".
        if (readCount > 100000000) {
            String format = String.format("%.1f亿点击", Arrays.copyOf(new Object[]{(((double) readCount) / ((double) 10000)) / ((double) 10000)}, 1));
            return format;

        } else if (readCount > 10000) {
            String format2 = String.format("%.1f万点击", Arrays.copyOf(new Object[]{((double) readCount) / ((double) 10000)}, 1));
            return format2;

        } else if (readCount < 0) {
            String format3 = String.format("%d点击", Arrays.copyOf(new Object[]{0}, 1));
            return format3;

        } else {
            String format4 = String.format("%d点击", Arrays.copyOf(new Object[]{Long.valueOf(readCount)}, 1));
            return format4;
        }
    }
}
