/*
 * Fetches, caches and shows an open-screen ad. updateOpenAd reads ad JSON stored under the key
 * "open" in DataCache and checks it. If valid, it writes the raw JSON to one cache file; otherwise
 * it deletes that file. getLocalAds reads the file back and picks one ad-space list by type.
 * showOpenAd takes the first desk and its first material and binds the views. It reports through
 * the listener and, for image material, posts CountdownTask. Each run of that task updates the
 * text and, at zero, calls hideOpenAd, which reports again, records the play and removes both
 * views. The desk, material, views and countdown are state shared across these steps.
 */
package com.brivetor.lib_common.delegate;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.b.d_2;
import com.google.gson.Gson;
import com.brivetor.utils.AdReporter;
import com.brivetor.utils.FileUtils;
import com.brivetor.utils.Logger;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.welai.AdBean;
import com.brivetor.lib_common.bean.welai.AdspacesBean;
import com.brivetor.lib_common.bean.welai.DeskBean;
import com.brivetor.lib_common.bean.welai.MaterialsBean;
import com.brivetor.lib_common.listener.AdListener;
import com.brivetor.lib_common.utils.DataCache;

import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

/**
 * 广告委托
 */

public class AdDelegate {
    private String logTag = "AdDelegate";

    private AdListener listener;

    /**
     * Set by showOpenAd and read later by hideOpenAd and CountdownTask to build the report and
     * record the play.
     */
    private DeskBean currentDesk;
    private MaterialsBean currentMaterial;

    private TextView adTextView;
    private ImageView adImageView;
    private Activity activity;

    /**
     * A single file under the activity's cache directory, written by updateOpenAd and read by
     * getLocalAds.
     */
    private String adCachePath;

    public AdDelegate(Activity activity, AdListener listener){
        this.activity = activity;
        this.listener = listener;

        adCachePath = activity.getCacheDir().getPath() + "/ad";
    }

    /**
     * 更新开屏广告的数据并缓存
     * @return 是否缓存成功
     */
    public boolean updateOpenAd() {
        Logger.debug(logTag,"updateOpenAdData: ");
        String key = "open";
        String value = DataCache.getInstance().getString(key,"");
        Logger.debug(logTag,"updateOpenAdData: " + value);
        Gson gson = new Gson();
        AdBean openAd = gson.fromJson(value,AdBean.class);
        //数据有效跟存储，否则删除
        if (null != openAd && openAd.getStatus() == 1){
            try {
                // The JSON is saved before the path lookup below, so a lookup failure still leaves
                // the file written while the method returns false.
                saveAdCache(value);

                // Takes the first open desk's first material; a missing or empty list throws here
                // and the catch turns it into false.
                String filePath = openAd.getAdspaces().getOpen().get(0).getMaterials().get(0).getFile_path();
                d_2.a().a(filePath);
                return true;
            }catch (Exception e) {
                e.printStackTrace();
                Logger.debug(logTag, "updateOpenAdData: 缓存广告数据异常");
                return false;
            }
        } else {
            Logger.debug(logTag, "updateOpenAdData: 获取广告数据异常");
            clearAdCache(adCachePath);
        }
        return false;
    }

    /**
     * Rethrows IOException as RuntimeException so the caller's catch of Exception reports failure
     * by returning false.
     */
    private void saveAdCache (String adData) {
        try {
            FileUtils.writeFile(adCachePath,adData,false);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
    private void clearAdCache (String path){
        FileUtils.deleteFile(path);
    }

    /**
     * 获取广告数据
     * @param adType 广告类型 @see AdDelegate.IAdType
     * @return 对应类型的广告位，无数据时为 null
     */
    public List<DeskBean> getLocalAds(@IAdType String adType){
        // Stays null when the file read fails or when the parsed bean or its adspaces are null.
        List<DeskBean> deskBeans = null;
        try {
            String adDataCache = FileUtils.readFile(adCachePath);
            Logger.debug(logTag,"getLocalAd: " + adDataCache);
            Gson gson = new Gson();
            AdBean adBean = gson.fromJson(adDataCache,AdBean.class);
            if (null != adBean){
                AdspacesBean adspacesBean = adBean.getAdspaces();
                if (null != adspacesBean){
                    if ("open".equals(adType)) {
                        deskBeans = adspacesBean.getOpen();
                    } else if ("before".equals(adType)) {
                        deskBeans = adspacesBean.getBefore();
                    } else if ("float".equals(adType)) {
                        deskBeans = adspacesBean.getFloatX();
                    } else if ("pause".equals(adType)) {
                        deskBeans = adspacesBean.getPause();
                    } else {
                        // Any type not matched above falls back to the desk list, e.g. "pause"
                        // gives getPause while an unknown "banner" gives getDesk.
                        deskBeans = adspacesBean.getDesk();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return deskBeans;
    }

    /**
     * Marker annotation with no members; it documents the expected type strings on getLocalAds but
     * checks nothing itself.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ ElementType.PARAMETER })
    public @interface IAdType {}

    public void showOpenAd(RelativeLayout parent) {
        Logger.debug(logTag, "showOpenAd: ");
        String play_time = "";//播放时长
        String file_id = "";//获取文件（视频或图片）的id
        if (null != parent) {
            List<DeskBean> deskBeans = getLocalAds("open");
            if (null != deskBeans && deskBeans.size() > 0) {
                currentDesk = deskBeans.get(0);//从集合中获取位置
                List<MaterialsBean> materialsBeans = currentDesk.getMaterials();
                if (null != materialsBeans && materialsBeans.size() > 0) {
                    bindViews(parent);
                    currentMaterial = materialsBeans.get(0);
                    if ("image".equals(currentMaterial.getType())) {
                        String filePath = currentMaterial.getFile_path();
                        d_2.a().a(filePath,adImageView);
                        adTextView.post(countdownTask);
                    }
                    // The show report uses exposure code "0", while hideOpenAd uses "2"; file id
                    // and play time are sent empty in both.
                    String url = AdReporter.buildReportUrl("0", file_id, play_time, currentDesk.getMid(), currentDesk.getAid(), currentMaterial.getId(), "", 1,"");
                    // Called for any material type, but the countdown that later hides the ad is
                    // started only for "image" material.
                    listener.showOpenAd(true, url);
                    return;
                }
            }
        }
        // Reached when the parent, desks or materials are missing, so the listener still gets a
        // false callback.
        hideOpenAd();
    }
    private void hideOpenAd() {
        // Without a current desk and material there is nothing to report or record, so the
        // listener gets an empty URL.
        if (null != currentDesk && null != currentMaterial) {
            String exposure = "2", file_id = "", play_time = "";
            String exposureUrl = AdReporter.buildReportUrl(exposure, file_id, play_time, currentDesk.getMid(), currentDesk.getAid(), currentMaterial.getId(), "", 1, "");
            listener.showOpenAd(false, exposureUrl);
            DataCache.getInstance().recordAdPlay(String.valueOf(currentDesk.getMid()), currentDesk.getAid(), currentMaterial.getId(), null, null, null, null);
        } else {
            listener.showOpenAd(false, "");
        }
        if (null != adImageView) {
            try {
                d_2.a().b();
                adImageView.setBackgroundResource(0);
                adImageView.setVisibility(View.GONE);
                // Both views are removed from the image view's parent, which is assumed to be a
                // RelativeLayout.
                RelativeLayout parentLayout = (RelativeLayout) adImageView.getParent();
                parentLayout.removeView(adImageView);
                parentLayout.removeView(adTextView);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Views are looked up only on the first call; later calls keep the first ones found even if a
     * different parent is passed.
     */
    private void bindViews (View parent) {
        if (null == adTextView) {
            adTextView = parent.findViewById(R.id.ad_text_view);
        }
        if (null == adImageView) {
            adImageView = parent.findViewById(R.id.ad_image_view);
        }

    }


    /**
     * One task per delegate, so its remaining seconds persist across runs.
     */
    CountdownTask countdownTask = new CountdownTask(this);
    public static class CountdownTask implements Runnable {
        // -10 表示尚未从素材读取播放时长
        private int remainingSeconds = -10;

        private AdDelegate owner;
        public CountdownTask(AdDelegate adDelegate){
            owner = adDelegate;
        }
        @Override
        public void run() {

            TextView countdownTextView = owner.adTextView;
            MaterialsBean materialsBean = owner.currentMaterial;


            // The first run loads the play time. For example, play_time 3 shows 3, 2, 1 and 0,
            // then hides after about three seconds.
            if (remainingSeconds == -10){
                remainingSeconds = materialsBean.getPlay_time();
            }
            countdownTextView.setText(countdownTextView.getResources().getString(R.string.adResidue,String.valueOf(remainingSeconds)));
            if (remainingSeconds <= 0) {
                countdownTextView.setVisibility(View.GONE);//隐藏倒计时
                owner.hideOpenAd();
                return;
            }
            remainingSeconds--;
            // Reposts itself on the text view one second later; the chain stops only through the
            // zero branch above.
            countdownTextView.postDelayed(this, 1000);

        }
    }

}
