/*
 * Pager adapter backed by two parallel public lists. Callers add fragments and titles in matching
 * order, and the page count follows the fragment list.
 */
package app.wallet.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WalletPagerAdapter extends FragmentStatePagerAdapter {
    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();
    public WalletPagerAdapter(FragmentManager fm,
                              Context context) {
        super(fm);
    }
    @Override
    public int getCount() {
        return fragments.size();
    }
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // If the title list is shorter than the fragment list, pages without a title throw
        // IndexOutOfBoundsException.
        return titles.get(position);
    }
}
