/*
 * Shows feedback problems in a three-column grid, filled by a single asynchronous request made in
 * onCreate. On success, one exposure report is sent for each problem. The data source is also
 * handed to the adapter, and onDestroy cancels its pending requests, drops the reference and
 * empties the adapter.
 */
package com.brivetor.lib_common.ui.member;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.utils.AppBaseUtils;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.ui.member.adapter.FeedbackAdapter;
import com.brivetor.lib_member.bean.FeedBackListGetResponse;
import com.brivetor.lib_member.bean.FeedBackVo;
import com.brivetor.lib_member.datasource.MemberDataSource;

import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;

public class FeedBackActivity extends BaseActivity {
    private MemberDataSource dataSource = new MemberDataSource();
    private TextView tvVersion;
    private FeedbackAdapter adapter;
    private RecyclerView dvgList;

    @Override
    protected int getBackgroundRes() {
        return 0;
    }

    @Override
    protected boolean needShake() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        dvgList = (RecyclerView) findViewById(R.id.dvg_list);
        tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText("V " + ConstantCommon.appVersionName + " ( " + ConstantCommon.projectItem + " )");
        initRecyclerView();

        //获取问题列表数据
        dataSource.getFeedbackList(this, new DataCallback<FeedBackListGetResponse>() {
            @Override
            public void onGetDataSuccess(FeedBackListGetResponse result) {
                // Clearing first makes a repeated success replace the grid contents instead of
                // appending. A failure leaves the grid empty, because onFailed does nothing.
                adapter.clean();
                adapter.addData(FeedBackActivity.this,result.fblist);
                for(FeedBackVo vo : result.fblist){
                    //问题反馈列表页曝光
                    ReportManager.getInstance().reportElementNamePv(ReportConstant.UserFeedback.getKey(),vo.problem);
                }
            }
            @Override
            public void onFailed(String msg) {
            }
        });


        TextView tv_tip = (TextView) findViewById(R.id.tv_tip);
        // The tip mentions the remote control's OK key only when running on a TV.
        tv_tip.setText((AppBaseUtils.isTV()) ? "选择您遇到的问题，点击遥控器【OK】或【确定键】提交：" : "选择您遇到的问题，点击提交：");
    }


    private void initRecyclerView() {
        // Three items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        dvgList.setLayoutManager(layoutManager);
        adapter = new FeedbackAdapter(dataSource,new FeedbackAdapter.ClickItemListener() {
            @Override
            public void onClick() {
                adapter.getObjects();
            }
        },this);
        dvgList.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled before the reference is dropped, and the adapter is
        // emptied last.
        dataSource.cancelAllRequest();
        dataSource = null;
        clear();
    }

    private void clear() {
        adapter.clean();
    }
}
