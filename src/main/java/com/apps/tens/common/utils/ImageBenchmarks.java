package com.apps.tens.common.utils;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

@kotlin.Metadata(
        d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0006\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0007J\u0010\u0010\u0007\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0007J\b\u0010\b\u001a\u00020\tH\u0007J\u0010\u0010\n\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0007J\u0010\u0010\u000b\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0007\u00a8\u0006\f",
        d2 = {"Lcom/apps/tens/common/utils/UIBenchmarkUtils;", "", "()V", "getFourNovelImageEdge", "", "context", "Landroid/content/Context;", "getFourNovelImageWidth", "getImageRatioBenchmark", "", "getThreeNovelImageEdge", "getThreeNovelImageWidth", "app_baseRelease"},
        k = 1,
        mv = {1, 5, 1},
        xi = 48
)
public final class ImageBenchmarks {
    @NotNull
    public static final ImageBenchmarks INSTANCE = new ImageBenchmarks();

    private ImageBenchmarks() {}

    /**
     * 三分之一图边距
     */
    @kotlin.jvm.JvmStatic
    public static final int getThreeColumnGap(@NotNull Context context) {
        double marginLeft = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 20)) / 3;
        return (int)(marginLeft * 0.1);
    }

    /**
     * 四分之一图宽度
     */
    @kotlin.jvm.JvmStatic
    public static final int getFourColumnImageWidth(@NotNull Context context) {
        double marginLeft = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 20)) / 4;
        return (int)(marginLeft * 0.8);
    }

    /**
     * 四分之一图边距
     */
    @kotlin.jvm.JvmStatic
    public static final int getFourColumnGap(@NotNull Context context) {
        double marginLeft = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 20)) / 4;
        return (int)(marginLeft * 0.1);
    }

    /**
     * 二分之一图宽度
     */
    @kotlin.jvm.JvmStatic
    public static final int getTwoColumnImageWidth(@NotNull Context context) {
        double marginLeft = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 20)) / 2;
        return (int)(marginLeft * 0.8);
    }

    /**
     * 三分之一图宽度
     */
    @kotlin.jvm.JvmStatic
    public static final int getThreeColumnImageWidth(@NotNull Context context) {
        double marginLeft = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 20)) / 3;
        return (int)(marginLeft * 0.8);
    }

    /**
     * 图片基准宽高比
     */
    @kotlin.jvm.JvmStatic
    public static final double getImageRatio() {
        return 1.29;
    }
}
