/*
 * Opens the ranking list screen from a schema link and ignores its query parameters; it always
 * returns true after starting the activity.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;
import com.apps.tens.find.RankingActivity;

/**
 * 跳转到排行榜
 */
public class RankingAction extends BaseAction{
    @Override
    public boolean execute(Context context, UrlParser schema, Bundle bundle) {
        super.execute(context,schema,bundle);

        Intent intent = new Intent(context, RankingActivity.class);
        // NEW_TASK allows starting from a non-Activity context; CLEAR_TOP closes screens above a
        // ranking screen already in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;

    }
}
