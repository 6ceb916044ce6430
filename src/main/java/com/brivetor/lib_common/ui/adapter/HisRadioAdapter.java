/*
 * Shows a play-history list in a RecyclerView grid that mixes section header rows with album rows,
 * built from a list of HisResObj entries. spanSizeAndType is the single place that maps an entry
 * to both its view type and its span width. getItemViewType and the span lookup installed in
 * onAttachedToRecyclerView both read it, so header and album rows always agree on layout and
 * width. Album holders remember their bound position and forward clicks and menu keys through
 * HistoryEventListener to the HistoryKeyMenu set by the host screen. resetData replaces the whole
 * list, and getHisList hands out the same list the adapter renders.
 */
package com.brivetor.lib_common.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.bean.vo.AlbumResVo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.view.ScrollTextView;
import com.brivetor.utils.StaticUtils;

import com.brivetor.lib_common.constant.SectType;

import java.util.ArrayList;
import java.util.List;

public class HisRadioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int view_type_1 = 1;
    private static final int view_type_title = 2; //列表头部
    private final Context mContext;
    /**
     * Rows in display order; item count, binding and every callback index into this list by
     * adapter position.
     */
    private final List<HisResObj> hisList = new ArrayList<>();
    private RequestOptions options;
    /**
     * Kept in a field so onAttachedToRecyclerView can tell, by identity, whether the grid already
     * uses this lookup.
     */
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return spanSizeAndType(position)[1];
        }
    };
    private void onItemClickImpl(int curPos){
        Activity activity = ActivityListManager.getInstance().currentActivity();
        if(activity == null){
            return;
        }
        AppCommon.getInstance().getBaseCommon(activity).openRadioPlayActivity(hisList.get(curPos).getAlbumResVo().getSect(),SectType.type_album,hisList.get(curPos).getAlbumResVo().getCode(),0,0,false);
    }
    public HisRadioAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * @Description : 重置数据并刷新列表
     */
    public void resetData(List<HisResObj> results) {
        // A null argument leaves the adapter empty. The entries are added by reference, so later
        // changes to them show on the next bind.
        hisList.clear();
        notifyDataSetChanged();
        if (results != null) {
            hisList.addAll(results);
        }
        notifyDataSetChanged();
    }

 
    @Override
    public int getItemCount() {
        return hisList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return spanSizeAndType(position)[0];
    }

    /**
     * Positions at or past the end return false instead of throwing. The time type is compared as
     * an exact string, so values such as "longer" give false here and in isWeek.
     */
    public boolean isToday(int position){
        if(hisList.size()>position){
            return "today".equals(hisList.get(position).getTimeType());
        }
        return false;
    }

    public boolean isWeek(int position){
        if(hisList.size()>position){
            return "week".equals(hisList.get(position).getTimeType());
        }
        return false;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView holder) {
        final RecyclerView.LayoutManager lm = holder.getLayoutManager();

        // Only grid layouts use span sizes. The lookup is replaced only when the current one is
        // non-null and not already this adapter's, so attaching twice does no extra work.
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            final GridLayoutManager.SpanSizeLookup lookup = glm.getSpanSizeLookup();

            if (lookup != null && lookup != spanSizeLookup) {
                glm.setSpanSizeLookup(spanSizeLookup);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Album rows are filled only when the entry has an AlbumResVo. The bound position is
        // stored either way, so click and key callbacks report this row.
        int viewType = getItemViewType(position);
        if (viewType == view_type_1) {
            AlbumResVo item = hisList.get(position).getAlbumResVo();
            if (item != null) {
                ViewHolderImage viewHolderImage = (ViewHolderImage) holder;
                viewHolderImage.tvHisTitle.setText(item.getName());
                viewHolderImage.tvArtist.setText(item.getArtistName());
                // Episode numbers at or below zero are shown as 1; for example, sort 0 gives 第1集
                // and sort 5 gives 第5集.
                int sort = item.getSort() > 0 ? item.getSort() : 1;
                viewHolderImage.tvPrePlay.setText("上次播放：第" + sort + "集");
            }

            ((ViewHolderImage) holder).setCurPos(position);
        } else {
            ViewHolderTitle viewHolderTitle = (ViewHolderTitle) holder;
            // Header rows show the entry's title; their focus listener only writes a log line.
            viewHolderTitle.getTv_text().setText(hisList.get(position).getTitle());
            ViewHelper.setOnFocusChangeListener(viewHolderTitle.getTv_text(), new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Log.e("jc", "获取了焦点");
                }
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Album rows send click and menu-key events to historyKeyMenu. That field is read when the
        // event fires, so setHistoryKeyMenu must have been given a non-null value before the user
        // interacts.
        if (viewType == view_type_1) {
            View layoutView = layoutInflater.inflate(R.layout.item_history_radio, parent, false);
            viewHolder = new ViewHolderImage(layoutView, new HistoryEventListener() {
                @Override
                public void onItemClick(int curPos) {
                    historyKeyMenu.onHistoryPlay(hisList.get(curPos).getAlbumResVo(), curPos);
                }
                @Override
                public void onItemKeyMenu(int curPos) {
                    historyKeyMenu.onHistoryKeyMenu(hisList.get(curPos).getAlbumResVo());
                }
            });
        } else if (viewType == view_type_title) {
            View layoutView = layoutInflater.inflate(R.layout.item_history_title, parent, false);
            viewHolder = new ViewHolderTitle(layoutView);

        } else {
            View layoutView = layoutInflater.inflate(R.layout.item_history_radio, parent, false);
            viewHolder = new ViewHolderImage(layoutView, new HistoryEventListener() {
                @Override
                public void onItemClick(int curPos) {
                       onItemClickImpl(curPos);
                }

                @Override
                public void onItemKeyMenu(int curPos) {
                    historyKeyMenu.onHistoryKeyMenu(hisList.get(curPos).getAlbumResVo());
                }
            });
        }
        return viewHolder;
    }

    /**
     * Returns {viewType, spanSize}. An entry whose type is 2 becomes a header that takes two
     * spans; any other type becomes an album cell that takes one span. For example, entries with
     * types 2, 1, 1, 1 give one header followed by three single-span album cells.
     */
    private int[] spanSizeAndType(int position) {
        int[] zuheArray = new int[2];
        zuheArray[0] = view_type_1;
        zuheArray[1] = 1;
        if (hisList.get(position).getType() == 2) {
            zuheArray[1] = 2;
            zuheArray[0] = view_type_title; //头部布局
        }
        return zuheArray;
    }


    private void outerClearFocus(final ViewHolderImage vh) {
        vh.getmFrameLayout().setNextFocusDownId(-1);
        vh.getmFrameLayout().setNextFocusRightId(-1);
        vh.getmFrameLayout().setNextFocusUpId(-1);
        vh.getmFrameLayout().setNextFocusLeftId(-1);
    }


    private void setNextFocus(final ViewHolderImage vh, int position) {
        outerClearFocus(vh);
        switch (hisList.get(0).getTimeType()){
            case "today":
                if (position > 2){

                } else if (position == 0) {

                } else {
                    vh.getmFrameLayout().setNextFocusUpId(R.id.tv_radio);
                }
                break;
            case "week":
                if (position > 2){

                } else if (position == 0) {

                } else {
                    vh.getmFrameLayout().setNextFocusUpId(R.id.tv_radio);
                }
                break;
            case "longer":
                if (position > 2){

                } else if (position == 0) {

                } else {
                    vh.getmFrameLayout().setNextFocusUpId(R.id.tv_radio);
                }
                break;
        }

        if (position == 1) {
            StaticUtils.setDefaultFocus(vh.getmFrameLayout());
        }
        if (hisList.size() - position == 1) {
            //焦点在最后一个，右焦点不动
            vh.getmFrameLayout().setNextFocusRightId(vh.getmFrameLayout().getId());
        }
        if (hisList.size() > position+1) {
            //焦点右边（下个数据）是标题，焦点不动
            if(hisList.get(position + 1).getType() == 2)
                vh.getmFrameLayout().setNextFocusRightId(vh.getmFrameLayout().getId());
        }

    }

    private class ViewHolderTitle extends RecyclerView.ViewHolder {

        TextView tv_text;
        final RelativeLayout mLayout;

        ViewHolderTitle(View itemView) {
            super(itemView);
            tv_text = itemView.findViewById(R.id.tv_text);
            mLayout = itemView.findViewById(R.id.his_title);
            // The header container is made non-focusable so that it does not take D-pad focus as a
            // whole.
            mLayout.setFocusable(false);

        }

        TextView getTv_text() {
            return tv_text;
        }
    }

    /**
     * Implemented separately for each holder in onCreateViewHolder; the int argument is the
     * holder's last bound position.
     */
    interface HistoryEventListener {
        void onItemClick(int curPos);
        void onItemKeyMenu(int curPos);
    }

    private class ViewHolderImage extends RecyclerView.ViewHolder {

        private final HistoryEventListener eventListener;

        private ScrollTextView tvHisTitle;
        private TextView tvArtist;
        private TextView tvPrePlay;
        /**
         * Updated by setCurPos on every bind, because recycled holders are reused for other rows.
         * It stays 0 until the first bind.
         */
        private int curPos = 0;
        private final View mFrameLayout;

        ViewHolderImage(View itemView, HistoryEventListener eventListener) {
            super(itemView);
            this.eventListener = eventListener;
            mFrameLayout = itemView.findViewById(R.id.gfl_mv);
            tvHisTitle = itemView.findViewById(R.id.tv_his_title);
            tvArtist = itemView.findViewById(R.id.tv_artist);
            tvPrePlay = itemView.findViewById(R.id.tv_pre_play);

            // Focus changes on the card are passed to the title view, which gets the same boolean
            // for its text color and for its own focus state.
            ViewHelper.setOnFocusChangeListener(mFrameLayout, new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    tvHisTitle.setTextColor(hasFocus);
                    tvHisTitle.setMyFocus(hasFocus);
                }
            });

            mFrameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("jc","mFrameLayout");
                    // Reports the stored position rather than asking the RecyclerView, so it
                    // depends on onBindViewHolder having run for this row.
                    eventListener.onItemClick(curPos);
                }
            });

            mFrameLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down event of MENU, SLASH or left SHIFT triggers the menu
                    // callback. The method returns false in every case, so the key event still
                    // reaches other handlers.
                    boolean consumed = false;
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_MENU ||
                                keyCode == KeyEvent.KEYCODE_SLASH ||
                                keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
                            eventListener.onItemKeyMenu(curPos);
                        }
                    }
                    return consumed;
                }
            });
        }

        private void clearNextFocusId() {
            mFrameLayout.setNextFocusDownId(-1);
            mFrameLayout.setNextFocusRightId(-1);
            mFrameLayout.setNextFocusUpId(-1);
            mFrameLayout.setNextFocusLeftId(-1);
        }

        View getmFrameLayout() {
            return mFrameLayout;
        }

        void setCurPos(int curPos) {
            this.curPos = curPos;
        }
    }
    /**
     * Implemented by the host screen; onHistoryPlay also receives the adapter position of the
     * clicked row.
     */
    public interface HistoryKeyMenu{
        void onHistoryKeyMenu(com.brivetor.lib_common.bean.vo.AlbumResVo albumResVo);
        void onHistoryPlay(com.brivetor.lib_common.bean.vo.AlbumResVo albumResVo,int position);
    }
    private HisRadioAdapter.HistoryKeyMenu historyKeyMenu = null;
    public void setHistoryKeyMenu(HistoryKeyMenu historyKeyMenu){
        this.historyKeyMenu = historyKeyMenu;
    }


    /**
     * Returns the adapter's own list, not a copy. Changes made through it are not followed by any
     * notify call, so the caller must trigger a refresh.
     */
    public List<HisResObj> getHisList() {
        if (hisList != null) {
            return hisList;
        } else {
            return null;
        }
    }
}
