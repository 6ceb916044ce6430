/*
 * Shows the home page's popup dialog from a page response. The public showBackPressedDialog hands
 * the response to a private overload. That overload pulls the page's layrecs element list and
 * passes it, along with the response, to HomeDialogFragment. The fragment is shown with 0.8
 * dimming, the default display's width in pixels and wrap-content height, on the activity's
 * support fragment manager.
 */
package com.brivetor.lib_common.exit;

import android.view.WindowManager;

import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.response.PageVo;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.exit.popup.BasePopupDialogManager;
import com.brivetor.lib_common.ui.dialog.HomeDialogFragment;

import java.util.List;

public class HomeDialogManager extends BasePopupDialogManager {
    private final static String TAG = HomeDialogManager.class.getSimpleName();

    /**
     * Kept here as well because the base class's activity field is private, and this class needs
     * the window manager and fragment manager.
     */
    private BaseActivity activity;

    public HomeDialogManager(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }


    private void showBackViewpagerPopupDialog(PageResponse pageResponse) {
        final PageVo pageVo = pageResponse.getPage();
        // Only null is rejected here, so a page with an empty layrecs list still opens the dialog.
        if (pageVo == null || pageVo.getLayrecs() == null) {
            return;
        }

        List<ElementVo> back_viewpager = pageVo.getLayrecs();
        showBackViewpagerPopupDialog(back_viewpager, pageResponse);
    }

    public void showBackPressedDialog(PageResponse pageResponse) {
        showBackViewpagerPopupDialog(pageResponse);
    }

    private void showBackViewpagerPopupDialog(List<ElementVo> elementVoList, PageResponse pageResponse) {
        // The width is the current display width in pixels, taken on each call, and the height is
        // the WRAP_CONTENT constant.
        HomeDialogFragment.newInstance(elementVoList, pageResponse)
                .setDimAmount(0.8f)
                .setSize(activity.getWindowManager().getDefaultDisplay().getWidth(), WindowManager.LayoutParams.WRAP_CONTENT)
                .show(activity.getSupportFragmentManager());
    }
}
