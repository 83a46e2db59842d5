/*
 * Base fragment that reports page start and end to the analytics agent, using the fragment's
 * canonical class name as the page name. It also keeps a resume counter that goes up on resume,
 * down on pause, and is logged on detach.
 */
package com.apps.tens.common.uibase;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {

    //计数器
    private int resumeCount;

    private void logResumeCount() {
        //日志记录计数器的值
        Log.i("", resumeCount + "");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        logResumeCount();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getCanonicalName());
        resumeCount--;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getCanonicalName());
        resumeCount++;
    }

}
