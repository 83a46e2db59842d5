/*
 * Adapts the invite history for a ListView, inflating one row layout per item and filling its four
 * text fields. setContext must be called before the first getView.
 */
package com.apps.tens.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.personalcenter.ntafff.InviteList;

import java.util.ArrayList;

/**
 * Rows of the invite history: invited user's name, invite time and what the invite earned.
 */
public class ShareInviteAdapter extends BaseAdapter {
    private Context context;
    /**
     * Empty until setData, so the list reports no rows; setData keeps the caller's list itself.
     */
    private ArrayList<InviteList.InviteItem> data = new ArrayList<>();

    public void setContext(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<InviteList.InviteItem> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when no recycled row is given. A recycled row keeps its old text
        // and is overwritten field by field below, so every field must be set for each item.
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the returned row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_invite, parent, false);
        }
        InviteList.InviteItem item = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_user_name)).setText(item.userName);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.inviteTime);
        ((TextView) convertView.findViewById(R.id.tv_char)).setText(item.textChar);
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(item.textNum);
        return convertView;
    }
}
