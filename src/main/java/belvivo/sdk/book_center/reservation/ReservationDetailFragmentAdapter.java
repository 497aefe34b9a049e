/*
 * Pager adapter that gives each of its 999 pages a new order detail fragment and an empty title.
 */
package belvivo.sdk.book_center.reservation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 描述: 详情Fragment适配器<br>
 */
public class ReservationDetailFragmentAdapter extends FragmentPagerAdapter {

    public ReservationDetailFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The position is not used, so every page builds the same fragment; each one reads the
        // order from its activity.
        return ReservationOrderDetailFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 999;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

}
