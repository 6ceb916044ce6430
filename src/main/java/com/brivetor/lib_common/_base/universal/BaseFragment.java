package com.brivetor.lib_common._base.universal;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: gives them their log tag, their root view and the screen
 * (BaseActivity) they are attached to, with its navigation helper and recorder.
 */
public abstract class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    protected View rootView;
    /**
     * The activity this fragment is attached to, when it is a BaseActivity; set in onAttach.
     */
    protected BaseActivity parentActivity;
    protected BaseActivity activity;
    protected Context mContext;
    /** The same context as mContext (the libsearch and home fragments read this name). */
    protected Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        this.context = context;
        if (context instanceof BaseActivity) {
            parentActivity = (BaseActivity) context;
            activity = parentActivity;
        }
    }
}
