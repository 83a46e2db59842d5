package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;
import com.apps.tens.personalcenter.AllCommentsActivity;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

/**
 * 全部评论
 * type 类型
 * title 标题
 * personal_id
 */
@Metadata(d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J \u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0016\u00a8\u0006\u000b", d2 = {"Lcom/apps/tens/common/utils/jump/actionImpl/AllCommentRewardAction;",
        "Lcom/apps/tens/common/utils/jump/BaseAction;", "()V", "execute", "", "context", "Landroid/content/Context;",
        "schema", "Lcom/apps/tens/common/utils/Schema;", "bundle", "Landroid/os/Bundle;", "app_baseRelease"}, k = 1, mv = {1,
        5, 1}, xi = 48)
public final class AllCommentsAction extends BaseAction {
    @Override
    public boolean execute(@NotNull Context context, @NotNull UrlParser schema,
            @NotNull Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, AllCommentsActivity.class);
        try {
            intent.putExtra("type", Integer.parseInt(schema.getQueryParam("type")));
        } catch (NumberFormatException e) {
            // leave the "type" extra unset
        }
        intent.putExtra("title", schema.getQueryParam("title"));
        intent.putExtra("personal_id", schema.getQueryParam("personal_id"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
