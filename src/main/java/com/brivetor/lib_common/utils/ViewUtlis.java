/*
 * Hands out view ids from a process-wide counter that runs from 1 to 0x00FFFFFF and then wraps
 * back to 1.
 */
package com.brivetor.lib_common.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtlis {

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    public static int generateViewId() {
        for (;;) {
            final int result = sNextGeneratedId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1;
            // If another thread changed the counter after get, the compare-and-set fails and the
            // loop retries. At 0x00FFFFFF that value is returned and the counter resets to 1.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
