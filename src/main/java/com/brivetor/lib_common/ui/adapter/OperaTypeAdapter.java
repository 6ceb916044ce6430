/*
 * Shows a strip of eleven opera-type buttons backed by SectVo items, with the last slot always
 * showing a fixed "more" label. Every focus change and click goes to an OnItemListenerAdapter,
 * together with the type string given at construction. setFocusedView records a position and
 * rebinds it, so binding can pull focus back after a data refresh. A listener must be set before
 * any item gains focus or is clicked, because both callbacks call it directly.
 */
package com.brivetor.lib_common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.vo.SectVo;
import com.brivetor.lib_common.ui.adapter.recycler.base.BaseHeaderFootRecyclerAdapter;

import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

public class OperaTypeAdapter extends BaseHeaderFootRecyclerAdapter<SectVo> {
    /**
     * Position that should take focus when it is next bound; -1 means none.
     */
    private int mFocuseditem = -1;
    /**
     * Type string passed unchanged to both listener callbacks.
     */
    private String OPERA_TYPE;
    private OnItemListenerAdapter mOnItemListener;

    public OperaTypeAdapter(Context context, int layoutId, String operaType) {
        super(context, layoutId);
        this.OPERA_TYPE = operaType;
    }

    @Override
    public int getItemCount() {
        // Fixed at eleven slots whatever the data holds; a slot with null data shows an empty
        // name.
        return 11;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_opera_type, parent, false);
        return new mViewHolder(inflate);
    }

    /**
     * 外部设置item获取焦点
     *
     * @param mFocusedItem
     */

    public void setFocusedView(int mFocusedItem) {
        this.mFocuseditem = mFocusedItem;
        // notifyItemChanged rebinds only that position, and the rebind is where requestFocus runs.
        notifyItemChanged(mFocuseditem);//刷新该item UI
    }

    /**
     * @param onItemListener
     * @see OnItemListenerAdapter 设置回调
     */

    public void setOnItemListener(OnItemListenerAdapter onItemListener) {
        this.mOnItemListener = onItemListener;

    }


    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder mHolder, @Nullable SectVo data, final int position) {
        mViewHolder viewHolder = (mViewHolder) mHolder;

        if (mFocuseditem != -1) {
            // Checked on every bind, so this position takes focus again each time it is rebound,
            // until setFocusedView is given another value.
            if (mFocuseditem == position) {
                //处理item点击过程中 重新刷新数据导致的焦点丢失 通过外部调用适配器 setFocusedItem 方法 再次拉回焦点
                viewHolder.mRfitem.requestFocus();
            }
        }

        // Left from the first slot and right from the last slot both point at rf_item, which stops
        // D-pad movement at the ends of the strip.
        if (position == 0) {
            viewHolder.mRfitem.setNextFocusLeftId(R.id.rf_item);
            if (getItemCount() == 1) {
                viewHolder.mRfitem.setNextFocusRightId(R.id.rf_item);
            }
        } else if (position == 10) {
            viewHolder.mRfitem.setNextFocusRightId(R.id.rf_item);
        }
        // Empty text for missing data; the last slot, position 10, then has its text replaced by
        // the fixed label.
        viewHolder.stvOperaType.setText(data != null ? data.getName() : "");
        if (position == 10) {
            viewHolder.stvOperaType.setText("更多...");
        }


        // A new listener is installed on every bind, replacing the earlier one, and it captures
        // this bind's position.
        ViewHelper.setOnFocusChangeListener(viewHolder.mRfitem, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //设置文本选中 跑马灯效果
                viewHolder.stvOperaType.setSelected(hasFocus);
                //childfoucs 事件回调

                mOnItemListener.onChildFocusChange(v, hasFocus, position,OPERA_TYPE);

            }
        });

        viewHolder.mRfitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the data and position captured at bind time; data may be null for an
                // empty slot.
                mOnItemListener.onItemClick(data, position,OPERA_TYPE);
            }
        });


    }


    /**
     * Holds the label and the rounded focus container of one slot, looked up once when the holder
     * is created.
     */
    class mViewHolder extends RecyclerView.ViewHolder {
        final TextView stvOperaType;
        final RoundedFrameLayout mRfitem;

        mViewHolder(@NonNull View itemView) {
            super(itemView);
            stvOperaType = itemView.findViewById(R.id.stv_opera_type);
            mRfitem = itemView.findViewById(R.id.rf_item);
        }
    }

    /**
     * Focus and click callbacks. The adapter stores the listener as a raw type, so T is unchecked
     * and onItemClick receives the bound SectVo.
     */
    public interface OnItemListenerAdapter<T>{
        /**
         * 1.焦点变化回调
         * 2.条目点击回调
         */
        void onChildFocusChange(View v, boolean hasFocus, int position,String type);
        void onItemClick(T data, int position,String type);

    }
}
