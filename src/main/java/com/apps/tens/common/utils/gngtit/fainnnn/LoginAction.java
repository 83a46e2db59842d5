/*
 * Brings up the login screen and chooses how to start it by checking whether the given context is
 * an Activity.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.apps.tens.common.utils.NavigationUtils;
import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;
import com.apps.tens.personalcenter.LoginActivity;

/**
 * 拉起登录页
 */
public class LoginAction extends BaseAction {

    @Override
    public boolean execute(Context context, UrlParser schema, Bundle bundle) {
        super.execute(context,schema,bundle);
        if (context instanceof Activity){
            NavigationUtils.startActivity((Activity)context, LoginActivity.class);
        }else {
            // A non-Activity context has no task of its own, so NEW_TASK is needed for
            // startActivity; CLEAR_TOP closes screens above a login screen already in the task.
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
        return true;
    }
}
