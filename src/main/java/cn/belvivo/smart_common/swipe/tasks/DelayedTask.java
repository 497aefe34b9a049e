/*
 * Base for a unit of work that TaskQueue runs in order: execute() does the work, and delayMillis
 * is how long the queue waits after it before starting the next task.
 */
package cn.belvivo.smart_common.swipe.tasks;

import androidx.fragment.app.FragmentManager;

public abstract class DelayedTask {
    public FragmentManager fragment;
    public int type = 0;
    public long delayMillis = 0L;

    public DelayedTask() {
    }

    public DelayedTask(int type) {
        this.type = type;
        // type 2 runs with a fixed delay of 60ms
        if (type == 2) {
            delayMillis = 60L;
        }
    }

    public DelayedTask(int type, FragmentManager fragment) {
        this(type);
        this.fragment = fragment;
    }

    public abstract void execute();
}
