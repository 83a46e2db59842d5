/*
 * Pager adapter that builds one fragment per channel and picks the fragment type from the
 * channel's template. setChannels snapshots the list into an array and notifies the pager.
 * getItemPosition reports every old page as gone, so each refresh recreates all pages for the new
 * channels.
 */
package com.apps.tens.essence;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.apps.tens.essence.channel.EssenceChannelFragment;
import com.apps.tens.find.BookClassifyFragment;
import com.apps.tens.find.RankingFragment;

import java.util.ArrayList;

class ChannelPagerAdapter extends FragmentStatePagerAdapter {

    private EssenceChannel[] channels;
    private EssenceFragment fragment;

    ChannelPagerAdapter(FragmentManager fm, EssenceFragment fragment) {
        super(fm);
        this.fragment = fragment;
    }

    void setChannels(ArrayList<EssenceChannel> channels) {
        // The array is a new copy, so later edits to the caller's list reach the pager only
        // through another setChannels call.
        this.channels = channels.toArray(new EssenceChannel[channels.size()]);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // 如果是书库频道
        if ("shuku".equals(channels[position].template)) {
            Fragment library = new BookClassifyFragment();
            library.setArguments(new android.os.Bundle()); // the library reads its filters from arguments
            return library;
        } else if ("top".equals(channels[position].template)) {
            return new RankingFragment();
        }
        // Any other template, null included, gets the generic channel page.
        Fragment fragment = EssenceChannelFragment.newInstance(channels[position]);
        return fragment;
    }

    @Override
    public int getCount() {
        // Zero until setChannels has run, so the pager starts empty.
        return channels != null ? channels.length : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
