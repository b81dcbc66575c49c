/*
 * Pager adapter that serves a caller-supplied list of fragments by position, while
 * FragmentStatePagerAdapter saves and removes the pages that leave the screen.
 */
package app.lotdetails.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class LotDetailsPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Stored as passed, so getItem and getCount read the caller's own list.
     */
    public final List<Fragment> fragments;

    public LotDetailsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return fragments == null ? 0 : fragments.size();
    }
}
