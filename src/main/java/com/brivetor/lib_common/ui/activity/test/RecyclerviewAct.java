/*
 * Test screen that builds 100 beans with random sizes and shows them through StaggeredAdapter in a
 * horizontally scrolling TV grid with three spans, where tall items take two spans and the rest
 * take one. onCreate calls initView, then initData, then initRecyclerView. The grid setup needs
 * mRecyclerView from initView, and the span lookup reads the beans that initData has added to
 * mList.
 */
package com.brivetor.lib_common.ui.activity.test;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.adapter.StaggeredAdapter;
import com.brivetor.utils.LogUtils;
import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RecyclerviewAct extends BaseActivity implements View.OnClickListener {

    private Button mBtn1;
    private Button mBtn2;
    private RecyclerView mRecyclerView;
    private Random mRandom;
    /**
     * Reference height for getSizeType, whose threshold with integer arithmetic is 720 * 2 / 3 -
     * 20 = 460.
     */
    private int mCountH = 720;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recyc_view);
        initView();
        // Must run before initRecyclerView, because the span lookup and the adapter both read
        // mList.
        initData();
        initRecyclerView();
    }

    private void initData() {
        mRandom = new Random();
        for (int i = 0; i < 100; i++) {
            TestBean testBean = new TestBean();
            // getRandom keeps heights in 50..599 and widths in 50..319, so roughly a quarter of
            // the items reach the 460 threshold and get two spans.
            int high = getRandom(600);
            testBean.high = high;
            testBean.wide = getRandom(320);
            mList.add(testBean);
        }
    }

    /**
     * Shared by the adapter and the span lookup, so adapter positions index straight into this
     * list.
     */
    List<TestBean> mList = new ArrayList<>();

    private void initRecyclerView() {
        GridLayoutManagerTV gridLayoutManagerTV = new GridLayoutManagerTV(context, 3);
        gridLayoutManagerTV.setOrientation(GridLayoutManagerTV.HORIZONTAL);
        // Asked once per adapter position, so mList and the adapter's data must stay the same size
        // and order.
        gridLayoutManagerTV.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                TestBean testBean = mList.get(position);
                int sizeType = getSizeType(testBean);
                LogUtils.i(TAG, "getSpanSize: " + sizeType);
                return sizeType;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManagerTV);
        StaggeredAdapter staggeredAdapter = new StaggeredAdapter(context, mList, R.layout.item_staggered);
        mRecyclerView.setAdapter(staggeredAdapter);
    }

    private void initView() {
        mBtn1 = (Button) findViewById(R.id.btn_1);
        mBtn1.setOnClickListener(this);
        mBtn2 = (Button) findViewById(R.id.btn_2);
        mBtn2.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_1) {
        } else if (v.getId() == R.id.btn_2) {
        }
    }

    /**
     * Draws from 0..wide-1 and draws again while the value is below 50, so the result lies in [50,
     * wide).
     */
    public int getRandom(int wide) {
        int i = mRandom.nextInt(wide);
        if (i < 50) {
            return getRandom(wide);
        } else {
            return i;
        }
    }

    public int getSizeType(TestBean testBean) {
        int high = testBean.high;
        // Gives 480 - 20 = 460; a height of 500 returns 2 spans and a height of 300 returns 1.
        int i = mCountH * 2 / 3 - 20;
        LogUtils.i(TAG, "getSizeType: high = "+high+",, i = "+i);
        if (high >= i) return 2;
        else
            return 1;
    }
}
