package com.prisazo.core.view;

import android.view.View;

/**
 * One callback for focus and click: a focus change reports (view, hasFocus), and a click is
 * reported as the view taking focus, so touch and remote-key screens run the same code.
 */
public abstract class OnFocusClickListener implements View.OnFocusChangeListener, View.OnClickListener {

    public abstract void OnFocusChangeClick(View v, boolean hasFocus);

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        OnFocusChangeClick(v, hasFocus);
    }

    @Override
    public void onClick(View v) {
        OnFocusChangeClick(v, true);
    }
}
