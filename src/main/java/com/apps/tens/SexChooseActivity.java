package com.apps.tens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.apps.tens.active.PrivacyPolicyActivity;
import com.apps.tens.common.guide.taia.PrivacyPolicyGuideRule;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.NavigationUtils;
import com.apps.tens.common.utils.PrefsStore;
import com.apps.tens.common.utils.ViewBinder;
import com.apps.tens.account.AccountManager;

import kotlin.Metadata;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(d1 = {"\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\f\u001a\u00020\rH\u0002J\b\u0010\u000e\u001a\u00020\u000fH\u0016J\u0012\u0010\u0010\u001a\u00020\r2\b\u0010\u0011\u001a\u0004\u0018\u00010\u0012H\u0014R\u001b\u0010\u0003\u001a\u00020\u00048FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0007\u0010\b\u001a\u0004\b\u0005\u0010\u0006R\u001b\u0010\t\u001a\u00020\u00048FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000b\u0010\b\u001a\u0004\b\n\u0010\u0006\u00a8\u0006\u0013"}, d2 = {"Lcom/apps/tens/SexChooseActivity;", "Lcom/apps/tens/common/uibase/BaseActivity;", "()V", "iv_female", "Landroid/widget/ImageView;", "getIv_female", "()Landroid/widget/ImageView;", "iv_female$delegate", "Lkotlin/properties/ReadOnlyProperty;", "iv_male", "getIv_male", "iv_male$delegate", "initListener", "", "isFullScreen", "", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "app_baseRelease"}, k = 1, mv = {1, 5, 1}, xi = 48)
public final class SexChooseActivity extends BaseActivity {
    static final KProperty<Object>[] propertyDelegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SexChooseActivity.class), "iv_male", "getIv_male()Landroid/widget/ImageView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SexChooseActivity.class), "iv_female", "getIv_female()Landroid/widget/ImageView;"))};
    @NotNull()
    private final ReadOnlyProperty iv_male$delegate = ViewBinder.bindView(this, R.id.iv_male);
    @NotNull()
    private final ReadOnlyProperty iv_female$delegate = ViewBinder.bindView(this, R.id.iv_female);

    public SexChooseActivity() {
        super();
    }

    @NotNull()
    public final ImageView getIv_male() {
        return (ImageView) iv_male$delegate.getValue(this, propertyDelegates[0]);
    }

    @NotNull()
    public final ImageView getIv_female() {
        return (ImageView) iv_female$delegate.getValue(this, propertyDelegates[1]);
    }

    @java.lang.Override()
    protected void onCreate(@Nullable()
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sex);
        initListener();
        if (new PrivacyPolicyGuideRule().shouldShow()) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
        }
    }

    private final void initListener() {
        getIv_male().setOnClickListener(view -> {
            PrefsStore.setInt("channel_pos", 1);
            PrefsStore.setString("choose_sex", "1");
            if (AccountManager.getInstance().isLoggedIn()) {
                AccountManager.getInstance().syncSex();
            }
            PrefsStore.setBoolean("is_choose_sex", true);
            NavigationUtils.startActivity(this, HomeActivity.class);
            new Handler().postDelayed(() -> finish(), 300L);
        });
        getIv_female().setOnClickListener(view -> {
            PrefsStore.setString("choose_sex", "2");
            PrefsStore.setInt("channel_pos", 2);
            if (AccountManager.getInstance().isLoggedIn()) {
                AccountManager.getInstance().syncSex();
            }
            PrefsStore.setBoolean("is_choose_sex", true);
            NavigationUtils.startActivity(this, HomeActivity.class);
            new Handler().postDelayed(() -> finish(), 300L);
        });
    }

    @java.lang.Override()
    public boolean isFullScreenMode() {
        return true;
    }
}
