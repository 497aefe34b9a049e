package cn.belvivo.smart_common.swipe;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Stack helpers for the fragment base classes.
 */
public class FragmentHelper {

    private FragmentHelper() {
    }

    /** The support fragment below the top one of fm's stack, null when there is none. */
    public static ISupportFragment getPreFragment(FragmentManager fm) {
        if (fm == null) {
            return null;
        }
        List<Fragment> fragments = fm.getFragments();
        boolean topSeen = false;
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isAdded()) {
                if (topSeen) {
                    return (ISupportFragment) f;
                }
                topSeen = true;
            }
        }
        return null;
    }
}
