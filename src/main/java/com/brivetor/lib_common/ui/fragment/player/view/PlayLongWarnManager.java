/*
 * Counts playback ticks and, once enough playing time has built up, pauses the fragment's media
 * and shows the long-viewing dialog. warn() is expected at a fixed period, and the call count is
 * turned into milliseconds and compared with a limit that depends on the user type. The dialog is
 * built lazily with listeners that either start a purchase or leave the player. Its dismissal
 * resumes playback and drops the cached instance, so the next warning builds a fresh one.
 */
package com.brivetor.lib_common.ui.fragment.player.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.ui.fragment.player.VideoPlayFragment;
import com.brivetor.utils.LogUtils;

public class PlayLongWarnManager {
    private final VideoPlayFragment videoPlayFragment;

    public PlayLongWarnManager(VideoPlayFragment fragment) {
        this.videoPlayFragment = fragment;
    }

    /**
     * Static, so the tally is shared by every manager instance and outlives a single fragment. It
     * is cleared only when the dialog is shown.
     */
    private static int count = 0;
    public void warn() {
        count++;
        // The limit is checked only once every 100 calls.
        if (count % 100 != 0) return;

        int tick_size = 500;
        // Each call counts as 500 ms. Example: 7200 calls give 3,600,000 ms, the one-hour limit
        // for non-VIP users; a VIP user needs 21,600 calls for 10,800,000 ms, three hours.
        int mills = count * tick_size;
        boolean currentIsVip = UserConfig.isVipAndMember();

        if ((currentIsVip && mills >= 10800000)//会员时长超过3小时提醒
                || (!currentIsVip && mills >= 3600000)) {//普通用户时长超过1小时提醒
            // Playback is paused before the dialog appears, and the dismiss listener below resumes
            // it.
            videoPlayFragment.userPauseMedia(false);
            PlayLongWarnDialog dialog = getPlayLongWarnDialog();
            dialog.setVip(currentIsVip);
            dialog.show();
            count = 0;
            LogUtils.d("hmy", "dialog show");
        }
    }

    /**
     * Cached only while a dialog is alive; onDismiss sets it back to null.
     */
    private PlayLongWarnDialog mPlayLongWarnDialog;

    private PlayLongWarnDialog getPlayLongWarnDialog() {
        if (mPlayLongWarnDialog == null) {
            mPlayLongWarnDialog = new PlayLongWarnDialog(videoPlayFragment.context);
            mPlayLongWarnDialog.setOnSureListener(new PlayLongWarnDialog.IOnSureListener() {
                @Override
                public void onSure(Dialog dialog, View anchorView) {
                    // The pressed button's caption selects the action; "开通VIP" is the caption
                    // show() sets for non-VIP users. The dialog's own click handler still
                    // dismisses after either branch.
                    String text = (String) ((Button) anchorView).getText();
                    if (text == null) {
                        dialog.dismiss();
                    } else {
                        if (text.equals("开通VIP")) {
                            ResVo resVo = videoPlayFragment.resVo;
                            // A missing resource, code or name becomes an empty string before the
                            // checkout report and the purchase page call.
                            String contentId = resVo != null && videoPlayFragment.resVo.getCode() != null ? videoPlayFragment.resVo.getCode() : "";
                            String resName = videoPlayFragment.resVo != null && videoPlayFragment.resVo.getName() != null ? videoPlayFragment.resVo.getName() : "";
                            ReportManager.getInstance().prepareCheckout(contentId, resName);
                            ((BaseActivity) videoPlayFragment.parentActivity).baseCommon.openBuy(1, contentId);
                        }else {
                            dialog.dismiss();
                        }
                    }
                }
            });
            mPlayLongWarnDialog.setmOnCancelListener(new PlayLongWarnDialog.IOnCancelListener() {
                @Override
                public void onCancel(Dialog dialog, View anchorView) {
                    // Any non-null caption closes the player fragment, whichever text set is
                    // showing. The dialog then dismisses itself, which runs the dismiss listener.
                    String text = (String) ((Button) anchorView).getText();
                    if (text == null) {
                        dialog.dismiss();
                    } else {
                        videoPlayFragment.finishFragment();
                    }
                }
            });

            mPlayLongWarnDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    videoPlayFragment.userPlayMedia();
                    mPlayLongWarnDialog = null;
                }
            });
        }
        return mPlayLongWarnDialog;
    }
}
