/*
 * Shows one row of a share ranking: each constructor inflates the row layout into this
 * LinearLayout and caches its five child views, and setData later fills them from a RankUser. The
 * cached views sit in public fields whose getters throw an uninitialized-property exception while
 * a field is still null, so getters are usable once a constructor has finished. setData picks the
 * row background from isSelf, shows either a rank drawable or the rank text, loads the avatar, and
 * wires the avatar click to dispatch the user's schema through PushRouter.
 */
package com.apps.tens.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.widget.roundedimageview.CircleImageView;
import com.apps.tens.personalcenter.ntafff.RankUser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ShareRankView extends LinearLayout {
    /**
     * Set by initView from the inflated layout; while a field is null its getter throws instead of
     * returning null.
     */
    public TextView tvNum;
    public TextView tvIncome;
    public CircleImageView ivUserHead;
    public TextView tvUserName;
    public LinearLayout llRoot;

    public ShareRankView(@Nullable Context context) {
        super(context);
        initView();
    }

    public ShareRankView(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShareRankView(@NotNull Context context, @NotNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @NotNull
    public final CircleImageView getIvUserHead() {
        // The field is read once into a local so the null check and the return see the same value.
        CircleImageView ivUserHead = this.ivUserHead;
        if (ivUserHead != null) {
            return ivUserHead;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("ivUserHead");
            return null;
        }
    }

    public final void setIvUserHead(@NotNull CircleImageView ivUserHead) {
        Intrinsics.checkNotNullParameter(ivUserHead, "<set-?>");
        this.ivUserHead = ivUserHead;
    }

    @NotNull
    public final LinearLayout getLlRoot() {
        LinearLayout llRoot = this.llRoot;
        if (llRoot != null) {
            return llRoot;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("llRoot");
            return null;
        }
    }

    public final void setLlRoot(@NotNull LinearLayout llRoot) {
        Intrinsics.checkNotNullParameter(llRoot, "<set-?>");
        this.llRoot = llRoot;
    }

    @NotNull
    public final TextView getTvIncome() {
        TextView tvIncome = this.tvIncome;
        if (tvIncome != null) {
            return tvIncome;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvIncome");
            return null;
        }
    }

    public final void setTvIncome(@NotNull TextView tvIncome) {
        Intrinsics.checkNotNullParameter(tvIncome, "<set-?>");
        this.tvIncome = tvIncome;
    }

    @NotNull
    public final TextView getTvNum() {
        TextView tvNum = this.tvNum;
        if (tvNum != null) {
            return tvNum;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvNum");
            return null;
        }
    }

    public final void setTvNum(@NotNull TextView tvNum) {
        Intrinsics.checkNotNullParameter(tvNum, "<set-?>");
        this.tvNum = tvNum;
    }

    @NotNull
    public final TextView getTvUserName() {
        TextView tvUserName = this.tvUserName;
        if (tvUserName != null) {
            return tvUserName;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvUserName");
            return null;
        }
    }

    public final void setTvUserName(@NotNull TextView tvUserName) {
        Intrinsics.checkNotNullParameter(tvUserName, "<set-?>");
        this.tvUserName = tvUserName;
    }

    /**
     * Inflates item_share_ranking with this view as parent, so its children become children of
     * this row, then looks up the five ids; each not-null check throws if an id is missing, so a
     * layout lacking tv_num, iv_user_photo, tv_username, tv_income or ll_root fails during
     * construction.
     */
    public final void initView() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.item_share_ranking, this);
        View findViewById = this.findViewById(R.id.tv_num);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tv_num)");
        this.setTvNum((TextView) findViewById);
        findViewById = this.findViewById(R.id.iv_user_photo);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.iv_user_photo)");
        this.setIvUserHead((CircleImageView) findViewById);
        findViewById = this.findViewById(R.id.tv_username);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tv_username)");
        this.setTvUserName((TextView) findViewById);
        findViewById = this.findViewById(R.id.tv_income);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tv_income)");
        this.setTvIncome((TextView) findViewById);
        findViewById = this.findViewById(R.id.ll_root);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.ll_root)");
        this.setLlRoot((LinearLayout) findViewById);
    }

    public final void setData(@NotNull RankUser bean) {
        Intrinsics.checkNotNullParameter(bean, "bean");
        // Only isSelf == 0 gets the first background; any other value, not just 1, gets the
        // second.
        if (bean.isSelf == 0) {
            this.getLlRoot().setBackgroundColor(-1);
        } else {
            this.getLlRoot().setBackgroundColor(-1833);
        }

        // rank is a String compared by text, so "1" to "3" replace the number with a drawable and
        // clear the text; a null rank throws here. For example rank "12" falls to the else branch
        // and shows "12" with no background.
        if (bean.rank.equals("1")) {
            this.getTvNum().setText("");
            this.getTvNum().setBackgroundResource(R.drawable.icon_jin);
        } else if (bean.rank.equals("2")) {
            this.getTvNum().setText("");
            this.getTvNum().setBackgroundResource(R.drawable.icon_yin);
        } else if (bean.rank.equals("3")) {
            this.getTvNum().setText("");
            this.getTvNum().setBackgroundResource(R.drawable.icon_tong);
        } else {
            this.getTvNum().setText(String.valueOf(bean.rank));
            // Resource 0 clears any rank drawable left by an earlier setData call on this same
            // view.
            this.getTvNum().setBackgroundResource(0);
        }


        ImageLoader.displayImage(this.getIvUserHead(), bean.headImgUrl, R.drawable.default_user_head_view);
        this.getTvUserName().setText(bean.userName);
        this.getTvIncome().setText(bean.income);
        // Each call replaces the avatar listener, so a click always routes with the bean from the
        // latest setData.
        this.getIvUserHead().setOnClickListener((view) -> {
            openUserProfile(this, bean, view);
        });
    }

    /**
     * Static target of the avatar lambda; the view and bean arrive as captured values, and the
     * clicked View argument is not used.
     */
    private static final void openUserProfile(ShareRankView this$0, RankUser bean, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(bean, "$bean");
        // Uses this row's context and the bound bean's userSchema.
        PushRouter.dispatch(this$0.getContext(), bean.userSchema);
    }
}
