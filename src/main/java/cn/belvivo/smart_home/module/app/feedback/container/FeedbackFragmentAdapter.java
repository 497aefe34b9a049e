/*
 * Pager adapter that serves pages from a fragment list supplied by the caller, holding the list by
 * reference rather than copying it. A null list gives zero pages.
 */
package cn.belvivo.smart_home.module.app.feedback.container;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FeedbackFragmentAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;

    private List<Fragment> fragments;

    /**
     * Indexed by position in getPageTitle; its one entry matches the single page the container
     * adds.
     */
    private static final String[] titles = {"提交反馈"};

    public FeedbackFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        fragmentManager = fm;
        this.fragments = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
