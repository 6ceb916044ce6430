/*
 * Binds AlbumVo items to horizontal cards with a rounded cover, a "new" or free badge, the name
 * and score text. On focus each card hides its shade, shows its subtitle if present and shows a
 * play icon. Clicks and focus gains go to the listener. The first time a card with a given code is
 * bound, it is reported as a page view, and reportedFingerprints keeps that code so later binds
 * skip the report. addData appends items and notifies only the inserted range.
 */
package com.brivetor.lib_common.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.report.CustomBusinessInfo;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.utils.BusinessUtils;
import com.brivetor.lib_common.utils.GlideRoundTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.ScrollTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @description 专辑和专辑和影片(片长和收藏量)
 */

public class AlbumVoAdapter extends RecyclerView.Adapter<AlbumVoAdapter.ViewHolder> {
    /**
     * Set.add returns false for a code already present, so each code is reported once for each
     * adapter instance. Items with a null code all share one entry.
     */
    public final Set<String> reportedFingerprints = new HashSet<>();

    /**
     * 数据
     */
    private final List<AlbumVo> data = new ArrayList<>();
    private final Context mContext;
    private OnItemChangeListener listener;

    public AlbumVoAdapter(Context context) {
        mContext = context;
    }

    /**
     * 判空
     *
     * @param data 数据
     * @return 是否为空
     */
    private boolean checkList(List data) {
        return data == null || data.size() == 0;
    }

    public void addData(List<AlbumVo> data) {
        // Inside this method data names the parameter, so the field is reached through
        // AlbumVoAdapter.this. With 6 old items and 4 new ones, start is 6 and rows 6 to 9 are
        // reported as inserted.
        int start = AlbumVoAdapter.this.data.size();
        AlbumVoAdapter.this.data.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /**
     * Returns the live list, so changes made through it bypass notification.
     */
    public List<AlbumVo> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return checkList(data) ? 0 : data.size();
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (checkList(data)) return;
        // 初始化圆角
        float dimension = (int) mContext.getResources().getDimension(R.dimen.width_5);
        RequestOptions requestOptions = GlideUtils.getRequestOptions(true)
                .placeholder(R.mipmap.img_default);
        requestOptions = requestOptions.transform(new GlideRoundTransform(dimension));
        GlideUtils.loadPicture(data.get(holder.getAdapterPosition()).getImg()
                , holder.imageView
                , requestOptions);
        // Both badges are hidden before the branch, so a recycled holder starts from a clean
        // state.
        holder.iv_tag.setVisibility(View.GONE);
        holder.iv_new.setVisibility(View.GONE);
        // The "new" flag takes precedence and hides the free badge. Otherwise a freeLimit of 1
        // picks img_mf_xm, a freeFlag of 0 picks img_mf, and any other freeFlag picks img_mf_new.
        // The badge is shown only for freeLimit 1 or a non-zero freeFlag, so img_mf is set but
        // stays hidden. Example: freeLimit 0 and freeFlag 2 show img_mf_new.
        if (data.get(position).getNewFlag() == 1) {
            holder.iv_tag.setVisibility(View.GONE);
            holder.iv_new.setVisibility(View.VISIBLE);
        } else {
            holder.iv_new.setVisibility(View.GONE);
            holder.iv_tag.setImageResource(
                    data.get(position).getFreeLimit() == 1 ? R.drawable.img_mf_xm
                            : data.get(position).getFreeFlag() == 0 ? R.drawable.img_mf : R.drawable.img_mf_new); //免费限免显示优先
            holder.iv_tag.setVisibility((data.get(position).getFreeLimit() == 1 || data.get(position).getFreeFlag() != 0) ? View.VISIBLE : View.GONE); //直播和不限免就默认不显示
        }
        holder.textView.setText(data.get(position).getName());
        // Skipped when the inflated layout has no tv_count view.
        if (holder.tv_count != null) {
            BusinessUtils.setScoreAndGather(holder.tv_count, data.get(position));
        }
        /**
         * 焦点处理
         */
        ViewHelper.setOnFocusChangeListener(holder.itemView, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                holder.tv_shader.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                holder.textView.setTextColor(hasFocus);
                // getAdapterPosition can return NO_POSITION (-1) once the item has left the
                // adapter, which makes data.get throw; the catch lets the rest of the focus
                // handling still run.
                try {
                    if (data.get(holder.getAdapterPosition()) != null
                            && !TextUtils.isEmpty(data.get(holder.getAdapterPosition()).getName())) {
                        // Focus swaps in the subtitle only when it is non-empty; losing focus
                        // restores the name.
                        holder.textView.setText(hasFocus && !TextUtils.isEmpty(data.get(holder.getAdapterPosition()).getSubTitle()) ? data.get(holder.getAdapterPosition()).getSubTitle() : data.get(holder.getAdapterPosition()).getName()); //显示诗和副标题
                        holder.textView.setMyFocus(hasFocus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.textView.setMyFocus(hasFocus);
                // The listener hears only about focus gains, not losses.
                if (hasFocus && listener != null)
                    listener.onChildFocusChange(holder.imageView, holder.getAdapterPosition());
                holder.playView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }

        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on a holder that no longer has an adapter position are dropped.
                if (listener != null && !checkList(data) && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(data.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                }
            }
        });
        AlbumVo item = data.get(position);
        // 使用code作为去重标识指纹
        if (reportedFingerprints.add(item.getCode())) {

            // Content and album fields both carry the item's code and name; the category name and
            // author type are sent empty.
            CustomBusinessInfo customBusinessInfo = new CustomBusinessInfo.Builder()
                    .setContentType("戏曲")
                    .setContentId(item.getCode())
                    .setContentTitle(item.getName())//节目名称
                    .setAlbumId(item.getCode())
                    .setAlbumName(item.getName())//专辑名称
                    .setCategoryName("")//目前没有
                    .setAuthorId(item.getArtistCode())
                    .setAuthorName(item.artistName)//艺人名称
                    .setAuthorType("")//艺人类型
                    .build();

            // Every first-seen item is reported under the ArtistList_Related key and position
            // name.
            ReportManager.getInstance().reportPv(ReportConstant.ArtistList_Related.getKey(), "",
                    ReportConstant.ArtistList_Related.getPositionName(), item.getName(), customBusinessInfo);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_horizontal, parent, false));
    }

    /**
     * view持有者
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView, iv_tag, playView, iv_new, tv_shader;
        final ScrollTextView textView;
        final TextView tv_count;

        ViewHolder(View itemView) {
            super(itemView);
            iv_tag = itemView.findViewById(R.id.iv_tag);
            iv_new = itemView.findViewById(R.id.iv_new);
            imageView = itemView.findViewById(R.id.iv_list_horizontal);
            playView = itemView.findViewById(R.id.iv_play);
            textView = itemView.findViewById(R.id.tv_list_horizontal);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_shader = itemView.findViewById(R.id.tv_shader);
        }
    }

}
