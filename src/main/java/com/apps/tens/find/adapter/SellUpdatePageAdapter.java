/*
 * Feeds a fragment pager with pages and tab titles that the caller supplies through setFragements
 * and setTabList, pairing position i of each list. Neither list is copied, and both stay null
 * until set, so the setters must run before the pager asks for a count, page or title.
 */
package com.apps.tens.find.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.apps.tens.common.uibase.BaseFragment;

import java.util.ArrayList;
import java.util.Objects;

public final class SellUpdatePageAdapter extends FragmentPagerAdapter {
    private ViewGroup container;

    private ArrayList<BaseFragment> fragments;

    private ArrayList<String> tabTitles;

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
        this.container = container;
    }

    public final void setTabList(ArrayList<String> tabTitleList) {
        this.tabTitles = tabTitleList;
    }

    @Override
    public Fragment getItem(int position) {
        // With an empty list, getItem throws NullPointerException rather than an index error.
        if (this.fragments.size() == 0) {
            throw new NullPointerException();
        }

        return this.fragments.get(position);
    }

    /**
     * Unlike getItem, this has no empty check, so an empty list throws an index error here.
     */
    public final Fragment getItemAtPosition(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        if (this.fragments.size() == 0) {
            return 0;
        }

        return this.fragments.size();
    }

    @Override
    public java.lang.CharSequence getPageTitle(int position) {
        // The titles list needs at least as many entries as there are fragments, or this throws an
        // index error.
        return this.tabTitles.get(position);
    }

    public final void setFragements(ArrayList<BaseFragment> fragments) {
        this.fragments = fragments;
    }

    public SellUpdatePageAdapter(FragmentManager fm) {
        super(Objects.requireNonNull(fm));
    }
}
