// Stand-in for Tinker's DefaultApplicationLike: an ApplicationLike with the default (empty) callbacks.
package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Intent;

/**
 * Adds nothing to ApplicationLike: the constructor passes each argument to super.
 */
public class DefaultApplicationLike extends ApplicationLike {
    public DefaultApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
    }
}
