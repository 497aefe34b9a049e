/*
 * Supplies the order pager with its fragment list and a fixed tab title for each page. With no
 * fragment list the pager gets zero pages.
 */
package cn.belvivo.smart_home.module.myorder;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class OrderPagerAdapter extends FragmentPagerAdapter{
    private List<Fragment> fragments;

    /**
     * Titles are looked up directly by page position, so every page needs a matching entry here.
     */
    private static final String[] titles = {"未完成", "已完成", "保姆单"};

    @Override
    public Fragment getItem(int i) {
        return fragments == null ? null : fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    protected OrderPagerAdapter() {
        super(null);
    }

}
