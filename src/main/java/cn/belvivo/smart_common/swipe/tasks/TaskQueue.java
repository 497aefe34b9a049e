/*
 * Runs DelayedTasks one at a time on the Handler's thread. post() hops onto the handler, and
 * enqueue() starts the chain only when the queue was empty. runNext() executes the head task, then
 * schedules its removal after its delay, and that removal starts the next task. The head of the
 * queue is the task currently running or waiting out its delay, so it stays queued until the delay
 * ends.
 */
package cn.belvivo.smart_common.swipe.tasks;

import android.os.Handler;

import cn.belvivo.smart_common.swipe.ISupportFragment;
import cn.belvivo.smart_common.swipe.SupportFragmentUtil;

import java.util.LinkedList;
import java.util.Queue;

public class TaskQueue {
    private Queue<DelayedTask> queue = new LinkedList<>();
    private Handler handler;

    public TaskQueue(Handler handler) {
        this.handler = handler;
    }

    private void enqueue(final DelayedTask delayedTask) {
        queue.add(delayedTask);
        // Size 1 means nothing was running, so this task starts now; otherwise the pending delayed
        // callback of the current head will reach it.
        if (queue.size() == 1) {
            runNext();
        }
    }

    private void schedule(final DelayedTask delayedTask) {
        // type 1 waits for the fragment's duration plus 60ms
        if (delayedTask.type == 1) {
            ISupportFragment f = SupportFragmentUtil.findSupportFragment(delayedTask.fragment);
            // With no fragment found, the task is dropped and the next one runs at once instead of
            // waiting.
            if (f == null) {
                queue.poll();
                runNext();
                return;
            }
            delayedTask.delayMillis = f.getSupportDelegate().getExitAnimDuration() + 60L;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queue.poll();
                runNext();
            }
        }, delayedTask.delayMillis);
    }

    private void runNext() {
        if (queue.isEmpty()) {
            return;
        }
        DelayedTask delayedTask = queue.peek();
        delayedTask.execute();
        schedule(delayedTask);
    }

    // a type 3 task is dropped while a type 1 task is at the head of the queue
    private boolean shouldSkip(DelayedTask task) {
        if (task.type == 3) {
            DelayedTask delayedTask = queue.peek();
            if (delayedTask != null) {
                if (delayedTask.type == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public void post(final DelayedTask task) {
        if (shouldSkip(task)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                enqueue(task);
            }
        });
    }
}
