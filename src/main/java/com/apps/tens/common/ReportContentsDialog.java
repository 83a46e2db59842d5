/*
 * A bottom-anchored report dialog: the user picks a reason tag and can add free text, then commits
 * a report to /comment/u_content_report. onCreate builds seven reason tags and wires the
 * tag-selection callback and the text watcher. Both call refreshCommitState, which recomputes
 * hasReason, reason and reasonDesc and recolors the commit button. The setters only store the ids
 * to report, so they must be called before the commit button is pressed. submitReport sends only
 * the non-empty ids and reason fields and refuses to send while no tag is selected.
 */
package com.apps.tens.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.apps.tens.R;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.utils.AppInfo;
import com.apps.tens.common.utils.ToastUtil;
import com.apps.tens.widget.xflow.XFlowItem;
import com.apps.tens.widget.xflow.XFlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import platform.http.response.BaseResponse;
import platform.http.handler.EmptyBodyHandler;

/**
 * 举报内容弹框
 */
public class ReportContentsDialog extends Dialog implements View.OnClickListener {

    private TextView commitView;
    private EditText reasonEdit;
    private XFlowLayout tagsLayout;
    private ImageView closeView;

    /**
     * The reason tags, built in onCreate; the last one sits at index 6.
     */
    private List<XFlowItem> reasonItems;
    /**
     * The current selection, as reported by the tag layout's callback; null until that callback
     * first runs.
     */
    private List<String> selectedReasons;
    private String commentId, userId, replyCommentId;
    /**
     * Start empty rather than null. setNovelInfo overwrites them only with non-empty values.
     */
    private String novelId = "", orderId = "", paragraphId = "";
    /**
     * Gate for submitReport, recomputed on every tag or text change.
     */
    private boolean hasReason;
    private String reason;
    private String reasonDesc;

    public ReportContentsDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ReportContentsDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dialog_report_contents_theme);
    }

    @Override
    public void show() {
        super.show();
    }

    private void setWindowLayout() {
        // Called from onCreate after setContentView. It makes the dialog span the full width, fit
        // its content height and sit at the bottom of the screen.
        WindowManager.LayoutParams mWindowLayoutParams = getWindow().getAttributes();

        mWindowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowLayoutParams.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(mWindowLayoutParams);
    }

    private void refreshCommitState() {
        // Only the first selected tag is used as the reason. For example, a selection of ["其他問題"]
        // with typed text "spam" yields reason "其他問題" and reasonDesc "spam".
        if (selectedReasons != null && selectedReasons.size() > 0) {
            hasReason = true;
            reason = selectedReasons.get(0);
            reasonDesc = "";
            if (reasonEdit.getText() != null) {
                reasonDesc = reasonEdit.getText().toString();
            }
        } else {
            // reason and reasonDesc keep their last values here, but submitReport ignores them
            // while hasReason is false.
            hasReason = false;
        }

        if (hasReason) {
            reasonEdit.setBackgroundResource(R.drawable.bg_report_contents_ok);
            commitView.setTextColor(getContext().getResources().getColor(R.color.c_f45432));
            commitView.setBackgroundColor(getContext().getResources().getColor(R.color.c_ffc821));
        } else {
            commitView.setTextColor(getContext().getResources().getColor(R.color.c_666666));
            commitView.setBackgroundColor(getContext().getResources().getColor(R.color.c_cccccc));
        }
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setReplyCommentId(String replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public void setNovelInfo(String novelId, String orderId, String paragraphId) {
        // A null or empty argument leaves the earlier value in place, so an id set before cannot
        // be cleared by passing null.
        if (!TextUtils.isEmpty(novelId)) {
            this.novelId = novelId;
        }
        if (!TextUtils.isEmpty(orderId)) {
            this.orderId = orderId;
        }
        if (!TextUtils.isEmpty(paragraphId)) {
            this.paragraphId = paragraphId;
        }
    }

    private void submitReport() {
        if (hasReason) {
            ConnInfoClient apiRequest = new ConnInfoClient("/comment/u_content_report");
            HashMap<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(commentId)) {
                params.put("comment_id", commentId);
            }
            if (!TextUtils.isEmpty(replyCommentId)) {
                params.put("reply_comment_id", replyCommentId);
            }
            // order_id and paragraph_id are sent only together with a non-empty novel_id, even if
            // they were set.
            if (!TextUtils.isEmpty(novelId)) {
                params.put("novel_id", novelId);
                if (!TextUtils.isEmpty(orderId)) {
                    params.put("order_id", orderId);
                }
                if (!TextUtils.isEmpty(paragraphId)) {
                    params.put("paragraph_id", paragraphId);
                }
            }
            if (!TextUtils.isEmpty(userId)) {
                params.put("user_id", userId);
            }
            if (!TextUtils.isEmpty(reason)) {
                params.put("reason", reason);
            }
            if (!TextUtils.isEmpty(reasonDesc)) {
                params.put("reason_desc", reasonDesc);
            }
            String cuid = AppInfo.getCuid(getContext());
            // cuid is always sent and is also the only parameter of the analytics event.
            params.put("cuid", cuid);
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("cuid", cuid);
            MobclickAgent.onEvent(getContext(), "UGC_REPORT_CONTENTS", eventParams);
            apiRequest.get(params, new EmptyBodyHandler() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFinish() {
                    // The confirmation toast is shown from onFinish, not from onSuccess.
                    ToastUtil.showToast("舉報成功");
                }

                @Override
                protected void preHandle(BaseResponse baseResponse) {
                    baseResponse.setSuccess(true);
                    super.preHandle(baseResponse);
                }
            });

            // The dialog closes right after the request is issued, without waiting for the reply.
            dismiss();
        } else {
            Toast.makeText(getContext(), "請選擇舉報原因", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the close and commit views are registered with this listener; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.report_contents_iv_close:
                dismiss();
                break;
            case R.id.report_contents_tv_commit:
                submitReport();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report_contents);
        setWindowLayout();
        setCanceledOnTouchOutside(true);
        commitView = findViewById(R.id.report_contents_tv_commit);
        tagsLayout = findViewById(R.id.report_contents_xflowlayout_tags);
        reasonEdit = findViewById(R.id.report_contents_et);
        closeView = findViewById(R.id.report_contents_iv_close);

        commitView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        reasonItems = new LinkedList<>();
        reasonItems.add(new XFlowItem("政治敏感"));
        reasonItems.add(new XFlowItem("低俗涩情"));
        reasonItems.add(new XFlowItem("血腥暴力"));
        reasonItems.add(new XFlowItem("人身攻擊"));
        reasonItems.add(new XFlowItem("惡意灌水"));
        reasonItems.add(new XFlowItem("惡意催更"));
        reasonItems.add(new XFlowItem("其他問題"));

        tagsLayout.setXFlowItems(reasonItems);
        // Each change in tag selection replaces selectedReasons with the reported list and
        // refreshes the commit state.
        tagsLayout.setSelectedCallback(new XFlowLayout.SelectedCallback() {
            @Override
            public void onSelected(List<String> list) {
                selectedReasons = list;
                refreshCommitState();
            }
        });

        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text edits also refresh the commit state, so reasonDesc follows the field while
                // a tag is selected.
                refreshCommitState();
            }
        });

        // Sets the initial button colors from hasReason, which is false before any selection.
        refreshCommitState();
        // With seven tags, size() - 1 is 6, so the last tag is preselected; the callback is
        // already registered above.
        tagsLayout.setSelectedByIndex(reasonItems.size() - 1);
    }
}
