/*
 * Callback for both SystemMessageModel loaders; onRedirect gets a non-empty unloginText instead of
 * the list.
 */
package com.apps.tens.personalcenter.callback;

import com.apps.tens.personalcenter.ntafff.MessageItem;

import java.util.ArrayList;

public interface OnGetSystemMessageListener {
    public void onSuccess(ArrayList<MessageItem> datas);

    public void onRedirect(String links);

    public void onFailed();
}
