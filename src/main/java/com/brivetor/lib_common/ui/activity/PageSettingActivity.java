/*
 * Loads opera categories (sects) from the server, shows them in a five-column grid the user
 * toggles, and saves the chosen codes whenever the activity pauses. requestData posts a request,
 * and on success setData fills mSectVoList. The adapter is bound to that same list, so item clicks
 * flip flags in the list and then redraw it. onPause logs an event and, once the list holds data,
 * saveData joins the selected codes and posts them with mCurHomePageCode. A successful save
 * broadcasts "notify_home_page_tabview" on EventBus.
 */
package com.brivetor.lib_common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.AppConstants;
import com.dr.iptv.msg.res.base.Response;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.OperaCategoryResponse;
import com.brivetor.lib_common.bean.req.OperaCategoryRequest;
import com.brivetor.lib_common.bean.req.SavePageSetRequest;
import com.brivetor.lib_common.bean.vo.SectVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.view.CustomTVPadRecyclerView;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页设置和剧种设置
 */
public class PageSettingActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private BaseNormalAdapter<SectVo> mBaseNormalAdapter;
    /**
     * setData resets this to the same default. saveData sends it as the page id and picks event
     * "lyh23002" when it equals this value, otherwise "lyh23001".
     */
    private String mCurHomePageCode = "ad_lyh_recommend_2.0";
    private TextView mCurHomeView;
    /**
     * Holds the adapter's data and the selection state; setData appends to it, and clicks and
     * saveData read it.
     */
    private List<SectVo> mSectVoList = new ArrayList<>();
    /**
     * Created once per activity instance and attached to every click log this page sends.
     */
    private final String pageUUID = UUID.randomUUID().toString();

    public static void start(Context context) {
        Intent intent = new Intent(context, PageSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Counts selected items and returns true, after a toast, as soon as the count reaches three.
     * Example: with A, B and C selected the count hits 3 at C and the method returns true, so a
     * fourth item cannot be added. With two selected it returns false.
     */
    private boolean checkSelected() {
        int count = 0;
        for (SectVo sectVo : mSectVoList) {
            if (sectVo.isSelected()) {
                count += 1;
            }

            if (count >= 3) {
                ToastUtils.showToastCenter(PageSettingActivity.this, getString(R.string.select_sect_tips), Toast.LENGTH_SHORT);
                return true;
            }
        }
        return false;
    }

    @Override
    protected int getBackgroundRes() {
        return 0;
    }

    private void initAdapter() {
        // The boolean flag is passed to BaseNormalAdapter as is. The item view's selected state
        // and the right-hand check drawable both come from SectVo.isSelected, so the list is the
        // only source of truth.
        mBaseNormalAdapter = new BaseNormalAdapter<SectVo>(PageSettingActivity.this, mSectVoList, false) {
            @Override
            protected int getItemLayoutId(int position) {
                return R.layout.item_recycler_setting_new;
            }

            @Override
            protected void convert(ViewHolder holder, SectVo sectVo, final int position) {
                TextView textView = (TextView) holder.getView(R.id.item_tv);
                textView.setText(sectVo.getName());
                textView.setSelected(sectVo.isSelected());

                if (sectVo.isSelected()) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected_over, 0);
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

            }
        };
        mBaseNormalAdapter.setOnItemClickListener(new BaseNormalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object o, int position) {
                // Only a new selection goes through the limit check; deselecting an item is always
                // allowed.
                if (!mSectVoList.get(position).isSelected()) {
                    if (checkSelected()) {
                        return;
                    }
                }
                // The flag is flipped in mSectVoList itself, and refresh redraws the grid from
                // that list.
                mSectVoList.get(position).setSelected(!mSectVoList.get(position).isSelected());
                mBaseNormalAdapter.refresh(mSectVoList);
            }
        });

    }

    private void initView() {
        // The page uses the RecyclerView held inside the CustomTVPadRecyclerView, not that view
        // itself.
        mRecyclerView = ((CustomTVPadRecyclerView) findViewById(R.id.page_setting_rv)).getRecyclerView();

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));

        // The adapter must exist before setAdapter; it starts on the still-empty list that setData
        // fills later.
        initAdapter();
        mRecyclerView.setAdapter(mBaseNormalAdapter);

        ((TextView) findViewById(R.id.tips)).setText(AppConstants.isGlobleDefaultTouch() ? "提示：按遥控器「OK或确认」键即可确认选择" : "提示:勾选即可确认选择");
    }

    private void requestData() {
        OperaCategoryRequest operaCategoryRequest = new OperaCategoryRequest();

        // When the app name contains "ott" or the province id equals "100" (case-insensitive), the
        // request carries the client IP; otherwise it carries the province id.
        if (ConstantCommon.app.contains("ott") || "100".equalsIgnoreCase(ConstantValue.provinceId)) {
            operaCategoryRequest.setIp(ConstantValue.cip);
        } else {
            operaCategoryRequest.setProvince(ConstantValue.provinceId);
        }
        operaCategoryRequest.setType("opera");
        operaCategoryRequest.setProject(ConstantValue.project);
        operaCategoryRequest.setUserId(UserIdUtil.getCurrentId());
        NetEntity.sendPostJson(this, Okhttps_host.Host_rop + "recommand/local/sect", "", operaCategoryRequest, new BeanResponseCallback<OperaCategoryResponse>(OperaCategoryResponse.class) {
            @Override
            public void onSuccess(OperaCategoryResponse operaCategoryResponse) {

                // A null response or a non-success code leaves the list empty, so onPause then
                // skips saving.
                if (operaCategoryResponse != null && operaCategoryResponse.getCode() == ConstantCode.code_success) {
                    setData(operaCategoryResponse);
                }
            }
        }, false);

    }

    /**
     * Builds a comma-separated string of the selected codes, sending one click log per selected
     * sect, then posts that string with the page id and user id. Example: with selected codes "a"
     * and "b", the builder holds "a" and then "a,b"; with none selected it stays "".
     */
    private void saveData() {
        StringBuilder stringBuilder = new StringBuilder();
        int selectCount = 0;
        for (int i = 0; i < mSectVoList.size(); i++) {
            if (mSectVoList.get(i).isSelected()) {
                if (stringBuilder.length() == 0) {
                    stringBuilder.append(mSectVoList.get(i).getCode());
                } else {
                    stringBuilder.append(",");
                    stringBuilder.append(mSectVoList.get(i).getCode());
                }
                selectCount++;
                baseRecorder.onClickLog("lyhxq_" + mSectVoList.get(i).getCode(), mSectVoList.get(i).getName(),
                        "SetupPage", "设置页", "", "", -1,pageUUID);
            }
        }
        // More than six selections stop the save with a toast. The per-sect logs in the loop above
        // have already been sent by then, but the page event and the request are not.
        if (selectCount > 6) {
            ToastUtils.showToastCenter(PageSettingActivity.this, "最多可选择6个剧种！！！", Toast.LENGTH_SHORT);
            return;
        }
        String eventCode;
        String eventName;
        if (mCurHomePageCode.equals("ad_lyh_recommend_2.0")) {
            eventCode = "lyh23002";
            eventName = "推荐";
        } else {
            eventCode = "lyh23001";
            eventName = "大戏台";
        }

        baseRecorder.onClickLog(eventCode, eventName, "SetupPage", "设置页", "", "", -1,pageUUID);

        SavePageSetRequest request = new SavePageSetRequest();
        request.setPageId(mCurHomePageCode);
        request.setSects(stringBuilder.toString());
        request.setUserId(UserIdUtil.getCurrentId());
        NetEntity.sendPostJson(this, RequestUrl.SAVE_INFO, "", request, new BeanResponseCallback<Response>(Response.class) {
            @Override
            public void onSuccess(Response response) {
                if (response != null && response.getCode() == ConstantCode.code_success) {

                    EventBus.getDefault().post("notify_home_page_tabview");
                }
            }
        }, false);

    }

    private void setButtonState(TextView textView) {
        if (textView.isSelected()) {
            return;
        }

        textView.setSelected(true);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_home_over, 0);

        if (null != mCurHomeView) {
            mCurHomeView.setSelected(false);
            mCurHomeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        mCurHomeView = textView;
    }

    /**
     * Two passes put entries with isset 1 first and isset 0 after them. Entries with an empty code
     * or any other isset value are dropped. Each kept entry is then marked selected only if its
     * isset is 1. The list is appended to, not cleared.
     */
    private void setData(OperaCategoryResponse operaCategory) {
        mCurHomePageCode = "ad_lyh_recommend_2.0";

        if (null != operaCategory.getData()) {
            for (int i = 0; i < operaCategory.getData().size(); i++) {
                if (1 == operaCategory.getData().get(i).getIsset() && !TextUtils.isEmpty(operaCategory.getData().get(i).getCode())) {
                    mSectVoList.add(operaCategory.getData().get(i));
                }
            }

            for (int i = 0; i < operaCategory.getData().size(); i++) {
                if (0 == operaCategory.getData().get(i).getIsset() && !TextUtils.isEmpty(operaCategory.getData().get(i).getCode())) {
                    mSectVoList.add(operaCategory.getData().get(i));
                }
            }

            for (SectVo sectVo : mSectVoList) {
                if (sectVo.getIsset() == 1) {
                    sectVo.setSelected(true);
                } else {
                    sectVo.setSelected(false);
                }
            }

        }
        mBaseNormalAdapter.refresh(mSectVoList);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_setting);
        // PageSettingActivity itself only declares OnClickListener, so the global focus listener
        // interface it is registered as here comes through BaseActivity.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        initView();
        // The grid and adapter must exist before the request, because setData calls refresh on the
        // adapter.
        requestData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Logged on every pause, even when nothing is saved afterwards.
        baseRecorder.onClickLog("lyh23003","保存提交","SetupPage","设置页","","",-1,pageUUID);
        // Saving runs on every pause, not only when leaving the page, and only once data has
        // loaded.
        if (!mSectVoList.isEmpty()) {
            saveData();
        }

    }

    /**
     * The int argument is passed to startActivityForResult as its request code.
     */
    public static void start(AppCompatActivity activity, int resultCode) {
        Intent intent = new Intent(activity, PageSettingActivity.class);
        activity.startActivityForResult(intent, resultCode);
    }
}
