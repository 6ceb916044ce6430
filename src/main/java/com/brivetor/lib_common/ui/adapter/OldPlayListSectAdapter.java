/*
 * Renders play-list section rows. Each row has a name, a playing indicator and an icon chosen by
 * comparing the name with localized strings. The selected look and the playing indicator come from
 * two separate flags, isClick and isSelected, so a row can be highlighted without the indicator,
 * or the reverse.
 */
package com.brivetor.lib_common.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common.bean.vo.SectVo;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.utils.ViewUtils;

import java.util.List;

/**
 * <p>Description  : 播放List栏目适配器
 */
public class OldPlayListSectAdapter extends BaseNormalAdapter<SectVo> {
    public OldPlayListSectAdapter(Context context, List<SectVo> datas, boolean useDiff, boolean haveHeader) {
        super(context, datas, useDiff, haveHeader);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_old_play_list_sect;
    }

    @Override
    public int getItemViewType(int position) {
        // Per-position view types keep each row's holder separate from the others.
        return position;
    }

    @Override
    protected void onItemViewFocusChange(View itemView, SectVo data, int position, boolean hasFocus) {

    }

    @Override
    protected void convert(ViewHolder holder, SectVo sectVo, int position) {
        ViewUtils.generateViewId(holder.itemView);
        TextView tvName = holder.itemView.findViewById(R.id.tv_name);
        ImageView ivPlaying = holder.itemView.findViewById(R.id.iv_playing);
        ImageView ivSect = holder.itemView.findViewById(R.id.iv_sect);
        if (sectVo != null) {
            // The highlight follows isClick, while the indicator on the next line follows
            // isSelected.
            holder.itemView.setSelected(sectVo.isClick());
            ivPlaying.setVisibility(sectVo.isSelected() ? View.VISIBLE : View.GONE);
            GlideUtils.loadGif(ivPlaying, R.drawable.yybd_xz, false);
            tvName.setText(sectVo.getName());
            Resources resources = holder.itemView.getResources();
            // Names are compared with the current locale's history and favourite strings; any
            // other name, null included, hides the icon.
            if (resources.getString(R.string.history).equals(sectVo.getName())) {
                ivSect.setVisibility(View.VISIBLE);
                ivSect.setBackground(resources.getDrawable(R.drawable.icon_play_list_his));
            } else if (resources.getString(R.string.favourite).equals(sectVo.getName())) {
                ivSect.setVisibility(View.VISIBLE);
                ivSect.setBackground(resources.getDrawable(R.drawable.icon_play_list_collect));
            } else {
                // Hidden explicitly so a rebound holder does not keep an icon from an earlier
                // section.
                ivSect.setVisibility(View.GONE);
            }
        }
    }
}
