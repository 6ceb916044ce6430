/*
 * Binds a list of SechResVo search results into RecyclerView cells, each showing a rounded cover
 * image, an optional name and, only for type "3" items with a positive count, a count label. The
 * host supplies the list, an optional item layout and an OnItemChangeListener. When a cell's
 * container gains or loses focus, the name view is restyled if it is a ScrollTextView, and gaining
 * focus reports the image view and position. A click reports the item and its position. One Glide
 * RequestOptions is built on the first bind and reused for every later bind.
 */
package com.brivetor.lib_common.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.prisazo.core.view.ViewHelper;
import com.google.gson.Gson;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.vo.SechResVo;
import com.brivetor.lib_common.ui.adapter.recycler.base.ViewHolder;
import com.brivetor.lib_common.utils.GlideRoundTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.ScrollTextView;
import com.brivetor.utils.LogUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ElementVoAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * A null or empty list counts as zero items. setData stores the reference without notifying
     * the adapter, so the view refreshes only when the caller notifies it.
     */
    private List<SechResVo> data;
    /**
     * -1 means no custom layout was set, and onCreateViewHolder then falls back to item_list_data.
     */
    private int mViewHolderLayoutId = -1;
    private OnItemChangeListener listener;
    final private Context mContext;

    public ElementVoAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns true for both null and size 0; item count, bind and click all rely on it.
     */
    private boolean checkList(List list) {
        return list == null || list.size() == 0;
    }

    public List<SechResVo> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return checkList(data) ? 0 : data.size();
    }

    public void setData(List<SechResVo> data) {
        this.data = data;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    public void setViewHolderLayoutId(int layoutId) {
        this.mViewHolderLayoutId = layoutId;
    }

    /**
     * Created lazily on the first bind and kept afterwards, so the corner radius read on later
     * binds is never applied again.
     */
    private RequestOptions options;

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, int i) {
        if (checkList(data)) return;
        // Indexes data by the holder's adapter position rather than by the i argument.
        int position = viewHolder.getAdapterPosition();
        SechResVo elementVoInfo = data.get(position);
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
        // tv_count may be absent from a custom layout, hence the null check. It is hidden first so
        // a recycled cell never keeps an earlier label; for example, type "3" with count 12 shows
        // a label containing 12, while count 0 or any other type stays hidden.
        if (null != tv_count) {
            tv_count.setVisibility(View.GONE);
            if ("3".equals(elementVoInfo.getType()) && elementVoInfo.getCount() > 0) {
                tv_count.setVisibility(View.VISIBLE);
                tv_count.setText("全" + elementVoInfo.getCount() + "集");
            }
        }
        // The cast to int truncates the dimension, so 5.6px becomes a 5px radius.
        float img_corners = (int) mContext.getResources().getDimension(R.dimen.width_5);
        if (options == null) {
            options = GlideUtils.getRequestOptions(true).placeholder(R.mipmap.img_default).transform(new GlideRoundTransform(img_corners));
        }
        GlideUtils.loadPicture(elementVoInfo.getImage(), imageView, options);
        ViewHelper.setOnFocusChangeListener(rfl_container, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    ((ScrollTextView) textView).setTextColor(hasFocus);
                    ((ScrollTextView) textView).setMyFocus(hasFocus);
                } catch (ClassCastException e) {
                    // the name view is not always a ScrollTextView
                }
                // The position is read again at focus time, so the reported index follows the item
                // if it has moved since bind.
                if (hasFocus && listener != null) {
                    listener.onChildFocusChange(imageView, viewHolder.getAdapterPosition());
                }
            }

        });
        rfl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips stale holders, whose position is NO_POSITION after removal, and skips
                // lists emptied since the bind.
                if (listener != null && !checkList(data) && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(data.get(viewHolder.getAdapterPosition()),viewHolder.getAdapterPosition());
                }
            }
        });
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        // Both branches inflate through the same ViewHolder factory; only the layout resource
        // differs.
        if (mViewHolderLayoutId == -1) {
            return ViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, R.layout.item_list_data);
        }
        return ViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, mViewHolderLayoutId);
    }


}
