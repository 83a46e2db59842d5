/*
 * Requests one page of the current user's red packet records from /redpacket/mypacket. The
 * response is parsed as NovelRecordPage and passed to a NovelRecordPageCallback. The query carries
 * type, financial_type, a paging cursor, and the account uid and session token. As in
 * CommentSquareModel, the listener's onError is called from onFinish after the superclass step.
 */
package com.apps.tens.find.model;

import com.apps.tens.account.AccountManager;

import com.apps.tens.common.ainannt.ConnInfoClient;

import com.apps.tens.find.ainannt.NovelRecordPageCallback;
import com.apps.tens.personalcenter.ntafff.NovelRecordPage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import platform.http.handler.JsonObjectHandler;

import java.util.HashMap;

public final class InOutComeModel {

    public void getDataList(@NotNull String financial_type, @NotNull String type, @NotNull String last_id, @NotNull NovelRecordPageCallback listener){
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("type", type);
        // The last_id argument is sent under the key last_time, not last_id.
        params.put("last_time", last_id);
        params.put("financial_type", financial_type);
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("token", AccountManager.getInstance().getSessionToken());

        new ConnInfoClient("/redpacket/mypacket")
                .get(params, new JsonObjectHandler<NovelRecordPage>() {
                    @Override
                    public void onSuccess(@Nullable NovelRecordPage data) {
                        listener.onLoaded(data);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        listener.onError();
                    }
                });
    }



}
