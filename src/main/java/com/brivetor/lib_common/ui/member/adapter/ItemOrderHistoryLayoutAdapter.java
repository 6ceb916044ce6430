/*
 * Generic RecyclerView adapter that renders order-history rows, binding only items that are
 * OrderInfoHistoryVo. Callers add rows with addData, which appends and sends an insert
 * notification, and empty it with clean, which does not notify. Each bound row shows name, pay
 * date, price in yuan, member id, total days, order status and an auto-renew label. A row click
 * reports whether that order's auto-renew status is 1 to the registered listener.
 */
package com.brivetor.lib_common.ui.member.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.bean.vo.OrderInfoHistoryVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.utils.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ItemOrderHistoryLayoutAdapter<T> extends RecyclerView.Adapter<ItemOrderHistoryLayoutAdapter.ViewHolder> {

  private final List<T> objects = new ArrayList<>();
  private OnItemOnClickListener mOnItemOnClickListener;

  public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
    mOnItemOnClickListener = onItemOnClickListener;
  }

  /**
   * Appends and announces the new range at the end: with 3 existing rows and 2 new ones, positions
   * 3 and 4 are reported as inserted. An empty list added to an empty adapter causes a full
   * refresh instead; null is ignored.
   */
  public void addData(List<T> list) {
    if (list != null) {
      objects.addAll(list);
      if (objects.size() > 0) {
        notifyItemRangeInserted(objects.size() - list.size(), list.size());
      } else {
        notifyDataSetChanged();
      }
    }
  }

  /**
   * Clears the items without notifying, so the caller decides when the view is refreshed.
   */
  public void clean() {
    objects.clear();
  }

  @Override
  public int getItemCount() {
    return objects.size();
  }

  @Override
  public void onBindViewHolder(@NonNull ItemOrderHistoryLayoutAdapter.ViewHolder holder, int position) {
    T object = objects.get(position);
    // Items of any other type leave the recycled row's views as they were last bound.
    if (object instanceof OrderInfoHistoryVo) {
      OrderInfoHistoryVo data = (OrderInfoHistoryVo) object;
      holder.tvName.setText(data.getProName());
      if (!TextUtils.isEmpty(data.getPayTime())) {
        // payTime must be a string of epoch milliseconds, formatted as a year-month-day date;
        // empty clears the date text.
        long time = Long.parseLong(data.getPayTime());
        Date date = new Date(time);
        holder.tvDate.setText(DateUtils.dateFormat(date, "yyyy-MM-dd"));
      } else {
        holder.tvDate.setText("");
      }
      DecimalFormat df = new DecimalFormat("0.00");
      // Price is stored in cents and shown with two decimals, for example 1990 becomes ￥19.90.
      String result = df.format(data.getPriceSales()/100.f);
      holder.tvMoney.setText("￥" + result);

      if (data.getAutoStatus() == 1) { //1正常订阅
        // When ConstantCommon.isFengXing() is true, active subscriptions get no cancel label or
        // button background.
        holder.tvPayWay.setText(ConstantCommon.isFengXing() ? "" : "取消包月");
        holder.tvPayWay.setBackground(ConstantCommon.isFengXing() ? null : ContextCompat.getDrawable(
            ActivityListManager.getInstance().currentActivity(), R.drawable.cancel_btn_bg));
      } else {
        holder.tvPayWay.setText("已取消");
        holder.tvPayWay.setBackground(null);
      }
      holder.tvStatus.setText(data.getOrderStatusStr());
      holder.tv_member.setText(data.memberId);
      holder.tvTotalWay.setText(data.getTotalDay() + "天");

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The position is read at click time, not captured during binding, so a row that moved
          // after binding still reports its current order; clicks while the row has no position
          // are ignored.
          int pos = holder.getAdapterPosition();
          if (mOnItemOnClickListener != null && pos != RecyclerView.NO_POSITION) {
            mOnItemOnClickListener.OnClickListener(
                ((OrderInfoHistoryVo) objects.get(pos)).getAutoStatus() == 1);
          }
        }
      });
    }
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
        R.layout.item_order_history_layout, parent, false));
  }

  public interface OnItemOnClickListener {
    void OnClickListener(boolean cancelInfo);
  }

  protected class ViewHolder extends RecyclerView.ViewHolder {
    private final TextView tvDate;
    private final TextView tvName;
    private final TextView tvMoney;
    private final TextView tvPayWay;
    private final TextView tvTotalWay;
    private final TextView tvStatus;
    private final TextView tv_member;

    ViewHolder(View view) {
      super(view);

      tv_member = view.findViewById(R.id.tv_member);
      tvDate = view.findViewById(R.id.tv_date);
      tvName = view.findViewById(R.id.tv_name);
      tvMoney = view.findViewById(R.id.tv_money);
      tvPayWay = view.findViewById(R.id.tv_pay_way);
      tvTotalWay = view.findViewById(R.id.tv_total_day);
      tvStatus = view.findViewById(R.id.tv_status);
    }
  }
}
