/*
 * A fragment with no view of its own and no state: saving returns null and restoring does nothing.
 */
package com.brivetor.lib_common.ui.fragment;

import android.os.Bundle;

import com.brivetor.lib_common._base.universal.BaseAppFragment;

public class EmptyFragment extends BaseAppFragment {
    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public Bundle onSavedInstance() {
        return null;
    }
}
