/*
 * Update prompt that shows an APK version name and a shortened description, with a confirm button
 * and a cancel button. Each button calls the optional listener's onOK or onCancel and then
 * dismisses the dialog. setMustUpdate only stores a flag that onCreate reads through setNextFocus,
 * so it must be called before the first show to hide the cancel button.
 */
package com.brivetor.lib_common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ApkVersionVo;
import com.brivetor.lib_common.R;
import com.brivetor.utils.StaticUtils;

public class UpdateApkDialog extends Dialog {
    private final ApkVersionVo mApkVersionVo;

    private UpdateApkDialog.OnClickListener mListener;

    private Button mIvLeft;
    private Button mIvRight;
    private boolean mMustUpdate;


    public UpdateApkDialog(Context context, ApkVersionVo apkVersionVo, int theme) {
        super(context, theme);
        this.mApkVersionVo = apkVersionVo;
    }


    public interface OnClickListener {
        void onOK();

        void onCancel();
    }

    /**
     * Keeps at most the first four pieces, joined by "\r\n" with no trailing separator. Example:
     * "a<br>b<br>c<br>d<br>e" becomes "a\r\nb\r\nc\r\nd". Empty content, or content without the
     * separator, is returned unchanged.
     */
    private String getSplit(String content, String separator) {
        if (TextUtils.isEmpty(content) || !content.contains(separator)) {
            return content;
        }
        String[] split = content.split(separator);
        StringBuilder stringBuilder = new StringBuilder();
        // With fewer than four pieces the break is never reached, so every piece is followed by
        // the separator: "a<br>b" yields "a\r\nb\r\n". String.split drops trailing empty strings,
        // so "a<br>" gives "a\r\n".
        for (int i = 0; i < split.length; i++) {
            stringBuilder.append(split[i]);
            if (i == 3) {
                break;
            }
            stringBuilder.append("\r\n");
        }
        return stringBuilder.toString();
    }

    private void setNextFocus() {
        // With a forced update the cancel button is gone, so right-focus from the confirm button
        // points back at itself and focus can't leave it.
        if (mMustUpdate) {
            mIvRight.setVisibility(View.GONE);
            mIvLeft.setNextFocusRightId(R.id.bt_update_true);
            return;
        }
        // Otherwise the two buttons point at each other, so left and right move focus between
        // confirm and cancel.
        mIvLeft.setNextFocusRightId(R.id.bt_update_false);
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setNextFocusLeftId(R.id.bt_update_true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_new);
        TextView mDetail = findViewById(R.id.tv_detail);
        mIvLeft = findViewById(R.id.bt_update_true);
        mIvRight = findViewById(R.id.bt_update_false);
        if (mApkVersionVo != null) {
            TextView apkVersion = findViewById(R.id.tv_apk_versions);
            if (apkVersion != null) {
                apkVersion.setText("版本：V" + mApkVersionVo.getVersionName());
            }
            if (!TextUtils.isEmpty(mApkVersionVo.getApkDes())) {
                String content = mApkVersionVo.getApkDes().trim();
                if (content.startsWith("\r\n")) {
                    content = content.replaceFirst("\r\n", "");
                }
                if (content.startsWith(" ")) {
                    content = content.replaceFirst(" ", "");
                }

                // Line breaks are limited first and <br> tags second. A description with no \r\n
                // but with five <br>-separated parts therefore still ends up as four lines joined
                // by \r\n.
                content = getSplit(content, "\r\n");
                content = getSplit(content, "<br>");
                mDetail.setText(content);// 截取输出
            }
        }
        setNextFocus();
        // Default focus goes to the confirm button whether or not the update is forced.
        StaticUtils.setDefaultFocus(mIvLeft);
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onOK();
                }
                dismiss();
            }
        });

        mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancel();
                }
                dismiss();
            }
        });

    }

    public void setOnListener(UpdateApkDialog.OnClickListener clickListener) {
        mListener = clickListener;
    }

    /**
     * This is read only in onCreate, so a change made after the dialog was first shown doesn't
     * alter the buttons.
     */
    public void setMustUpdate(boolean mustUpdate) {
        mMustUpdate = mustUpdate;
    }
}
