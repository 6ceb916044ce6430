/*
 * Picks one popup from a popup list response and shows it as a fixed-size recommendation dialog.
 * getShowPopup chooses the popup with the highest layer and, when its rule is 1, limits it to once
 * per day through SharedPreferences. showBackPopupDialog builds a CommonFragmentDialog, binds the
 * image, a focus image swap and three click handlers, and shows it on the activity's support
 * fragment manager. The click listener is read when a click happens, not when the dialog is built.
 */
package com.brivetor.lib_common.exit.popup;

import android.view.View;
import android.widget.ImageView;

import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.response.PopupListResponse;
import com.brivetor.lib_common.bean.vo.PopupVo;
import com.brivetor.lib_common.exit.dialog.BaseFragmentDialog;
import com.brivetor.lib_common.exit.dialog.CommonFragmentDialog;
import com.brivetor.lib_common.exit.dialog.ViewConvertListener;
import com.brivetor.lib_common.view.dialogutils.ViewHolder;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.SharedPreferencesUtils;

import java.util.List;

public class BasePopupDialogManager {
    private IViewOnClickListener mViewOnClickListener;
    private BaseActivity activity;

    public BasePopupDialogManager(BaseActivity activity) {
        this.activity = activity;
    }

    protected PopupVo getShowPopup(PopupListResponse popupListResponse) {
        // The popups field is checked directly, while the list below comes from getPopups.
        if (popupListResponse == null || popupListResponse.popups == null) {
            return null;
        }

        List<PopupVo> popupVoList = popupListResponse.getPopups();
        if (popupVoList.size() == 0) {
            return null;
        }

        PopupVo popupVo;
        int index = 0;
        // The search starts at 0 and uses a strict comparison. Layers [0, 3, 3, 1] select index 1,
        // the first of the tied highest layers. If every layer is 0 or less, index 0 is used.
        int maxLayer = 0;
        for (int i = 0; i < popupVoList.size(); i++) {
            if (popupVoList.get(i).getLayer() > maxLayer) {
                maxLayer = popupVoList.get(i).getLayer();
                index = i;
            }
        }
        popupVo = popupVoList.get(index);


        // Any rule other than 1 returns the popup on every call, with no daily limit.
        if (popupVo.getRule() != 1) {
            return popupVo;
        }

        // The key is today's date string followed by the element id. The first call of the day
        // stores true and returns the popup; later calls that day return null. The flag is stored
        // when the popup is selected, before any dialog is shown.
        boolean popup = SharedPreferencesUtils.getBoolean(AppCommon.getInstance(), DateUtils.getToday() + popupVo.getEleId(), false);
        if (!popup) {
            SharedPreferencesUtils.saveBoolean(AppCommon.getInstance(), DateUtils.getToday() + popupVo.getEleId(), true);
            return popupVo;
        }


        return null;
    }

    public void setViewOnClickListener(IViewOnClickListener iViewOnClickListener) {
        this.mViewOnClickListener = iViewOnClickListener;
    }

    protected BaseFragmentDialog showBackPopupDialog(final PopupVo popupVo) {
        // A null popup, such as a null result from getShowPopup, shows nothing and returns null.
        if (popupVo == null) return null;

        // The dialog is dimmed at 0.4 and sized from the width_800 and width_768 dimension
        // resources, which are truncated to whole pixels.
        return CommonFragmentDialog.newInstance()
                .setLayoutId(R.layout.home_dialog_back_recommend)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseFragmentDialog dialog) {
                        final ImageView imageView = holder.getView(R.id.iv_image_back);
                        // The normal image loads first; the focus listener below swaps in the
                        // focused image while the view has focus and restores the normal one when
                        // focus leaves.
                        GlideUtils.loadPicture(popupVo.getImage(), imageView);
                        ViewHelper.setOnFocusChangeListener(imageView, new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean hasFocus) {
                                if (hasFocus) {
                                    GlideUtils.loadPicture(popupVo.getImgFocus(), imageView);
                                } else {
                                    GlideUtils.loadPicture(popupVo.getImage(), imageView);
                                }
                            }
                        });
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With a listener set, dismissing is left to it; without one,
                                // every click just closes the dialog.
                                if (mViewOnClickListener != null) {
                                    mViewOnClickListener.onClick(dialog, v, popupVo);
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });

                        // The continue and leave buttons share the image's handling; the listener
                        // can tell the three apart by the view it receives.
                        holder.getView(R.id.bt_continue).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mViewOnClickListener != null) {
                                    mViewOnClickListener.onClick(dialog, v, popupVo);
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });

                        holder.getView(R.id.bt_leave).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mViewOnClickListener != null) {
                                    mViewOnClickListener.onClick(dialog, v, popupVo);
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });

                    }
                })
                .setDimAmount(0.4f)
                .setSize((int) (activity.getResources().getDimension(R.dimen.width_800)), (int) activity.getResources().getDimension(R.dimen.width_768))
                .show(activity.getSupportFragmentManager());
    }


    /**
     * Receives the dialog, the clicked view and the selected popup as a plain Object.
     */
    public interface IViewOnClickListener {
        void onClick(BaseFragmentDialog dialog, View view, Object obj);
    }
}
