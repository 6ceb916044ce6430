/*
 * Shows an exit-guidance dialog: a carousel of popup elements in a BezierViewPager, a continue
 * button that exits the app after logging, and a leave button that just dismisses. Data travels
 * through the fragment arguments as Gson JSON. newInstance serializes it, onCreate restores it,
 * and convertView builds the UI, dismissing if either value is missing. Card exposures are
 * reported at most once per element key for each fragment instance, while card clicks are reported
 * every time. Dialog start and destroy are broadcast on the default EventBus.
 */
package com.brivetor.lib_common.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.prisazo.platform.report.SmartBusinessInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common._base.universal.BaseCommon;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.eventbus.DialogLife;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.exit.dialog.BaseFragmentDialog;
import com.brivetor.lib_common.view.dialogutils.ViewHolder;
import com.brivetor.lib_common.exit.viewpager.BezierViewPager;
import com.brivetor.lib_common.exit.viewpager.CardPagerAdapter;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.utils.StaticUtils;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class HomeDialogFragment extends BaseFragmentDialog {

    /**
     * Bundle keys holding the JSON written by newInstance and read back in onCreate.
     */
    private static final String ARG_POPUPS_JSON = "arg_popups_json";
    private static final String ARG_PAGE_RESPONSE_JSON = "arg_page_response_json";

    private List<ElementVo> popups;
    private PageResponse pageResponse;

    /**
     * Holds keys of the form "eleType:eleName:eleValue" already reported as exposures. It is not
     * saved, so a recreated fragment reports them again.
     */
    private final Set<String> exitGuideExposures = new HashSet<>();


    private Button mBtn;
    /**
     * Maps a pager position to a popup index with a modulo and corrects negative results. For
     * example, with 5 popups, position 1073741820 gives 0 and position -2 gives -2 + 5 = 3. It
     * returns null when there are no popups.
     */
    private ElementVo currentPopup(int position) {
        if (popups == null || popups.isEmpty()) {
            return null;
        }
        int idx = position % popups.size();
        if (idx < 0) {
            idx += popups.size();
        }
        return popups.get(idx);
    }

    @NonNull
    public static HomeDialogFragment newInstance(@NonNull List<ElementVo> popups, @NonNull PageResponse pageResponse) {
        HomeDialogFragment fragment = new HomeDialogFragment();
        Bundle bundle = new Bundle();

        Gson gson = new Gson();
        bundle.putString(ARG_POPUPS_JSON, gson.toJson(popups));
        bundle.putString(ARG_PAGE_RESPONSE_JSON, gson.toJson(pageResponse));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Null type or name fields become "". Both report kinds use the Exit_guide constant and an
     * empty SmartBusinessInfo.
     */
    private void reportExitGuide(ElementVo vo, boolean isClick) {
        if (vo == null) {
            return;
        }
        String eleType = vo.getEleType() == null ? "" : vo.getEleType();
        String eleName = vo.getEleName() == null ? "" : vo.getEleName();
        // Only exposures are deduplicated: when the key is already in the set, add returns false
        // and nothing is sent. Elements that differ only in eleValue count separately.
        if (!isClick) {
            String key = eleType + ":" + eleName + ":" + (vo.getEleValue() == null ? "" : vo.getEleValue());
            if (!exitGuideExposures.add(key)) {
                return;
            }
        }
        SmartBusinessInfo info = new SmartBusinessInfo
                .Builder().setContentId("").setContentTitle("").setExtAttr1("").setExtAttr2("").build();
        ReportConstant rc = ReportConstant.Exit_guide;
        if(isClick) {
            ReportManager.getInstance().reportClick(rc.getKey(), eleName, eleType,
                    "", "", "", rc.getPositionName(), "", info);
        } else {
            ReportManager.getInstance().reportPv(rc.getKey(), eleName, eleType,
                    "", "", "", rc.getPositionName(), "", info);
        }
    }

    @Override
    public void convertView(ViewHolder holder, final BaseFragmentDialog dialog) {
        // Both values are null when the arguments were absent or lacked the JSON.
        if (popups == null || pageResponse == null) {
            dismiss();
            return;
        }
        // The screen width becomes the pager's width further down.
        int screenwidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        ImageView imageView = (ImageView) holder.getView(R.id.iv_image);

        // When getPage() is null, the image keeps its layout default. A bgImage is loaded with
        // dialog_back_title as the fallback; otherwise that drawable is set as the background.
        if (pageResponse.getPage() != null) {
            if (!TextUtils.isEmpty(pageResponse.getPage().getBgImage())) {
                GlideUtils.loadPicture(pageResponse.getPage().getBgImage(), imageView, R.drawable.dialog_back_title, false);
            } else {
                imageView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.dialog_back_title));
            }
        }
        StaticUtils.setDefaultFocus(holder.getView(R.id.bt_continue)); //设置焦点
        // On a BACK key-down, MainActivity.firstTimeBack is re-stamped only if more than 3000 ms
        // have passed. For example, a stamp at 10000 and a press at 14000 gives 4000 > 3000, so it
        // is reset. Returning false leaves the key to normal handling. The activity must be a
        // MainActivity.
        holder.getView(R.id.bt_continue).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        long current = System.currentTimeMillis();
                        if (current - ((MainActivity) getActivity()).firstTimeBack > 3000) {
                            ((MainActivity) getActivity()).firstTimeBack = System.currentTimeMillis();
                        }
                    }
                }
                return false;
            }
        });

        // Dismisses and logs the click under a fixed button name and label.
        holder.getView(R.id.bt_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PageOnclickRecordBean bean = ((BaseActivity) getActivity()).getPageOnclickRecordBean();
                bean.setButtonName("lyh01041");
                bean.setButtonByName("\u9996\u9875_\u7cbe\u9009\u63a8\u8350_\u9996\u9875\u9000\u51fa\u5f15\u6d41\u5f39\u7a97_\u9000\u51fa");
                ((BaseActivity) getActivity()).baseRecorder.clickLog(bean);

                // After 500 ms, exitAndFlush is called with finishing all activities as its
                // action. The Handler is bound to the looper of the thread that handles the click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ReportManager.getInstance().exitAndFlush(()->ActivityListManager.getInstance().finishAllActivity());
                    }
                },500);
            }
        });
        // Only dismisses and logs; the app keeps running.
        holder.getView(R.id.bt_leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PageOnclickRecordBean bean = ((BaseActivity) getActivity()).getPageOnclickRecordBean();
                bean.setButtonName("lyh01042");
                bean.setButtonByName("\u9996\u9875_\u7cbe\u9009\u63a8\u8350_\u9996\u9875\u9000\u51fa\u5f15\u6d41\u5f39\u7a97_\u518d\u770b\u4e00\u4f1a\u513f");
                ((BaseActivity) getActivity()).baseRecorder.clickLog(bean);

            }
        });

        // Lets EventBus subscribers follow this dialog's start and destroy.
        dialog.setOnDialogLifeListener(new OnDialogLifeListener() {
            @Override
            public void onDestroy() {
                EventBus.getDefault().post(new DialogLife("onDestroy"));
            }

            @Override
            public void onStart() {
                EventBus.getDefault().post(new DialogLife("onStart"));
            }
        });

        // With zero or one popup, the bt_rlt group is hidden.
        if (popups.size() <= 1) {
            holder.getView(R.id.bt_rlt).setVisibility(View.GONE);
        }

        CardPagerAdapter adapter = new CardPagerAdapter(getActivity());
        adapter.addImgUrlList(popups);
        // The pager is sized to the screen width and the height_750 dimension.
        int screenheight = (int) getActivity().getResources().getDimension(R.dimen.height_750);
        BezierViewPager view_pager = (BezierViewPager) holder.getView(R.id.bvp_viewpager);
        view_pager.setLayoutParams(new RelativeLayout.LayoutParams(screenwidth, screenheight));
        // Turning off clipping lets neighbouring cards draw into the padding.
        view_pager.setClipToPadding(false);
        view_pager.setAdapter(adapter);

        // With fewer than 3 popups, the carousel starts at size/2 (1 → 0, 2 → 1). Otherwise it
        // starts at a large position rounded down to a multiple of the size, which currentPopup
        // maps to index 0. For example, with 3 popups, 1073741823 % 3 = 0, so the start is
        // 1073741823.
        if (popups.size() < 3) {
            view_pager.setCurrentItem(popups.size() / 2);
        } else {
            view_pager.setCurrentItem(Integer.MAX_VALUE / 2 - ((Integer.MAX_VALUE / 2) % popups.size()));
        }
        // The initial card is reported here because the page listener is attached only after
        // setCurrentItem.
        reportExitGuide(currentPopup(view_pager.getCurrentItem()), false);
        ((ViewPager) view_pager).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each selection tries to report, and the exposure set suppresses repeats.
                reportExitGuide(currentPopup(position), false);
            }
        });
        adapter.setOnCardItemClickListener(new CardPagerAdapter.OnCardItemClickListener() {
            @Override
            public void onClick(int position) {
                // Indexes popups directly, without the modulo used by currentPopup.
                ElementVo taskUrlData = popups.get(position);

                // The number is appended as text: position 0 gives "lyh01065", position 1 gives
                // "lyh01066".
                String lyh0104X = "lyh010" + (position + 65);
                PageOnclickRecordBean bean = ((BaseActivity) getActivity()).getPageOnclickRecordBean();
                bean.setButtonName(lyh0104X);
                bean.setButtonByName("\u9996\u9875_\u7cbe\u9009\u63a8\u8350_\u9996\u9875\u9000\u51fa\u5f15\u6d41\u5f39\u7a97_\u5e73\u94fa");
                bean.setType(taskUrlData.getEleType());
                bean.setValue(taskUrlData.getEleValue());
                bean.setPosition(position);
                ((BaseActivity) getActivity()).baseRecorder.clickLog(bean);
                reportExitGuide(taskUrlData, true);
                // Hands eleType and eleValue to BaseCommon.setSkip, then dismisses the dialog.
                BaseCommon baseCommon = new BaseCommon(getActivity());
                baseCommon.setSkip(taskUrlData.getEleType(), taskUrlData.getEleValue(), 0);
                dialog.dismiss();


            }
        });
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            Gson gson = new Gson();
            String popupsJson = args.getString(ARG_POPUPS_JSON);
            String pageResponseJson = args.getString(ARG_PAGE_RESPONSE_JSON);
            if (popupsJson != null) {
                // The TypeToken supplies the generic List<ElementVo> type so Gson builds ElementVo
                // elements. A missing key leaves its field null, and convertView then dismisses.
                Type type = new TypeToken<List<ElementVo>>() {}.getType();
                popups = gson.fromJson(popupsJson, type);
            }
            if (pageResponseJson != null) {
                pageResponse = gson.fromJson(pageResponseJson, PageResponse.class);
            }
        }
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.home_dialog_back_viewpager_recommend;
    }

}
