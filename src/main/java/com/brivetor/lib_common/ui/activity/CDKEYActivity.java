/*
 * Lets a signed-in user redeem a membership key by typing it on an on-screen number pad. A
 * four-column grid shows keys loaded from a string array. Clicking most keys appends that key's
 * text to the input field, while fixed positions act as the delete and confirm keys. Confirm posts
 * the member ID and the typed code as JSON. A success code refreshes authorization and opens the
 * home screen, and each resume without a member ID sends the user to the login web page.
 */
package com.brivetor.lib_common.ui.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dr.iptv.msg.res.base.Response;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.req.CDKEYRequest;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.utils.StaticUtils;
import com.brivetor.utils.ToastUtils;

import java.util.Arrays;
import java.util.List;

public class CDKEYActivity extends BaseActivity {
    private TextView tvTitle, tvSubTitle1, tvSubTitle2;
    private EditText etCdkey;

    private RecyclerView rvNumber;
    private BaseNormalAdapter<String> mNumAdapter;

    private void initRecyclerView() {
        // The order of the array sets what each key does: the click listener treats positions 3
        // and 7 as confirm and delete, and every other position as a key whose text is appended.
        List<String> numList = Arrays.asList(getResources().getStringArray(R.array.cdkey_number));
        mNumAdapter = new BaseNormalAdapter<String>(this, numList, false, false) {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.item_number;
            }

            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                TextView tvNum = holder.itemView.findViewById(R.id.tv_number);
                FrameLayout flMain = holder.itemView.findViewById(R.id.fl_main);
                ImageView ivBack = holder.itemView.findViewById(R.id.iv_back_space);
                // An empty array entry marks the backspace key, so it shows the icon and no text.
                // bringToFront draws the icon above its sibling views in the same parent.
                ivBack.setVisibility(TextUtils.isEmpty(item)?View.VISIBLE:View.GONE);
                ivBack.bringToFront();
                if (!TextUtils.isEmpty(item)) {
                    tvNum.setText(item);
                }
                // With four columns, positions 0 to 3 make up the top row, so only those items get
                // an explicit focus-up target.
                if(position<=3){
                    flMain.setNextFocusUpId(R.id.fl_main);
                }
                // The first key gets default focus, so the pad can be used without first moving
                // focus onto it.
                if (position == 0) {
                    StaticUtils.setDefaultFocus(flMain);
                }
            }

            @Override
            protected void onItemViewFocusChange(View itemView, String s, int position, boolean hasFocus) {
                super.onItemViewFocusChange(itemView, s, position, hasFocus);
                FrameLayout flMain = itemView.findViewById(R.id.fl_main);
                TextView tvNum = itemView.findViewById(R.id.tv_number);
                // The selected state follows focus, so a state-based background on the frame can
                // change with it. The text turns black while focused and white otherwise.
                flMain.setSelected(hasFocus);
                tvNum.setTextColor(getResources().getColor(hasFocus ? R.color.black : R.color.white));
            }
        };
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every key takes one of the four spans, so the keys wrap into rows of four.
                return 1;
            }
        });
        mNumAdapter.setOnItemClickListener(new BaseNormalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                String num = (String) item;
                if (position == 3) {
                    // Position 3 is the confirm key. It sends whatever is in the field, and
                    // toConversion handles an empty field.
                    toConversion();
                } else if (position == 7) {
                    String cdkey = etCdkey.getText().toString();
                    if (!TextUtils.isEmpty(cdkey)) {
                        // The last character is removed, so "AB12" becomes "AB1". An empty field
                        // is left as it is, which keeps substring from getting an end index of -1.
                        etCdkey.setText(cdkey.substring(0, cdkey.length() - 1));
                    }
                } else {
                    String s = etCdkey.getText().toString();
                    // The length is checked before appending. Once the field holds 20 or more
                    // characters, key presses only show the limit toast.
                    if (s.length()<20){
                        etCdkey.setText(s + num);
                    }else {
                        ToastUtils.showToastCenter(CDKEYActivity.this,getString(R.string.cdkey_tips),Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        rvNumber.setLayoutManager(manager);
        rvNumber.setAdapter(mNumAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdkey);
        // Registers this activity as the listener for focus moves anywhere in the window.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        initView();
        // Reports a page view for the redeem-membership page each time the activity is created.
        ReportManager.getInstance().reportElementNamePv(ReportConstant.RedeemMembership.getKey(), ReportConstant.RedeemMembership.getElementName());
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvSubTitle1 = findViewById(R.id.tv_sub_title_1);
        tvSubTitle2 = findViewById(R.id.tv_sub_title_2);
        etCdkey = findViewById(R.id.et_cdkey);
        rvNumber = findViewById(R.id.rv_number);
        String s = getString(R.string.cdkey_title);
        SpannableStringBuilder builder = new SpannableStringBuilder(s);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.width_140));
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.width_69));
        // The first character is drawn at the width_140 size. The second span runs from index 1 up
        // to but not including the last index. For a five-character title, index 0 is large,
        // indices 1 to 3 use width_69, and index 4 keeps the view's own size. The title needs at
        // least two characters, because setSpan rejects an end before the start.
        builder.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(sizeSpan2, 1, s.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvTitle.setText(builder);
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is checked on every resume, not only on create. Coming back to the page while still
        // signed out opens the login page again.
        if(TextUtils.isEmpty(UserConfig.getMemberId())){
            MemberDelegate.open2LoginWeb(this,false);
        }
    }

    @Override
    protected int getBackgroundRes() {
        return R.drawable.bg_cdkey;
    }


    /**
     * 跳转兑换
     */
    private void toConversion() {
        String code = etCdkey.getText().toString();
        // An empty code only shows the hint toast, and no request is sent.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToastCenter(this, getString(R.string.cdkey_hint), Toast.LENGTH_SHORT);
        } else {
            // The request carries the member ID from UserIdUtil together with the raw text of the
            // field.
            CDKEYRequest request = new CDKEYRequest(UserIdUtil.getMemberId(), code);
            Log.e(TAG, "CDKEYRequest");

            NetEntity.sendPostJson(this, RequestUrl.GET_CONVERSION_CDKEY, "", request, new BeanResponseCallback<Response>(Response.class) {
                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    // A failed request is only logged. The user sees no toast, and the field keeps
                    // its text so it can be sent again.
                    Log.e(TAG, "onError" + e.getMessage());
                }

                @Override
                public void onSuccess(Response response) {
                    if (response != null && response.getCode() == ConstantCode.code_success) {
                        ToastUtils.showToastCenter(CDKEYActivity.this, getString(R.string.conversion_success), Toast.LENGTH_SHORT);
                        // After a successful redemption, authorization is reloaded before the home
                        // screen opens, so the home screen can reflect the new membership.
                        AppCommon.getInstance().initAuth(true);
                        baseCommon.openHomeActivity();
                    } else {
                        // A null response gets no feedback. A non-success code shows the server's
                        // text as a toast.
                        if (response != null) {
                            Log.e(TAG, "onError" + response.getText());
                            ToastUtils.showToastCenter(CDKEYActivity.this,response.getText(), Toast.LENGTH_SHORT);
                        }
                    }
                }
            },false);
        }
    }
}
