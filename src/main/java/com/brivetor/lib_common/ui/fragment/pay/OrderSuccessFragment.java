/*
 * Shows the order-success page. Its OK button asks the host to remove this fragment, and its
 * cancel button asks the host to replace this fragment using the cancel tag. The cancel button is
 * shown and wired only when isCancelOrder is true.
 */
package com.brivetor.lib_common.ui.fragment.pay;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseFragment;
import com.brivetor.utils.StaticUtils;

public class OrderSuccessFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "OrderSuccessFragment";

    private Button mBtnOk;
    private boolean isCancelOrder = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: 创建订购成功fragment");
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order_success, container, false);
        } else {
            container.removeView(rootView);
        }
        initView(rootView);

        return rootView;
    }

    private void initView(View view) {
        mBtnOk = view.findViewById(R.id.btn_ok);
        StaticUtils.setDefaultFocus(mBtnOk);
        mBtnOk.setOnClickListener(this);
        Button mBtnCancel = view.findViewById(R.id.btn_cancel);
        if (isCancelOrder) {
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnCancel.setOnClickListener(this);
        } else {
            // INVISIBLE rather than GONE keeps the hidden button's space in the layout.
            mBtnCancel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_ok) {
            // With BasePayActivity as host, the empty tag matches no route, so the activity
            // finishes.
            this.parentActivity.removeFragment(this, "");
        } else if (id == R.id.btn_cancel) {
            this.parentActivity.replaceFragment(R.id.fragment, this, OrderCancelFragment.TAG);
        }
    }

}
