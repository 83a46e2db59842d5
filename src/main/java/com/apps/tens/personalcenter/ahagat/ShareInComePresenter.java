/*
 * Requests the user's share income from a ShareInComeModel and hands the result to a
 * ShareInComeView. getShareIncome passes this presenter to the model as the listener, and the
 * model's reply comes back through onSuccess. The view is held in a nullable field that onSuccess
 * dereferences without a check, so setShareInComeView must be called before a non-null result can
 * arrive.
 */
package com.apps.tens.personalcenter.ahagat;

import com.apps.tens.personalcenter.anianfig.ShareInComeModel;

public final class ShareInComePresenter implements com.apps.tens.personalcenter.callback.OnGetShareIncomeListener {
    @org.jetbrains.annotations.Nullable()
    private com.apps.tens.personalcenter.viewinterface.ShareInComeView shareInComeView;
    @org.jetbrains.annotations.NotNull()
    private com.apps.tens.personalcenter.anianfig.ShareInComeModel model = new ShareInComeModel();
    
    public ShareInComePresenter() {
        super();
    }
    
    public final void getShareIncome() {
        // The presenter itself is the callback, so the result returns through onSuccess below.
        model.getShareIncome(this);
    }
    
    public final void setShareInComeView(@org.jetbrains.annotations.Nullable()
    com.apps.tens.personalcenter.viewinterface.ShareInComeView shareInComeView) {
        this.shareInComeView = shareInComeView;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final com.apps.tens.personalcenter.viewinterface.ShareInComeView getShareInComeView() {
        return shareInComeView;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.apps.tens.personalcenter.anianfig.ShareInComeModel getModel() {
        return model;
    }
    
    @java.lang.Override()
    public void onSuccess(@org.jetbrains.annotations.Nullable()
    com.apps.tens.personalcenter.ntafff.RewardInfo shareInComeBean) {
        // A null result is dropped and the view is left unchanged.
        if (shareInComeBean != null) {
            shareInComeView.showShareInCome(shareInComeBean);
        }
    }
    
    public final void setModel(@org.jetbrains.annotations.NotNull()
    com.apps.tens.personalcenter.anianfig.ShareInComeModel model) {
        // Only calls to getShareIncome made after this point use the new model.
        this.model = model;
    }
}
