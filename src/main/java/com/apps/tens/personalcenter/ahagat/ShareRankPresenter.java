/*
 * Requests one page of the share ranking and spreads the reply to the view and to EventBus
 * subscribers. getShareRank reads the page number from the view and passes this presenter to the
 * model as the listener. onSuccess posts an IntPair with the page and item count, hands the page
 * to the view, then posts a ShareRankInfo with the summary figures. The view must be set before
 * either getShareRank or onSuccess runs, because both dereference it without a check.
 */
package com.apps.tens.personalcenter.ahagat;

import com.apps.tens.personalcenter.ntafff.IntPair;
import com.apps.tens.personalcenter.bean.ShareRankInfo;
import com.apps.tens.personalcenter.anianfig.ShareInComeModel;

import de.greenrobot.event.EventBus;

public final class ShareRankPresenter implements com.apps.tens.personalcenter.callback.OnGetRankPageListener {
    @org.jetbrains.annotations.Nullable()
    private com.apps.tens.personalcenter.viewinterface.ShareRankViewInterface shareRankView;
    @org.jetbrains.annotations.NotNull()
    private com.apps.tens.personalcenter.anianfig.ShareInComeModel model = new ShareInComeModel();
    
    public ShareRankPresenter() {
        super();
    }
    
    @org.jetbrains.annotations.Nullable()
    public final com.apps.tens.personalcenter.viewinterface.ShareRankViewInterface getShareRankView() {
        return shareRankView;
    }
    
    public final void setShareRankView(@org.jetbrains.annotations.Nullable()
    com.apps.tens.personalcenter.viewinterface.ShareRankViewInterface shareRankView) {
        this.shareRankView = shareRankView;
    }
    
    public final void getShareRank() {
        // The view's page number is sent as a string; for example, page 3 becomes "3".
        model.getShareRank(String.valueOf(shareRankView.getPage()), this);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.apps.tens.personalcenter.anianfig.ShareInComeModel getModel() {
        return model;
    }
    
    @java.lang.Override()
    public void onSuccess(@org.jetbrains.annotations.NotNull()
    com.apps.tens.personalcenter.ntafff.RankPage data) {
        // Announces which page arrived and how many items its top list held, 0 for an empty
        // page; data.topList must not be null.
        IntPair rankPage = new IntPair();
        // The page is read again when the reply arrives, not when the request was made, so the
        // event carries whatever page the view reports at that moment.
        rankPage.primary = shareRankView.getPage();
        rankPage.secondary = data.topList.size();
        EventBus.getDefault().post(rankPage);
        shareRankView.showShareRank(data);
        // The rank, count and income summary goes out as a second, separate event after the view
        // has shown the page.
        ShareRankInfo shareRankInfo = new ShareRankInfo();
        shareRankInfo.rank = data.rank;
        shareRankInfo.count = data.count;
        shareRankInfo.income = data.income;
        EventBus.getDefault().post(shareRankInfo);
    }
    
    public final void setModel(@org.jetbrains.annotations.NotNull()
    com.apps.tens.personalcenter.anianfig.ShareInComeModel model) {
        this.model = model;
    }
}
