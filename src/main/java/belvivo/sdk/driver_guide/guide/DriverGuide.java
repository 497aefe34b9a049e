package belvivo.sdk.driver_guide.guide;

import androidx.fragment.app.Fragment;

import belvivo.sdk.driver_guide.guide.core.Controller;
import belvivo.sdk.driver_guide.guide.listener.OnGuideChangedListener;
import belvivo.sdk.driver_guide.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Page guide: DriverGuide.with(fragment).setLabel(..).addGuidePage(..).show(). A labelled guide
 * is shown showCount times at most, unless alwaysShow.
 */
public class DriverGuide {

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }

    public static class Builder {
        private final Fragment fragment;
        private String label;
        private int showCount = 1;
        private boolean alwaysShow;
        private final List<GuidePage> pages = new ArrayList<>();
        private OnGuideChangedListener listener;

        Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setShowCount(int showCount) {
            this.showCount = showCount;
            return this;
        }

        public Builder setAlwaysShow(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
            this.listener = listener;
            return this;
        }

        public Controller show() {
            Controller controller = new GuideControllerFactory().create(fragment, label, showCount, alwaysShow, pages, listener);
            controller.show();
            return controller;
        }
    }

    /** Builds the plain controller (its constructor is protected in the core package). */
    private static class GuideControllerFactory {
        Controller create(Fragment fragment, String label, int showCount, boolean alwaysShow, List<GuidePage> pages,
                          OnGuideChangedListener listener) {
            return new Controller(fragment, label, showCount, alwaysShow, true, pages, listener) {
            };
        }
    }
}
