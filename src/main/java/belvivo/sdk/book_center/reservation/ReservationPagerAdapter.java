/*
 * Reports a fixed 999 pages, each a fresh ReservationDetailFragment from newInstance, which takes
 * no position, so all pages are alike; every page title is empty.
 */
package belvivo.sdk.book_center.reservation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ReservationPagerAdapter extends FragmentPagerAdapter {
    public ReservationPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return ReservationDetailFragment.newInstance();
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
