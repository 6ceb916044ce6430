/*
 * Carries a dialog lifecycle state string that is set once and never read back through any getter.
 */
package com.brivetor.lib_common.bean.eventbus;

public class DialogLife {

    private String lifecycleState;

    public DialogLife(String lifecycleState) {
        this.lifecycleState = lifecycleState;
    }
}
