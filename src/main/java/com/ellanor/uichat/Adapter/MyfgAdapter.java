/*
 * Gives a ViewPager the fragments from a list the caller builds, one page per entry, in list
 * order.
 */
package com.ellanor.uichat.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager pages over the caller's fragment list: page i is fragments.get(i).
 */
public class MyfgAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> fragments;

    public MyfgAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the existing instance without creating one. FragmentPagerAdapter asks for it
        // only when that page's fragment is not yet in the FragmentManager.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
