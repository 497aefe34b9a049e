package belvivo.sdk.driver_guide.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import belvivo.sdk.driver_guide.guide.lifecycle.LifecycleCallbacks;
import belvivo.sdk.driver_guide.guide.lifecycle.V4ListenerFragment;
import belvivo.sdk.driver_guide.guide.listener.OnGuideChangedListener;
import belvivo.sdk.driver_guide.guide.model.GuidePage;
import belvivo.sdk.driver_guide.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a guide's pages one after the other over the host fragment's activity and removes it
 * when the host's view goes away. A labelled guide is shown at most showCount times (counted in
 * the guide's own preferences) unless alwaysShow is set.
 */
public class Controller {
    private static final String PREFS = "driver_guide_show_count";
    private static final String LISTENER_TAG = "driver_guide_listener_fragment";

    protected final Fragment fragment;
    private final String label;
    private final int showCount;
    private final boolean alwaysShow;
    private final boolean cancelable;
    private final List<GuidePage> pages;
    private final OnGuideChangedListener listener;
    private int current = -1;
    private GuideLayout currentLayout;
    private boolean showing;

    protected Controller(Fragment fragment, String label, int showCount, boolean alwaysShow, boolean cancelable,
                         List<GuidePage> pages, OnGuideChangedListener listener) {
        this.fragment = fragment;
        this.label = label;
        this.showCount = showCount;
        this.alwaysShow = alwaysShow;
        this.cancelable = cancelable;
        this.pages = new ArrayList<>(pages);
        this.listener = listener;
    }

    /** Shows the guide (after the host's views are laid out); does nothing when already shown enough. */
    public void show() {
        if (showing || pages.isEmpty()) {
            return;
        }
        final Activity activity = fragment.getActivity();
        final View root = fragment.getView();
        if (activity == null || root == null) {
            return;
        }
        if (!alwaysShow && label != null && shownCount(activity) >= showCount) {
            return;
        }
        showing = true;
        root.post(new Runnable() {
            @Override
            public void run() {
                if (!showing || fragment.getActivity() == null) {
                    return;
                }
                if (label != null) {
                    SharedPreferences sp = prefs(activity);
                    sp.edit().putInt(label, sp.getInt(label, 0) + 1).apply();
                }
                watchHost();
                onShowed();
                showPage(0);
            }
        });
    }

    /** Removes the guide at once. */
    public void remove() {
        if (!showing) {
            return;
        }
        showing = false;
        if (currentLayout != null) {
            currentLayout.detach();
            currentLayout = null;
        }
        onRemoved();
    }

    public boolean isShowing() {
        return showing;
    }

    protected void onShowed() {
        if (listener != null) {
            listener.onShowed(this);
        }
    }

    protected void onRemoved() {
        if (listener != null) {
            listener.onRemoved(this);
        }
    }

    /** A highlighted area was tapped; by default the page is closed (after the highlight's listener). */
    protected void onHighLightClick(HighLight highLight) {
        if (highLight.getOnClickListener() != null) {
            highLight.getOnClickListener().onClick(highLight.getTarget());
        }
        nextPage();
    }

    private int shownCount(Context context) {
        return prefs(context).getInt(label, 0);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void showPage(int index) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            remove();
            return;
        }
        if (currentLayout != null) {
            currentLayout.detach();
            currentLayout = null;
        }
        if (index >= pages.size()) {
            remove();
            return;
        }
        current = index;
        ViewGroup host = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        currentLayout = new GuideLayout(activity, pages.get(index), new GuideLayout.Callback() {
            @Override
            public void onHighLightClick(HighLight highLight) {
                Controller.this.onHighLightClick(highLight);
            }

            @Override
            public void onDismissRequest() {
                nextPage();
            }

            @Override
            public void onBackRequest() {
                if (cancelable) {
                    remove();
                }
            }
        });
        currentLayout.attachTo(host);
    }

    private void nextPage() {
        if (showing) {
            showPage(current + 1);
        }
    }

    /** Removes the guide with the host fragment's view. */
    private void watchHost() {
        try {
            FragmentManager fm = fragment.getChildFragmentManager();
            V4ListenerFragment watcher = (V4ListenerFragment) fm.findFragmentByTag(LISTENER_TAG);
            if (watcher == null) {
                watcher = new V4ListenerFragment();
                fm.beginTransaction().add(watcher, LISTENER_TAG).commitAllowingStateLoss();
            }
            watcher.setLifecycle(new LifecycleCallbacks() {
                @Override
                public void onStart() {
                }

                @Override
                public void onStop() {
                }

                @Override
                public void onDestroyView() {
                    remove();
                }

                @Override
                public void onDestroy() {
                    remove();
                }
            });
        } catch (IllegalStateException e) {
            // host not attached any more: nothing to watch
        }
    }
}
