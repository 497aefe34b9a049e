package cn.belvivo.smart_common.swipe;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Lookups in a FragmentManager's stack of {@link ISupportFragment}s.
 */
public class SupportFragmentUtil {

    private SupportFragmentUtil() {
    }

    /** The fragment of that class in fm (or in one of its children), null when there is none. */
    @SuppressWarnings("unchecked")
    public static <T extends ISupportFragment> T findFragment(FragmentManager fm, Class<T> fragmentClass) {
        if (fm == null || fragmentClass == null) {
            return null;
        }
        Fragment byTag = fm.findFragmentByTag(fragmentClass.getName());
        if (fragmentClass.isInstance(byTag)) {
            return (T) byTag;
        }
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (fragmentClass.isInstance(f)) {
                return (T) f;
            }
            if (f != null && f.isAdded()) {
                T child = findFragment(f.getChildFragmentManager(), fragmentClass);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /** The last added (top) support fragment of fm, null when there is none. */
    public static ISupportFragment getTopFragment(FragmentManager fm) {
        if (fm == null) {
            return null;
        }
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isAdded()) {
                return (ISupportFragment) f;
            }
        }
        return null;
    }

    /** The support fragment at the top of fm's stack, null when there is none. */
    public static ISupportFragment findSupportFragment(FragmentManager fm) {
        return getTopFragment(fm);
    }

    /** The top visible support fragment of fm, going down into its children. */
    public static ISupportFragment getActiveFragment(FragmentManager fm) {
        if (fm == null) {
            return null;
        }
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isResumed() && !f.isHidden() && f.getUserVisibleHint()) {
                ISupportFragment child = getActiveFragment(f.getChildFragmentManager());
                return child != null ? child : (ISupportFragment) f;
            }
        }
        return null;
    }
}
