/*
 * Shows a read-through recommendation page for the novel named in the intent extras, loading its
 * data from /Recommend/readThrough into a list adapter. onCreate reads the novel id, cover, name,
 * author and rating, wires the title bar and the load_fail view, and then calls loadData. A
 * successful response sets the title and adapter mode from isDone, hides load_fail and logs a view
 * event. When the response has a popup link, it also launches ReadThroghPopActivity with text
 * built from the popup info. Two header builders make the finished and unfinished headers; the
 * unfinished one toggles update reminders, which needs a logged-in account.
 */
package com.apps.tens.readthrough;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.apps.tens.HomeActivity;
import com.apps.tens.R;
import com.apps.tens.account.AccountManager;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.share.ShareLauncher;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.ToastUtil;
import com.apps.tens.novelcomments.NovCommentsActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import platform.http.handler.EmptyBodyHandler;
import platform.http.handler.JsonObjectHandler;
import platform.http.response.BaseResponse;

public class ReadThroughRecommActivity extends BaseActivity implements View.OnClickListener {

    class FinishHeaderHolder {
        TextView firstTimeView;
        TextView secondTimeView;
    }

    class ContinueHeaderHolder {
        TextView commentView;
        Switch pushSwitch;
    }

    private TextView titleView;
    private ListView listView;
    private ReadThroughRecommendAdapter adapter;
    private View loadingView;

    /**
     * Book details read from the intent in onCreate; novelId is the request parameter for both
     * network calls, and all five are forwarded to the comments screen.
     */
    private String novelId;
    private String coverUrl;
    private String novelName;
    private String author;
    private float novelRating;
    /**
     * Null until loadData succeeds; createFinishedHeader reads its fields without a null check, so
     * it must only be called after data has arrived.
     */
    private ReadThroughRecommendation recommendation;

    /**
     * Builds the unfinished-book header: a link to the novel's comments and a reminder switch
     * whose initial state is isPushToBetaOn.
     */
    View createUnfinishedHeader(final boolean isPushToBetaOn) {
        // Inflated with a null parent and attachToRoot false, so the returned view is not attached
        // anywhere yet.
        View view = LayoutInflater.from(this).inflate(R.layout.read_through_recommend_continue_header, null, false);

        final TextView gotoCommentView = (TextView) view.findViewById(R.id.tv_rtr_gotocomment);
        final Switch pushSwitch = (Switch) view.findViewById(R.id.switch_rtr_push);
        gotoCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ReadThroughRecommActivity.this, NovCommentsActivity.class);
                // These keys, including the mixed-case COVER_Url, are the same ones onCreate
                // reads, and they carry the same values onward.
                intent.putExtra("NOVEL_ID", novelId);
                intent.putExtra("COVER_Url", coverUrl);
                intent.putExtra("NOVEL_NAME", novelName);
                intent.putExtra("AUTHOR", author);
                intent.putExtra("NOVEL_RATING", novelRating);
                startActivity(intent);
            }
        });

        // Set before the listener is attached, so the initial state does not send a reminder
        // request.
        pushSwitch.setChecked(isPushToBetaOn);
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean checked) {

                // Only a logged-in user can change the reminder; the request sends type 1 when
                // switching on and 2 when switching off.
                if (AccountManager.getInstance().isLoggedIn()) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("novel_id", novelId);
                    params.put("type", checked ? "1" : "2");

                    // Only onSuccess is overridden, so the confirmation toast appears only for a
                    // successful request.
                    new ConnInfoClient("/remind/paragraph_update").get(params, new EmptyBodyHandler(){

                        @Override
                        public void onSuccess() {
                            ToastUtil.showToast(checked ? "已开启更新提醒" : "已关闭更新提醒");
                        }
                    });
                } else {
                    // not logged in: revert the switch and ask for login
                    pushSwitch.setChecked(!checked);
                    // The revert runs inside this listener callback; CompoundButton does not
                    // notify listeners again while it is already broadcasting, so the revert does
                    // not re-enter this method.
                    AccountManager.getInstance().openLogin(ReadThroughRecommActivity.this);
                }
            }
        });

        return view;
    }

    /**
     * Builds the finished-book header: optional reading-time lines taken from recommendation and a
     * share link.
     */
    View createFinishedHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.read_through_recommend_finish_header, null, false);

        FinishHeaderHolder holder = new FinishHeaderHolder();
        TextView firstTimeView = (TextView) view.findViewById(R.id.tv_rtr_finish_time_1);
        TextView secondTimeView = (TextView) view.findViewById(R.id.tv_rtr_finish_time_2);
        TextView shareView = (TextView) view.findViewById(R.id.tv_rtr_share);

        view.setTag(holder);

        shareView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The share click does nothing when either the recommendation or its share block
                // is missing.
                if (recommendation != null && recommendation.share != null) {
                    ShareLauncher.getInstance().share(ReadThroughRecommActivity.this, recommendation.share.title, recommendation.share.desc, recommendation.share.url, recommendation.share.pic);
                }
            }
        });

        // Each time line is hidden when its text is null or empty and shown with that text
        // otherwise.
        if (TextUtils.isEmpty(recommendation.userReadStr)) {
            firstTimeView.setVisibility(View.GONE);
        } else {
            firstTimeView.setText(recommendation.userReadStr);
            firstTimeView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(recommendation.readTime)) {
            secondTimeView.setVisibility(View.GONE);
        } else {
            secondTimeView.setText(recommendation.readTime);
            secondTimeView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // title
        case R.id.common_title_bar_left_button:
            finish();
            break;

        case R.id.common_title_bar_right_button:
            // With CLEAR_TOP and SINGLE_TOP, an existing HomeActivity in the task has the
            // activities above it removed and receives this intent instead of a new instance being
            // created; PARAM_KEY_HANDLE_POPUP is sent as false.
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("PARAM_KEY_HANDLE_POPUP", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            break;

        case R.id.load_fail:
            loadData();
            break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);

        setStatusBarTint(false);
        setContentView(R.layout.activity_read_through_recommend);

        // Missing extras leave the strings null and the rating at 0.
        novelId = getIntent().getStringExtra("NOVEL_ID");
        coverUrl = getIntent().getStringExtra("COVER_Url");
        novelName = getIntent().getStringExtra("NOVEL_NAME");
        novelRating = getIntent().getFloatExtra("NOVEL_RATING", 0);
        author = getIntent().getStringExtra("AUTHOR");

        // title
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.common_title_bar_title_text_view);
        ImageView homeButton = (ImageView) findViewById(R.id.common_title_bar_right_button);
        homeButton.setImageResource(R.drawable.home);
        homeButton.setOnClickListener(this);

        // loading
        loadingView = (View) findViewById(R.id.load_fail);
        // Tapping this view calls loadData; the load handler shows it in preHandle and hides it in
        // onSuccess.
        loadingView.setOnClickListener(this);


        listView = (ListView) findViewById(R.id.list_view);
        adapter = new ReadThroughRecommendAdapter(this);
        listView.setAdapter(adapter);
        // The adapter gets the novel id as soon as it is attached, before any data is loaded.
        adapter.setSource(novelId);

        // The first request; later ones come only from taps on load_fail.
        loadData();
    }

    protected int getLayoutId() {
        return 0;
    }

    /**
     * Requests the recommendation for novelId; all state and UI changes happen in the handler
     * callbacks below.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novelId);

        new ConnInfoClient("/Recommend/readThrough").get(params, new JsonObjectHandler<ReadThroughRecommendation>() {

            @Override
            public void onSuccess(@NonNull ReadThroughRecommendation data) {
                // Stored first so that the share click and createFinishedHeader see the latest
                // response.
                recommendation = data;

                // Only isDone equal to 1 selects finished mode for the title, adapter and
                // analytics event; any other value, such as 0, is treated as unfinished.
                titleView.setText(data.isDone == 1 ? "好书推荐" : "未完待续");
                adapter.bind(data, data.isDone == 1);
                // bind gives the adapter the data, and notifyDataSetChanged then makes the list
                // redraw.
                adapter.notifyDataSetChanged();

                loadingView.setVisibility(View.INVISIBLE);
                MobclickAgent.onEvent(ReadThroughRecommActivity.this, data.isDone == 1 ? "READ_THROUGH_FINISH_VIEW" : "READ_THROUGH_CONTINUE_VIEW");

                // popup
                ReadThroughRecommendation.PopInfo popInfo = data.popInfo;
                // The popup opens only when popInfo exists and its link is non-empty, because that
                // link is what the popup's continue button dispatches.
                if (popInfo == null || TextUtils.isEmpty(popInfo.link)) {
                    return;
                }

                // These extra keys must match those ReadThroghPopActivity reads: status, type,
                // cover, novel_name, introduction, account_balance and link.
                Intent intent = new Intent(ReadThroughRecommActivity.this, ReadThroghPopActivity.class);

                intent.putExtra("status", data.isDone == 1 ? "本书已完结，谢谢观看。" : "本书连载中，谢谢观看");
                intent.putExtra("type", "推荐作者新书：");
                intent.putExtra("cover", data.popInfo.cover);
                intent.putExtra("novel_name", data.popInfo.name);
                intent.putExtra("introduction", data.popInfo.abs);

                // A non-empty remainingSum, for example 120, is wrapped as <font
                // color='#ef3a3a'>120</font> inside the balance text, which the popup renders with
                // Html.fromHtml. An empty value sends an empty string, and the popup then hides
                // its balance and welcome lines.
                if (!TextUtils.isEmpty(data.popInfo.remainingSum)) {
                    intent.putExtra("account_balance", "您的账户余额：<font color='#ef3a3a'>" + data.popInfo.remainingSum + "</font>书豆（书券）");
                } else {
                    intent.putExtra("account_balance", "");
                }

                intent.putExtra("link", data.popInfo.link);

                startActivity(intent);
            }

            @Override
            protected void preHandle(BaseResponse data) {
                super.preHandle(data);

                loadingView.setVisibility(View.VISIBLE);
            }
        });
    }
}
