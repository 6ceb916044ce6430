/*
 * Lists feedback problems as focusable rows and submits one feedback entry per problem per day.
 * Incoming FeedBackVo items are wrapped in FeedbackData, and fixData marks each as clickable or
 * not from a per-user, per-problem timestamp saved in shared preferences, then moves clickable
 * rows to the top. Clicking a row always logs a click record through the owning FeedBackActivity,
 * and submits through a lazily created ROPDataSource only when the row is clickable. A successful
 * submit saves the current time under the problem's key and runs fixData again, which disables the
 * row and re-sorts the list. mSelectPosition records the focused row so bound rows show a matching
 * selected state.
 */
package com.brivetor.lib_common.ui.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.AppConstants;
import com.prisazo.core.utils.ThreadManager;
import com.prisazo.core.view.OnFocusClickListener;
import com.prisazo.core.view.ViewHelper;
import com.dr.iptv.msg.res.base.Response;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.vo.FeedbackData;
import com.brivetor.lib_common.datasource.remote.ROPDataSource;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.ui.member.FeedBackActivity;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_member.bean.FeedBackVo;
import com.brivetor.lib_member.datasource.MemberDataSource;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.SharedPreferencesUtils;
import com.brivetor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder> {

  /**
   * Replaced wholesale by fixData with the list it sorted, so getObjects returns that same list
   * rather than a copy.
   */
  private List<FeedbackData> objects = new ArrayList<>();
  private final ClickItemListener listener;
  private ROPDataSource ropDataSource;
  /**
   * Read once at construction, so every preference key this adapter builds uses the user who was
   * current at that moment.
   */
  private final String userKey;
  private boolean hadFocused = false;

  /**
   * Row that last gained focus; -1 means none. Bound rows set their selected state from it.
   */
  private int mSelectPosition = -1;
  private FeedBackActivity feedBackActivity;

  public FeedbackAdapter(MemberDataSource memberDataSource, ClickItemListener listener, FeedBackActivity feedBackActivity) {
    this.listener = listener;
    this.userKey = UserIdUtil.getCurrentId();
    this.feedBackActivity = feedBackActivity;
  }

  /**
   * A row is disabled when its saved timestamp is positive and falls on today, or when its flag is
   * 1, whatever the timestamp says. An exception for one item is printed and leaves that item's
   * clickAble as it was, and the loop continues.
   */
  private void fixData(Context context, List<FeedbackData> dataList) {
    for (FeedbackData data : dataList) {
      try {
        long lastClick = SharedPreferencesUtils.getLong(context, "prob_" + userKey + "_" + data.problemId, 0L);
        LogUtils.d("==>", lastClick + "");
        boolean isClicked = lastClick > 0 && DateUtils.isToday(lastClick);
        LogUtils.d("==>_isToday", isClicked + "");
        data.clickAble = !isClicked;
        if (data.flag == 1) {
          data.clickAble = false;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Collections.sort is stable, so the comparator only moves clickable rows ahead of disabled
    // ones; within each group the incoming order is kept.
    Collections.sort(dataList, new Comparator<FeedbackData>() {
      @Override
      public int compare(FeedbackData data1, FeedbackData data2) {
        if (data1.clickAble ^ data2.clickAble) {
          return data1.clickAble ? -1 : 1;
        } else {
          return 0;
        }
      }
    });
    objects = dataList;
    notifyDataSetChanged();
  }

  public void addData(Context context, List<FeedBackVo> slist) {
    if (slist != null) {
      List<FeedbackData> dataList = new ArrayList<>();
      for (FeedBackVo vo : slist) {
        FeedbackData data = new FeedbackData();
        data.setFeedBackData(vo);
        dataList.add(data);
      }
      fixData(context, dataList);
    }
  }

  /**
   * Does not notify the adapter; a caller that keeps the list on screen must refresh it.
   */
  public void clean() {
    if (objects != null) {
      objects.clear();
    }

    if (ropDataSource != null) {
      ropDataSource.cleanDataSource();
    }
  }

  @Override
  public int getItemCount() {
    return objects.size();
  }

  public List<FeedbackData> getObjects() {
    return objects;
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
    try {
      final FeedbackData data = objects.get(position);
      holder.tv_title.setText(data.problem);
      ViewHelper.setOnFocusClickListener(holder.tv_title, new OnFocusClickListener() {
        @Override
        public void OnFocusChangeClick(View view, boolean hasFocus) {
          if (hasFocus) {
            try {
              mSelectPosition = position;
              notifyDataSetChanged();
            } catch (Throwable throwable) {
              throwable.printStackTrace();
            }
          }
        }
      });
      holder.tv_title.setOnClickListener(view -> {
        // 埋点
        String pos = "lyh0900";
        // The click position is 1-based and builds the tracking name: position 3 gives lyh09003,
        // position 12 gives lyh09012.
        int clickPosition = holder.getAdapterPosition() + 1;
        if (clickPosition < 10) {
          pos = pos + clickPosition;
        } else {
          pos = "lyh090" + clickPosition;
        }
        PageOnclickRecordBean record = feedBackActivity.getPageOnclickRecordBean();
        record.setButtonName(pos);
        record.setButtonByName("问题");
        record.setPosition(clickPosition);
        feedBackActivity.baseRecorder.clickLog(record);
        // The click is logged before this check, so disabled rows are recorded too but send no
        // request.
        if (!data.clickAble) {
          return;
        }
        if (ropDataSource == null) {
          ropDataSource = new ROPDataSource();
        }
        ropDataSource.addFeedback(view.getContext(), data.problemId, new DataCallback<Response>() {
          @Override
          public void onFailed(String message) {
            if (!TextUtils.isEmpty(message)) {
              ToastUtils.showToastCenter(view.getContext(), message, 2000);
            }
          }

          // After a successful submit the timestamp saved under the problem's key disables the row
          // until the next day, and fixData on the current list re-sorts it below the clickable
          // rows and rebinds everything.
          @Override
          public void onGetDataSuccess(Response response) {
            listener.onClick();
            ToastUtils.showToastCenter(view.getContext(), "提交成功", 2000);
            SharedPreferencesUtils.saveLong(view.getContext(), "prob_" + userKey + "_" + data.problemId,
                System.currentTimeMillis());
            view.clearFocus();
            hadFocused = false;
            fixData(view.getContext(), objects);

            ReportManager.getInstance().reportElementNameClick(ReportConstant.UserFeedback.getKey(), data.problem);
          }
        });
      });

      ViewHelper.setOnFocusChangeListener(holder.tv_title, new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          // Unlike the listener above, this one only rebinds when the focused row actually
          // changes, and posts the refresh to the main thread instead of running it inside the
          // focus callback.
          if (hasFocus) {
            try {
              if (mSelectPosition != position) {
                mSelectPosition = position;
                ThreadManager.getInstance().runOnMainThread(() -> notifyDataSetChanged());
              }
            } catch (Throwable throwable) {
              throwable.printStackTrace();
            }
          }
        }
      });

      // Rows are rebound on every focus change, so only the row at mSelectPosition stays selected;
      // in default-touch mode that row also takes focus again.
      holder.tv_title.setSelected(mSelectPosition == position);
      if (mSelectPosition == position) {
        if (AppConstants.isGlobleDefaultTouch()) {
          holder.tv_title.requestFocus();
          holder.tv_title.requestFocusFromTouch();
        }
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
        R.layout.item_feedback_layout, parent, false));
  }

  public interface ClickItemListener {
    void onClick();
  }

  protected class ViewHolder extends RecyclerView.ViewHolder {

    private final TextView tv_title;
    private final View fl_container;

    ViewHolder(View view) {
      super(view);
      tv_title = view.findViewById(R.id.tv_title);
      fl_container = view.findViewById(R.id.fl_container);
    }
  }
}
