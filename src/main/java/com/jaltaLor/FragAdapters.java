/*
 * Supplies the six tab pages of the main ViewPager, each a WebViewFragment built from a title
 * string and a link string resource. Titles and fragments are parallel arrays indexed by page
 * position, filled once in the constructor and only read afterwards.
 */
package com.jaltaLor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class FragAdapters extends FragmentPagerAdapter
{
    Context context;
    /**
     * Fixed at six; getCount reports this length, so every slot must be filled in the constructor
     * for getItem to return a page.
     */
    private Fragment[] fragments = new Fragment[6];
    private String[] titles = new String[6];

    public FragAdapters(@NonNull FragmentManager fm, Context context)
    {
        // With this behaviour only the page on screen is moved to the resumed state; the other
        // pages stay merely started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;

        titles[0] = context.getString(R.string.Live_Radio);
        titles[1] = context.getString(R.string.Watch_TV);
        titles[2] = context.getString(R.string.Rapture_Ready);
        titles[3] = context.getString(R.string.FB);
        titles[4] = context.getString(R.string.Company);
        titles[5] = context.getString(R.string.Donate);

        // Each page reuses its tab title as the fragment's title argument, so fragments[i] must
        // pair with titles[i].
        fragments[0] = WebViewFragment.newInstance(titles[0], context.getString(R.string.Live_Radio_link));
        fragments[1] = WebViewFragment.newInstance(titles[1], context.getString(R.string.Watch_TV_link));
        fragments[2] = WebViewFragment.newInstance(titles[2], context.getString(R.string.Rapture_Ready_link));
        fragments[3] = WebViewFragment.newInstance(titles[3], context.getString(R.string.FB_link));
        fragments[4] = WebViewFragment.newInstance(titles[4], context.getString(R.string.Company_link));
        fragments[5] = WebViewFragment.newInstance(titles[5], context.getString(R.string.Donate_link));
    }

    @NonNull
    @Override
    public Fragment getItem(int position)
    {
        // Returns the prebuilt instance; the pager asks only for positions it has not already
        // added to the fragment manager.
        return fragments[position];
    }

    @Override
    public int getCount()
    {
        return fragments.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position)
    {
        return titles[position];
    }
}
