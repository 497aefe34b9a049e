/*
 * Reports a fragment's page lifecycle to Tracker: onPageCreate and onPageDestroy follow onCreate
 * and onDestroy, while onPageShow and onPageHide follow what the user can see. Visibility depends
 * on three flags: not hidden, a true user-visible hint and a created view. Resume and pause,
 * setUserVisibleHint and onHiddenChanged all lead into startTrack and stopTrack, and the last two
 * also push the change down to visible child UXTrackFragments. trackState keeps show and hide
 * alternating, so when several paths fire for one change, only one report goes out.
 */
package belvivo.sdk.track;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.View;

import java.util.List;
import java.util.Map;

public class UXTrackFragment extends Fragment implements TrackParamsProvider {

    private boolean hidden = false;
    private boolean userVisible = true;
    private boolean viewCreated = false;
    /**
     * 0 before any report, 1 after onPageShow, 2 after onPageHide.
     */
    private int trackState = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tracker.onPageCreate(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resume only counts as a show when the fragment is neither hidden by a transaction nor
        // marked invisible by its user-visible hint.
        if (!hidden && userVisible) {
            startTrack();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (!hidden && userVisible) {
            stopTrack();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchUserVisible(isVisibleToUser);
    }

    /**
     * Unlike onResume, this ignores the hidden flag. It cascades only while this fragment is
     * visible, and only to children that are themselves visible with a true user-visible hint.
     */
    void dispatchUserVisible(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;

        if (!isVisibleToUser) {
            stopTrack();
        }
        else if (isVisibleToUser) {
            startTrack();
        }

        // 向可见的子 Fragment 分发可见状态
        if (isVisible() && getChildFragmentManager().getFragments() != null) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment.getUserVisibleHint() && fragment.isVisible()) {
                    if (fragment instanceof UXTrackFragment) {
                        ((UXTrackFragment) fragment).dispatchUserVisible(isVisibleToUser);
                    }
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchHidden(hidden);
    }

    void dispatchHidden(boolean hidden) {
        // Stores the flag first so a later onResume or onPause sees the new hidden state.
        this.hidden = hidden;
        if (!hidden) { // Fragment 显示
            startTrack();
        } else {
            stopTrack();
        }

        // 向用户可见的子 Fragment 分发隐藏状态
        if (getChildFragmentManager().getFragments() != null) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment.getUserVisibleHint() && fragment.isVisible()) {
                    if (fragment instanceof UXTrackFragment) {
                        ((UXTrackFragment) fragment).dispatchHidden(hidden);
                    }
                }
            }
        }
    }

    void startTrack() {
        // Calls before onViewCreated are dropped, and the state check stops a second onPageShow
        // when onResume and a visibility change both fire.
        if (viewCreated && trackState != 1) {
            trackState = 1;
            Tracker.onPageShow(this);
        }
    }

    void stopTrack() {
        if (viewCreated && trackState != 2) {
            trackState = 2;
            Tracker.onPageHide(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting this stops show and hide reports between view teardown and the next
        // onViewCreated.
        viewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Tracker.onPageDestroy(this);
    }

    @Override
    public Map<String, String> getTrackParams() {
        return null;
    }
}
