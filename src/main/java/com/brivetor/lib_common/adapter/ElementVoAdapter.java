/*
 * Shows SechResVo entries, each as a rounded image with an optional name, in the default
 * item_list_data layout or any layout set through setLayoutId. Views are reached by id through the
 * shared ViewHolder, so a custom layout has to provide rfl_container, image_view and tv_name.
 * Focus and clicks on the container go to an ItemClickListener. One RequestOptions is built on the
 * first bind and reused.
 */
package com.brivetor.lib_common.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.ui.adapter.recycler.base.ViewHolder;
import com.brivetor.lib_common.bean.vo.SechResVo;
import com.brivetor.lib_common.image.ImageLoader;
import com.brivetor.lib_common.utils.GlideRoundTransform;
import com.brivetor.lib_common.view.ScrollTextView;

import java.util.List;

public class ElementVoAdapter extends RecyclerView.Adapter {

    /**
     * Null until setItems is called, and getItemCount reports zero rows meanwhile.
     */
    List<SechResVo> items;
    private ItemClickListener listener;
    /**
     * -1 selects the default layout and any other value is inflated instead; holders already
     * created keep the layout they were made with.
     */
    private int layoutId = -1;
    private Context context;
    private RequestOptions requestOptions;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }


    public ElementVoAdapter(Context c) {
        context = c;
    }


    /**
     * Keeps the caller's list itself rather than a copy and sends no change notification, so later
     * edits by the caller reach the adapter directly.
     */
    public void setItems(List<SechResVo> sechResVos) {
        items = sechResVos;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public List<SechResVo> getItems() {
        return items;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (layoutId == -1) {
            return ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_list_data);
        } else {
            return ViewHolder.createViewHolder(parent.getContext(), parent, layoutId);
        }
    }

    public void bindItemHolder(ViewHolder holder, int i) {
        if (isListEmpty(items))
            return;
        // The item comes from the holder's adapter position, not the index argument.
        SechResVo sechResVo = items.get(holder.getAdapterPosition());
        String name = sechResVo.getName();
        View container = holder.getView(R.id.rfl_container);
        ImageView imageView = holder.getView(R.id.image_view);
        TextView nameView = holder.getView(R.id.tv_name);
        // An empty or null name hides the label; a present name sets VISIBLE again because a
        // recycled row may have been hidden for a nameless item.
        if (TextUtils.isEmpty(name)) {
            nameView.setVisibility(View.GONE);
        } else {
            nameView.setText(name);
            nameView.setVisibility(View.VISIBLE);
        }
        // The radius is width_5 truncated to whole pixels, and the options are created on the
        // first bind and then reused.
        float round = (int) context.getResources().getDimension(R.dimen.width_5);
        if (requestOptions == null)
            requestOptions = ImageLoader.createOptions(true).placeholder(R.mipmap.img_default).transform(new GlideRoundTransform(round));
        ImageLoader.load(sechResVo.getImage(), imageView, requestOptions);
        container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // tv_name may be a plain TextView in a custom layout; the cast then fails and the
                // title focus update is skipped.
                try {
                    ((ScrollTextView) nameView).setMyFocus(hasFocus);
                } catch (ClassCastException e) {
                }
                // Only focus gain is reported, with the image view and the current adapter
                // position.
                if (hasFocus && listener != null)
                    listener.onItemFocus(imageView, holder.getAdapterPosition());
            }
        });
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time; NO_POSITION, returned while the row is removed or awaiting
                // layout, makes the click a no-op.
                int position = holder.getAdapterPosition();
                if (listener != null && !isListEmpty(items) && position != RecyclerView.NO_POSITION)
                    listener.onItemClick(items.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (isListEmpty(items))
            return 0;
        return items.size();
    }

    public boolean isListEmpty(List list) {
        if (list == null || list.size() == 0)
            return true;
        return false;
    }
}
