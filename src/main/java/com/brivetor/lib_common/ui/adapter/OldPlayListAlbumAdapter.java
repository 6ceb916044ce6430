/*
 * Shows albums as focusable rows. Each row has a name and optional free, new and now-playing
 * markers, set from the album's flags and its selection. convert sizes the name from the markers
 * that are visible: full width when none shows, a fixed width_400 otherwise, so the markers have
 * room. Focus changes are passed to the name view, and each row's right-focus points back at
 * itself.
 */
package com.brivetor.lib_common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.NullBgScrollTextView;
import com.brivetor.utils.ViewUtils;

import java.util.List;

/**
 * <p>Description  : 老年人List的Album
 */
public class OldPlayListAlbumAdapter extends BaseNormalAdapter<AlbumVo> {
    public OldPlayListAlbumAdapter(Context context, List<AlbumVo> datas, boolean useDiff, boolean haveHeader) {
        super(context, datas, useDiff, haveHeader);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_old_play_list_album;
    }

    @Override
    public int getItemViewType(int position) {
        // A unique view type per position keeps holders from being shared between rows.
        return position;
    }

    @Override
    protected void convert(ViewHolder holder, AlbumVo albumVo, int position) {
        // Runs before getId is read a few lines below, where the item's own id becomes its
        // right-focus target.
        ViewUtils.generateViewId(holder.itemView);
        TextView tvName = holder.itemView.findViewById(R.id.tv_name);
        TextView tvFree = holder.itemView.findViewById(R.id.tv_free);
        TextView tvNew = holder.itemView.findViewById(R.id.tv_new);
        ImageView ivPlaying = holder.itemView.findViewById(R.id.iv_playing);
        // Right-focus on itself keeps D-pad right from leaving the list from any row.
        holder.itemView.setNextFocusRightId(holder.itemView.getId());
        if (albumVo != null) {
            // Both the selected state and the playing indicator follow isSelect, so the chosen
            // album is marked both ways.
            holder.itemView.setSelected(albumVo.isSelect());
            ivPlaying.setVisibility(albumVo.isSelect() ? View.VISIBLE : View.GONE);
            // The animated indicator is loaded on every bind, including when it is hidden.
            GlideUtils.loadGif(ivPlaying, R.drawable.yybd_xz, false);
            tvName.setText(albumVo.getName());
            // A flag of exactly 1 shows its marker; any other value hides it.
            tvFree.setVisibility(albumVo.getFreeFlag() == 1 ? View.VISIBLE : View.GONE);
            tvNew.setVisibility(albumVo.getNewFlag() == 1 ? View.VISIBLE : View.GONE);
            // 无标识 拉伸
            if (tvFree.getVisibility() == View.GONE
                    && tvNew.getVisibility() == View.GONE
                    && ivPlaying.getVisibility() == View.GONE) {
                // Example: freeFlag 0, newFlag 0 and not selected leave all three markers gone, so
                // the name takes MATCH_PARENT; if any one marker shows, the name is limited to
                // width_400. The cast requires the name's parent to be a LinearLayout.
                LinearLayout.LayoutParams layoutParamsSn = (LinearLayout.LayoutParams) tvName.getLayoutParams();
                layoutParamsSn.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParamsSn.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tvName.setLayoutParams(layoutParamsSn);
            } else { //约束
                // Width is set in both branches, so a rebound row never keeps the width from an
                // earlier binding.
                LinearLayout.LayoutParams layoutParamsSn = (LinearLayout.LayoutParams) tvName.getLayoutParams();
                layoutParamsSn.width = (int) holder.itemView.getResources().getDimension(R.dimen.width_400);
                layoutParamsSn.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tvName.setLayoutParams(layoutParamsSn);
            }
        }
    }

    @Override
    protected void onItemViewFocusChange(View itemView, AlbumVo data, int position, boolean hasFocus) {
        // The null check skips item layouts that have no tv_name view.
        NullBgScrollTextView tvName = itemView.findViewById(R.id.tv_name);
        if (tvName != null) {
            tvName.setMyFocus(hasFocus);
        }
    }
}
