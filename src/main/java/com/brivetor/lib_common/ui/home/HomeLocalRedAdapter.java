/*
 * Binds a list of albums into focusable TV grid items, each showing a cover with rounded corners,
 * the album name and a tag for albums that are not free. Focus and click events on each item are
 * forwarded to a HomeItemListener when one is set, together with the section index given at
 * construction.
 */
package com.brivetor.lib_common.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.d.h;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.ui.adapter.recycler.base.ViewHolder;
import com.brivetor.lib_common.utils.RoundedCornersTransform;
import com.brivetor.lib_common.utils.ImageLoader;
import com.brivetor.lib_common.view.ScrollTextView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class HomeLocalRedAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<AlbumVo> albums;
    private HomeItemListener listener;
    private int sectionIndex;//所在索引

    public HomeLocalRedAdapter(int sectionIndex, Context context) {
        this.sectionIndex = sectionIndex;
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws every row; a null list shows nothing, because
     * getItemCount then returns 0.
     */
    public void setData(List<AlbumVo> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NotNull
    public ViewHolder createHolder(@NotNull ViewGroup parent, int viewType) {
        return ViewHolder.create(parent.getContext(), null, R.layout.item_home_local_red_item);
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    public void bindHolder(@NotNull ViewHolder holder, final int position) {
        final AlbumVo albumEntity = albums.get(position);
        View container = holder.findView(R.id.gfl_container);
        //重置左右焦点
        container.setNextFocusLeftId(-1);
        container.setNextFocusRightId(-1);
        if (position == 0 || position==3) {
            container.setNextFocusLeftId(R.id.gfl_container);
        }else if(position==2||position==5){
            container.setNextFocusRightId(R.id.gfl_container);
        }
        ImageView ivCover = holder.findView(R.id.image_view);
        TextView tvName = holder.findView(R.id.tv_name);
        ImageView ivVip = holder.findView(R.id.iv_tag);
        // The tag is hidden only for freeFlag 0; any other value shows it.
        if (albumEntity.getFreeFlag() == 0) {
            ivVip.setVisibility(View.GONE);
        } else {
            ivVip.setVisibility(View.VISIBLE);
        }
        tvName.setText(albumEntity.getName());

        // The width_5 dimension is truncated to whole pixels and then used as the corner radius.
        float corner = (int) context.getResources().getDimension(R.dimen.width_5);
        h requestOptions = ImageLoader.getOptions(true)
                .a(R.mipmap.img_default)
                .a(new RoundedCornersTransform(corner));
        ImageLoader.load(albumEntity.getImg(), ivCover, requestOptions);

        container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The name view is fetched again as a ScrollTextView so that its own focus state
                // follows the container's.
                ScrollTextView tvName = holder.findView(R.id.tv_name);
                tvName.setMyFocus(hasFocus);

                if (listener != null) {
                    listener.onItemFocusChange(hasFocus, sectionIndex);
                }
            }
        });
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Looks up the album using the position captured at bind time.
                    listener.onItemClick(position, albums.get(position), sectionIndex);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }
}
