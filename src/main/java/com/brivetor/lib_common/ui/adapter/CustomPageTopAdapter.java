/*
 * Binds ElementVo images for the top section of a custom page: index 0 uses a large layout, and
 * every other index uses a half-width image layout. Each index is its own view type. Focus is
 * pinned at the edges: item 0 sends up-focus to the id from setFocusUpId and keeps left and right
 * focus on itself. Item 1 keeps left focus on itself and item 2 keeps right focus on itself.
 */
package com.brivetor.lib_common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.utils.GlideUtils;

import java.util.List;

public class CustomPageTopAdapter extends BaseNormalAdapter<ElementVo>{

    /**
     * Up-focus target for item 0; -1 equals View.NO_ID until setFocusUpId is called before
     * binding.
     */
    private int mFocusUpId = -1;

    public CustomPageTopAdapter(Context context, List<ElementVo> list, boolean isSetListener) {
        super(context, list, isSetListener);
    }
    @Override
    protected int getItemLayoutId(int viewType) {
        if (viewType == 0) {
            return R.layout.item_home_custom_1_of_1;
        }
        return R.layout.item_1_of_2_img_custom;
    }

    public void setFocusUpId(int focusUpId) {
        mFocusUpId = focusUpId;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int index) {
        return index;
    }

    @Override
    protected void convert(ViewHolder holder, ElementVo elementVo, int position) {
        ImageView  mImageView= holder.itemView.findViewById(R.id.iv_image);
        if (position == 0) {
            holder.itemView.setNextFocusUpId(mFocusUpId);
            holder.itemView.setNextFocusRightId(holder.itemView.getId());
            holder.itemView.setNextFocusLeftId(holder.itemView.getId());
        }
        if (mImageView != null){
            String imgUrl = elementVo.getImageVA();
            GlideUtils.loadPicture(imgUrl,mImageView);
        }
        // Items 1 and 2 form the pair after the large item; pinning their outer edges keeps
        // sideways focus inside the row.
        if (position == 1){
            holder.itemView.setNextFocusLeftId(holder.itemView.getId());
        }
        if (position == 2){
            holder.itemView.setNextFocusRightId(holder.itemView.getId());
        }
    }

    @Override
    protected void onItemViewFocusChange(View itemView, ElementVo elementVo, int position, boolean hasFocus) {

    }
}
