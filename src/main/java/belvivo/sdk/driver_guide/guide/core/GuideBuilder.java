package belvivo.sdk.driver_guide.guide.core;

import androidx.fragment.app.Fragment;

import belvivo.sdk.driver_guide.guide.model.GuidePage;
import belvivo.sdk.driver_guide.guide.model.GuideStep;
import belvivo.sdk.driver_guide.manager.listener.GuideListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a guide for a fragment: a name (the guide is shown once per name), a position (guides
 * started on the same page show one at a time, lowest position first), whether the back key
 * closes it, its steps and its listener.
 */
public class GuideBuilder {
    private static final List<GuideController> QUEUE = new ArrayList<>();
    private static GuideController active;

    private final Fragment fragment;
    private String name;
    private int position;
    private boolean cancelable = true;
    private final List<GuidePage> pages = new ArrayList<>();
    private GuideListener listener;

    public GuideBuilder(Fragment fragment) {
        this.fragment = fragment;
    }

    public GuideBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public GuideBuilder setPosition(int position) {
        this.position = position;
        return this;
    }

    public GuideBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public GuideBuilder addStep(GuideStep step) {
        pages.add(step.getPage());
        return this;
    }

    public GuideBuilder setListener(GuideListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideController start() {
        GuideController controller = new GuideController(fragment, name, position, cancelable, pages, listener);
        synchronized (QUEUE) {
            int i = 0;
            while (i < QUEUE.size() && QUEUE.get(i).getPosition() <= position) {
                i++;
            }
            QUEUE.add(i, controller);
        }
        showNext();
        return controller;
    }

    static void onGuideRemoved(GuideController controller) {
        synchronized (QUEUE) {
            if (active == controller) {
                active = null;
            }
            QUEUE.remove(controller);
        }
        showNext();
    }

    private static void showNext() {
        GuideController next;
        synchronized (QUEUE) {
            if (active != null || QUEUE.isEmpty()) {
                return;
            }
            next = QUEUE.remove(0);
            active = next;
        }
        next.show();
        if (!next.isShowing()) {
            synchronized (QUEUE) {
                if (active == next) {
                    active = null;
                }
            }
            showNext();
        }
    }
}
