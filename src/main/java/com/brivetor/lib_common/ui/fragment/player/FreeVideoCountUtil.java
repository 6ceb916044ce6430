/*
 * Counts down a per-day allowance of free videos for VIP members, kept in shared preferences.
 * setFreeCount resets the stored count when the last recorded play was not today, loads it into
 * free_video_count, then saves it one lower. For non-members it changes nothing.
 */
package com.brivetor.lib_common.ui.fragment.player;

import android.text.TextUtils;

import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.SharedPreferencesUtils;

import java.text.ParseException;

public class FreeVideoCountUtil {

    /*免费视频次数*/
    public static int free_video_count = ConstantValue.membleCount;
    /*免费歌曲 播放的时间，允许播放的总时间（毫秒） */
    public static int free_time = ConstantValue.timeFree * 1000;


    public static void setFreeCount() {

        if (UserConfig.isVipAndMember()) {//会员
            try {
                String formatTime = DateUtils.getDateTimeFromMillis(System.currentTimeMillis());
                // The previous play time is read before this play's time overwrites it, so the
                // today check still sees the old value.
                String last_time_play_media = SharedPreferencesUtils.getString(AppCommon.getInstance(),
                        "_key_last_time_play_media", "");
                //保存本次播放时间
                SharedPreferencesUtils.saveString(AppCommon.getInstance(),
                        "_key_last_time_play_media", formatTime);
                //如果 last_time为空，或者不是今天
                if (TextUtils.isEmpty(last_time_play_media) || !DateUtils.isToday(last_time_play_media)) {
                    //重置免费视频次数
                    SharedPreferencesUtils.saveInt(AppCommon.getInstance(),
                            "_key_free_video_count", ConstantValue.membleCount);
                }
                // The field receives the count before this play is subtracted; the stored value is
                // one lower, and -1 is read if nothing was ever saved.
                free_video_count = SharedPreferencesUtils.getInt(AppCommon.getInstance(),
                        "_key_free_video_count", -1);
                SharedPreferencesUtils.saveInt(AppCommon.getInstance(),
                        "_key_free_video_count", free_video_count - 1);
            } catch (ParseException e) {
                LogUtils.e("error==>", e);
            }

        }
    }


}
