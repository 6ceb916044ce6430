/*
 * Builds a plain loading dialog in code: a vertical LinearLayout with an indeterminate ProgressBar
 * above a TextView, centered in its window and cancelable by the user. The whole layout is put
 * together once in the constructor, so setMessage can change the text at any time after
 * construction.
 */
package com.brivetor.http.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivetor.process.R;

public class OkHttpsLoadDialog extends Dialog {
    private Context mContext;
    private TextView textView;

    /**
     * Falls back to the R.style.dialog_custom theme when the caller gives none.
     */
    public OkHttpsLoadDialog(Context context){
        this(context, R.style.dialog_custom);
    }

    public OkHttpsLoadDialog(Context context,int themeResId){
        super(context,themeResId);
        if (this.mContext == null) {
            this.mContext = context;
        }
        initDialog();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void initDialog() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParam);

        ProgressBar progressBar = new ProgressBar(mContext);
        linearLayout.addView(progressBar);

        textView = new TextView(mContext);
        linearLayout.addView(textView);

        setCancelable(true);
        setContentView(linearLayout);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Gravity is set on the window's current attributes object, which centers the dialog on
        // screen.
        params.gravity = Gravity.CENTER;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The constructor always runs initDialog, so textView is set by the time this can be called
     * and the text shows under the spinner.
     */
    public void setMessage(String msg){
        if(textView != null){
            textView.setText(msg);
        }
    }
}
