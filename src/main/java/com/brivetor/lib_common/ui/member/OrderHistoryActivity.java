/*
 * Shows the current user's member order history as a single-column focusable list, and lets the
 * user cancel an active monthly subscription from a confirmation dialog. onCreate builds the list
 * and then calls getData, which asks the UBP data source for the order records and replaces the
 * adapter contents with at most ten filtered orders, toggling the empty-state text. Clicking a row
 * whose auto-renew status is on opens the dialog; confirming posts a cancel request and, on
 * success, calls getData again so the list reflects the new status. onDestroy releases the data
 * source and nulls it, which later callbacks check before reloading.
 */
package com.brivetor.lib_common.ui.member;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.dr.iptv.msg.req.act.CancelMonthMemberRequest;
import com.dr.iptv.msg.res.base.Response;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.response.MemberOrderResponse;
import com.brivetor.lib_common.bean.vo.OrderInfoHistoryVo;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.datasource.IUBPDataSource;
import com.brivetor.lib_common.datasource.remote.UBPDataSource;
import com.brivetor.lib_common.ui.member.adapter.ItemOrderHistoryLayoutAdapter;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.widget.FocusTextView;
import com.brivetor.lib_common.widget.dialog.BaseDialogFragment;
import com.brivetor.lib_common.widget.dialog.DialogViewHolder;
import com.brivetor.lib_common.widget.dialog.NiceDialogFragment;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import tv.prisazo.cn.libfocuslayout.leanback.PrisazoGridLayoutManager;
import tv.prisazo.cn.libfocuslayout.leanback.PrisazoVerticalGridView;
import tv.prisazo.cn.libfocuslayout.loadmore.LoadMoreScrollListener;
import tv.prisazo.cn.libfocuslayout.loadmore.OnLoadMoreListener;
import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;

public class OrderHistoryActivity extends BaseActivity
    implements OnLoadMoreListener {
  /**
   * Set to null in onDestroy after cleanDataSource, so code that runs after destruction must check
   * it before use.
   */
  protected IUBPDataSource dataSource = new UBPDataSource();
  private ItemOrderHistoryLayoutAdapter<OrderInfoHistoryVo> adapter;
  private LoadMoreScrollListener mLoadMoreListener;
  private PrisazoVerticalGridView gridView;
  private TextView emptyTextView;

  /**
   * Detaches the load-more scroll listener if one was set and empties the adapter without
   * notifying it, because it is only called while the activity is being destroyed.
   */
  private void clear() {
    if (mLoadMoreListener != null) {
      gridView.removeOnScrollListener(mLoadMoreListener);
    }
    adapter.clean();
  }

  /**
   * Each call replaces the list: the adapter is cleaned before new rows are added, so a reload
   * after cancelling does not duplicate orders.
   */
  private void getData() {
    dataSource.getMemberOrderRecord(UserIdUtil.getCurrentId(), new DataCallback<MemberOrderResponse>() {
      @Override
      public void onFailed(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
          ToastUtils.showToastUp(OrderHistoryActivity.this, errorMsg, 1000);
        }

        // A failed reload leaves rows that are already shown in place and only reveals the empty
        // text when nothing is displayed.
        if (adapter == null || adapter.getItemCount() == 0) {
          showEmpty(true);
        }
      }

      @Override
      public void onGetDataSuccess(MemberOrderResponse t) {
        // Any missing level of the response, or an empty list, clears the rows, refreshes the view
        // and shows the empty state instead of continuing.
        if (t == null || t.getPb() == null || t.getPb().getDataList() == null
            || t.getPb().getDataList().size() <= 0) {
          adapter.clean();
          adapter.notifyDataSetChanged();
          showEmpty(true);
          return;
        }
        adapter.clean();
        List<OrderInfoHistoryVo> infoVoList = new ArrayList<>();
        for (OrderInfoHistoryVo infoVo : t.getPb().getDataList()) {
          if (infoVo.getStatus() == 1) { // 只显示 status 为 1 的订单
            infoVoList.add(infoVo);
          }
        }

        // The response can hold orders that are all filtered out, which also counts as empty.
        if (infoVoList.isEmpty()) {
          adapter.notifyDataSetChanged();
          showEmpty(true);
          return;
        }

        showEmpty(false);
        // The list is capped at ten rows; for example, 14 matching orders show the first 10 in
        // response order, while 7 show all 7.
        if (infoVoList.size() > 10) {
          adapter.addData(infoVoList.subList(0, 10));
        } else {
          adapter.addData(infoVoList);
        }
        // Hook for subclasses, called only after rows were added; it does nothing here.
        dataReady();
      }
    });
  }

  private void initRecyclerView() {
    gridView.setNumColumns(1);
    RecyclerView.LayoutManager layoutManager = gridView.getLayoutManager();
    // The cast assumes the grid's layout manager is a PrisazoGridLayoutManager; focus may leave
    // the list in both directions.
    if (layoutManager != null) {
      ((PrisazoGridLayoutManager) layoutManager).setFocusOutAllowed(true, true);
    }
    DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.mdivider);
    if (drawable != null) {
      itemDecoration.setDrawable(drawable);
    }
    gridView.addItemDecoration(itemDecoration);
    adapter = new ItemOrderHistoryLayoutAdapter<>();
    gridView.setAdapter(adapter);

    // The adapter passes true only when the clicked order's auto-renew status is 1, so only those
    // rows open the cancel dialog.
    adapter.setOnItemOnClickListener(new ItemOrderHistoryLayoutAdapter.OnItemOnClickListener() {
      @Override
      public void OnClickListener(boolean autoStatus) {
        if (!autoStatus) { // 未订阅包月
          return;
        }
        NiceDialogFragment dialog = NiceDialogFragment.init();
        dialog.setLayoutId(R.layout.dialog_layout_cancel_month)
            .setConvertListener(new BaseDialogFragment.ViewConvertListener() {
              @Override
              public void convertView(DialogViewHolder holder, final BaseDialogFragment dialog) {
                final FocusTextView noText = (FocusTextView) holder.getView(R.id.dialog_month_cancel);
                final FocusTextView exitText = (FocusTextView) holder.getView(R.id.dialog_month_exit);
                // Focus is requested 10 ms later, not inside convertView, so the default button is
                // focused after the dialog views are attached.
                playHandler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    noText.requestFocus();
                  }
                }, 10);
                // Both buttons switch between the highlight colour and white as focus moves, so
                // the focused choice stays visible on a remote-driven screen.
                noText.setOnItemFocusChangeListener(new FocusTextView.OnItemFocusChangeListener() {
                  @Override
                  public void onFocusChange(View v, boolean hasFocus) {
                    noText.setTextColor(hasFocus ?
                        ContextCompat.getColor(OrderHistoryActivity.this, R.color.e1f5180) :
                        ContextCompat.getColor(OrderHistoryActivity.this, R.color.white));
                  }
                });
                exitText.setOnItemFocusChangeListener(new FocusTextView.OnItemFocusChangeListener() {
                  @Override
                  public void onFocusChange(View v, boolean hasFocus) {
                    exitText.setTextColor(hasFocus ?
                        ContextCompat.getColor(OrderHistoryActivity.this, R.color.e1f5180) :
                        ContextCompat.getColor(OrderHistoryActivity.this, R.color.white));
                  }
                });

                noText.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    dialog.dismiss();
                  }
                });

                // The confirm button closes the dialog first and then sends the cancel request for
                // the logged-in member's id with the project constant.
                exitText.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    dialog.dismiss();
                    NetEntity.sendPostJson(RequestUrl.MEMBER_CANCEL,
                        new CancelMonthMemberRequest(ConstantValue.project,
                            UserConfig.getUserInfo().getMemberId()), new BeanResponseCallback<Response>(Response.class) {
                          @Override
                          public void onError(Exception e) {
                            super.onError(e);
                            ToastUtils.showToastCenter(OrderHistoryActivity.this, "取消包月失败", Toast.LENGTH_LONG);
                          }

                          @Override
                          public void onSuccess(Response response) {
                            ToastUtils.showToastCenter(OrderHistoryActivity.this, "取消包月成功", Toast.LENGTH_LONG);
                            // The null check skips the reload when the activity was destroyed
                            // before the response arrived, since onDestroy nulls dataSource.
                            if (dataSource != null) {
                              getData();
                            }
                          }
                        });
                  }
                });
              }
            })
            .show(getSupportFragmentManager());
      }
    });
  }

  /**
   * Returning false means the load-more mechanism never asks for another page; the list shows only
   * what getData loaded.
   */
  @Override
  public boolean hasMore() {
    return false;
  }

  @Override
  public void loadMore() {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_history);
    gridView = (PrisazoVerticalGridView) findViewById(R.id.dvg_list);
    emptyTextView = (TextView) findViewById(R.id.tv_empty_order_history);
    initRecyclerView();
    getData();
  }

  @Override
  protected int getBackgroundRes() {
    return 0;
  }

  /**
   * The data source is cleaned before it is nulled, then the list is cleared; callbacks that
   * arrive later see the null and skip reloading.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    dataSource.cleanDataSource();
    dataSource = null;
    clear();
  }

  protected void dataReady() {

  }

  private void showEmpty(boolean isShow) {
    if (emptyTextView == null) {
      return;
    }
    emptyTextView.setVisibility(isShow ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onBackPressed() {
    // The backmain preference is a one-time flag: it is reset to false before opening the home
    // screen, and back handling then continues normally.
    if (SPHelper.getBoolean("backmain",false)) {
      if (baseCommon!=null){
        Log.e(TAG, " OrderHistoryActivity => openHomeActivity ");
        SPHelper.save("backmain",false);
        baseCommon.openHomeActivity();
      }
    }
    super.onBackPressed();
  }
}
