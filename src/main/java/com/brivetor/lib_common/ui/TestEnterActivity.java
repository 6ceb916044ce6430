/*
 * A test entry screen that lists the elements of a configured page in a focusable five-column grid
 * and shows a block of device and configuration values. onCreate registers click handling for the
 * buttons, builds the grid and its adapter, requests the page by its code, and fills the info
 * text. A successful response replaces the adapter's data. Tapping a grid item opens that element
 * through baseCommon, and tapping the pay button opens the pay screen.
 */
package com.brivetor.lib_common.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dr.iptv.msg.req.page.PageRequest;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.ui.adapter.recycler.GeneralAdapter;
import com.brivetor.lib_common.ui.adapter.recycler.base.ViewHolder;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.StaticUtils;
import com.brivetor.utils.ToastUtils;

import java.util.List;

import okhttp3.Call;

import tv.prisazo.cn.libfocuslayout.leanback.PrisazoGridLayoutManager;
import tv.prisazo.cn.libfocuslayout.leanback.PrisazoVerticalGridView;

public class TestEnterActivity extends BaseActivity implements View.OnClickListener {
    private PrisazoVerticalGridView mRecyclerView;
    /**
     * Page code sent as the PageRequest code when the screen starts.
     */
    private String pageId = "ott_lyh_csym";

    private GeneralAdapter<ElementVo> mGeneralAdapter;
    private TextView tv_info;
    private Button btn_payP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_test_enter);
        LinearLayout ll = findViewById(R.id.ll);
        tv_info = findView(R.id.tv_info);
        int childCount = ll.getChildCount();
        // Every direct child of ll gets this activity as its click listener, so onClick receives
        // all of them and must tell them apart by view id.
        for (int index = 0; index < childCount; index++) {
            View view = ll.getChildAt(index);
            view.setOnClickListener(this);
        }
        btn_payP = findViewById(R.id.btn_payP);
        btn_payP.setOnClickListener(this);

        // initRecyclerView has to run before getData, because the response callback calls
        // mGeneralAdapter.resetData and needs the adapter to exist.
        initRecyclerView();
        getData(pageId);
        setDeviceInfo();
    }

    @SuppressLint("SetTextI18n")
    private void setDeviceInfo() {

        // Builds one "key=value" line per item, each ending in a newline, including the last.
        // Values come from the static config holders, android.os.Build and the display metrics of
        // the current context.
        String info = "userID:" + UserIdUtil.getUserId() + "\n" +
                "nodeCode=" + ConstantValue.nodeCode + "\n" +
                "project=" + ConstantValue.project + "\n" +
                "projectItem=" + ConstantCommon.projectItem + "\n" +
                "androidID=" + ConstantCommon.androidID + "\n" +
                "deviceId=" + ConstantCommon.deviceId + "\n" +
                "mac=" + ConstantValue.mac + "\n" +
                "channel=" + ConstantCommon.channel + "\n" +
                "appVersionName=" + ConstantCommon.appVersionName + "\n" +
                "provinceId=" + ConstantValue.provinceId + "\n" +
                "SDK_ID=" + Build.VERSION.SDK_INT + "\n" +
                "SERIAL=" + Build.SERIAL + "\n" +
                "BRAND=" + Build.BRAND + "\n" +
                "MANUFACTURER=" + Build.MANUFACTURER + "\n" +
                "PRODUCT=" + Build.PRODUCT + "\n" +
                "BOARD=" + Build.BOARD + "\n" +
                "DEVICE=" + Build.DEVICE + "\n" +
                "height=" + StaticUtils.getDisplayMetricsHeight(context) + "\n" +
                "Width=" + StaticUtils.getDisplayMetricsWidth(context) + "\n" +
                "MODEL=" + Build.MODEL + "\n"
                ;
        tv_info.setText(info);

    }

    private void getData(String pageId) {
        PageRequest pageRequest = new PageRequest();
        pageRequest.setCode(pageId);

        // Posts pageRequest as JSON to the URL returned by page_get(null); the callback parses the
        // body into a PageResponse.
        NetEntity.sendPostJson(
                ConstantArg.getInstant().page_get(null),
                pageRequest,
                new BeanResponseCallback<PageResponse>(PageResponse.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network or parse failure only shows the exception message in a short
                        // toast; the grid keeps whatever it already had.
                        ToastUtils.showToastUp(context, e.getMessage(), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess(PageResponse response) {
                            // Only result code 10000000 counts as success; a null response or any
                            // other code is ignored without a message.
                            if (response != null && response.getCode() == 10000000) {
                                List<ElementVo> recs = response.getPage().getPagerecs();
                                if (recs != null && recs.size() > 0) {
                                    mGeneralAdapter.resetData(recs);
                                } else {
                                    ToastUtils.showToastUp(context, String.format("未配置有效数据pageId= %s", pageId), Toast.LENGTH_LONG);
                                }
                            }
                    }
                }
        );
    }

    private void initRecyclerView() {
        mRecyclerView = findViewById(R.id.recycle_view);
        mRecyclerView.setNumColumns(5);
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        // Focus is allowed to leave the grid only when the layout manager is a
        // PrisazoGridLayoutManager; any other manager is left unchanged.
        if (lm instanceof PrisazoGridLayoutManager) {
            PrisazoGridLayoutManager glm = (PrisazoGridLayoutManager) lm;
            glm.setFocusOutAllowed(true, true);
        }

        mGeneralAdapter = new GeneralAdapter<ElementVo>(this, R.layout.item_general_test) {
            @Override
            protected void convert(ViewHolder holder, final ElementVo elementVo, final int position, List<Object> payloads) {

                ImageView iv = holder.getView(R.id.image_view);
                GlideUtils.loadPicture(elementVo.getImageVA(), iv, R.mipmap.img_default, false);
                // A non-empty description is labelled with its position, so position 2 with
                // "Movies" shows "2 :Movies". Otherwise eleValue is shown, and the "" + prefix
                // turns a null value into "null".
                if (!TextUtils.isEmpty(elementVo.getImgDesA())) {
                    holder.setText(R.id.text_view_name, position + " :" + elementVo.getImgDesA());
                } else {
                    holder.setText(R.id.text_view_name, "" + elementVo.getEleValue());
                }

                // The listener is set again on every bind, so it always captures the element
                // currently shown in this recycled holder.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String valueName = elementVo.getEleValue();
                        // An element whose value is "lxyy" in any letter case is not opened; a
                        // toast saying it cannot launch itself is shown instead.
                        if ("lxyy".equalsIgnoreCase(valueName)) {
                            ToastUtils.showToastUp(TestEnterActivity.this, "不能拉起自身", Toast.LENGTH_SHORT);
                        } else {
                            baseCommon.openElementVo(elementVo);
                        }

                    }
                });
            }
        };
        mRecyclerView.setAdapter(mGeneralAdapter);

    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; only R.id.btn_pay does anything, and every other id is ignored.
        int i = view.getId();
        if (i == R.id.btn_pay) {
            ToastUtils.showToastUp(this, "" + ConstantValue.project, Toast.LENGTH_LONG);

            // After toasting the project value, the pay screen is opened with 0 and an empty
            // string.
            baseCommon.openPayActivity(0, "");
        }
    }
}
