/*
 * Shows a layout with a single buy button. A click on it fills the page click record bean with the
 * VIP purchase button's names, writes a click log, and opens the VIP purchase flow. onCreate sets
 * the layout before calling init, because findView needs the inflated views.
 */
package com.brivetor.lib_common.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.record.HongBaoRecord;

public class HongBaoActivity extends BaseActivity implements View.OnClickListener
{

    private ImageButton buyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hongbao);
        init();
    }

    @Override
    protected void init()
    {
        initBuyButton();
    }

    private void initBuyButton()
    {
        buyButton = (ImageButton) findView(R.id.image_btn_buy);
        buyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if(v == buyButton)
        {
            // The bean comes from the base class, and only its two button fields are set here
            // before it is logged.
            PageOnclickRecordBean bean = getPageOnclickRecordBean();
            bean.setButtonByName(HongBaoRecord.buttonFunctionBuyVIP.byName);
            bean.setButtonName(HongBaoRecord.buttonFunctionBuyVIP.name);
            baseRecorder.clickLog(bean);
            baseCommon.openBuyVip(3, "hdgzchb");
        }
    }
}
