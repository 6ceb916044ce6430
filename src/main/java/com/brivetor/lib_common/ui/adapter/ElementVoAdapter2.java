/*
 * Binds AlbumVo items into RecyclerView cells with a rounded image, a name that switches to the
 * subtitle while focused, and a label filled by BusinessUtils. When attached to a RecyclerView, a
 * VisibleItemTracker passes the positions that become visible to reportSearchListItem as page-view
 * events; detaching stops this. setData replaces the list and triggers a full refresh, and the
 * tracker's listener reads that same field. Clicks and focus go to the OnItemChangeListener. The
 * static reportSearchListItem builds the analytics payload and sends either a click or a page-view
 * depending on its flag.
 */
package com.brivetor.lib_common.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.prisazo.core.view.ViewHelper;
import com.prisazo.platform.report.SmartBusinessInfo;
import com.google.gson.Gson;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.report.ReportResourceCodes;
import com.brivetor.lib_common.report.VisibleItemTracker;
import com.brivetor.lib_common.ui.adapter.recycler.base.ViewHolder;
import com.brivetor.lib_common.utils.BusinessUtils;
import com.brivetor.lib_common.utils.GlideRoundTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.ScrollTextView;
import com.brivetor.utils.LogUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ElementVoAdapter2 extends RecyclerView.Adapter<ViewHolder> {

    private List<AlbumVo> data;
    private int mViewHolderLayoutId = -1;
    private OnItemChangeListener listener;
    final private Context mContext;
    /**
     * One tracker per adapter. It is attached in onAttachedToRecyclerView and detached in
     * onDetachedFromRecyclerView, so exposure reports arrive only while the adapter is attached.
     */
    private final VisibleItemTracker exposureTracker = new VisibleItemTracker();

    public ElementVoAdapter2(Context mContext) {
        this.mContext = mContext;
    }

    private boolean checkList(List list) {
        return list == null || list.size() == 0;
    }

    public List<AlbumVo> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return checkList(data) ? 0 : data.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Each visible position is bounds-checked against the current list. If the list has shrunk
        // to 5 items, a reported position 7 is skipped instead of indexing past the end.
        exposureTracker.setOnVisibleItemsChangedListener((visiblePositions, itemIds) -> {
            if (data == null) return;
            
            for (int pos : visiblePositions) {
                if (pos >= 0 && pos < data.size()) {
                    reportSearchListItem(false, data.get(pos));
                }
            }
        });
        exposureTracker.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // The tracker is detached before the superclass call so it stops observing the view being
        // released.
        exposureTracker.detach();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void setData(List<AlbumVo> data) {
        this.data = data;
        // Refreshes every cell, because the bound items and the exposure listener both depend on
        // this list.
        notifyDataSetChanged();
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    public void setViewHolderLayoutId(int layoutId) {
        this.mViewHolderLayoutId = layoutId;
    }
    private RequestOptions options;

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, int i) {
        if (checkList(data)) return;
        int position = viewHolder.getAdapterPosition();
        AlbumVo elementVoInfo = data.get(position);
        String name = elementVoInfo.getName();
        View rfl_container = viewHolder.getView(R.id.rfl_container);
        ImageView imageView = viewHolder.getView(R.id.image_view);
        TextView textView = viewHolder.getView(R.id.tv_name);
        TextView tv_count = viewHolder.getView(R.id.tv_count);
        if (TextUtils.isEmpty(name)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(name);
            textView.setVisibility(View.VISIBLE);
        }
        LogUtils.e("ElementVoAdapter", " elementVo = " + new Gson().toJson(elementVoInfo));
        if (null != tv_count) {
            // BusinessUtils decides what the label shows for this album and whether it shows at
            // all.
            BusinessUtils.setScoreAndGather(tv_count, elementVoInfo);
        }
        float img_corners = (int) mContext.getResources().getDimension(R.dimen.width_5);
        if (options == null) {
            options = GlideUtils.getRequestOptions(true).placeholder(R.mipmap.img_default).transform(new GlideRoundTransform(img_corners));
        }
        GlideUtils.loadPicture(elementVoInfo.getImg(), imageView, options);
        ViewHelper.setOnFocusChangeListener(rfl_container, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    // Runs only when the item has a name; otherwise the name view stays GONE as
                    // set in bind. While focused, the subtitle is shown if it is non-empty, else
                    // the name; on blur the name is restored. For example, name "A" and subtitle
                    // "B" show B on focus and A on blur, and an empty subtitle shows A both times.
                    if (data != null && !TextUtils.isEmpty(data.get(viewHolder.getAdapterPosition()).getName())){
                        String name = hasFocus && !TextUtils.isEmpty(data.get(viewHolder.getAdapterPosition()).getSubTitle())? data.get(viewHolder.getAdapterPosition()).getSubTitle():data.get(viewHolder.getAdapterPosition()).getName();
                        textView.setText(name);
                    }
                    ((ScrollTextView) textView).setTextColor(hasFocus);
                    ((ScrollTextView) textView).setMyFocus(hasFocus);
                } catch (ClassCastException e) {
                    // the name view is not always a ScrollTextView
                }
                // Only focus gain is reported; focus loss only restyles the text.
                if (hasFocus && listener != null) {
                    listener.onChildFocusChange(imageView, viewHolder.getAdapterPosition());
                }
            }

        });
        rfl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a holder that has been removed or a list emptied since the bind.
                if (listener != null && !checkList(data) && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(data.get(viewHolder.getAdapterPosition()),viewHolder.getAdapterPosition());
                }
            }
        });
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        if (mViewHolderLayoutId == -1) {
            return ViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, R.layout.item_list_data);
        }
        return ViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, mViewHolderLayoutId);
    }

    /**
     * Returns without reporting when the album is null, or when both its name and its resource
     * code are empty. The title falls back to the code when the name is empty. The business info
     * carries a fixed content type, the code as content id, the title, and empty extension
     * attributes.
     */
    public static void reportSearchListItem(boolean isClick, AlbumVo albumVo) {
        if (albumVo == null) return;
        String code = ReportResourceCodes.of(albumVo);
        String name = TextUtils.isEmpty(albumVo.getName()) ? code : albumVo.getName();
        if (TextUtils.isEmpty(name)) return;

        SmartBusinessInfo businessInfo = new SmartBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId(code)
                .setContentTitle(name)
                .setExtAttr1("")
                .setExtAttr2("")
                .build();

        // Click and page-view use the same Search_list key and position name; isClick only selects
        // which ReportManager method is called.
        ReportConstant constant = ReportConstant.Search_list;
        if (isClick) {
            ReportManager.getInstance().reportClick(constant.getKey(), name, "album",
                    "", "", "", constant.getPositionName(), "", businessInfo);
        } else {
            ReportManager.getInstance().reportPv(constant.getKey(), name, "album",
                    "", "", "", constant.getPositionName(), "", businessInfo);
        }
    }

}
