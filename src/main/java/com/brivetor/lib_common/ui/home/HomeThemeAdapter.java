/*
 * Binds page elements into focusable TV grid items that show a rounded cover and an optional
 * caption. Focus changes are forwarded to a HomeItemListener, when one is set, together with the
 * section index. A click opens the element through the app's common navigation and then records it
 * by filling in the hosting activity's PageOnclickRecordBean. Both click steps cast the context to
 * BaseActivity.
 */
package com.brivetor.lib_common.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.d.h;
import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.ui.adapter.recycler.base.ViewHolder;
import com.brivetor.lib_common.utils.RoundedCornersTransform;
import com.brivetor.lib_common.utils.ImageLoader;
import com.brivetor.lib_common.view.ScrollTextView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class HomeThemeAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ElementVo> elements;
    private HomeItemListener listener;
    private int sectionIndex;//所在索引

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NotNull
    public ViewHolder createHolder(@NotNull ViewGroup parent, int viewType) {
        return ViewHolder.create(parent.getContext(), null, R.layout.item_home_theme_item);
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    public void bindHolder(@NotNull ViewHolder holder, final int position) {
        final ElementVo elementVo = elements.get(position);
        View container = holder.findView(R.id.gfl_container);
        //重置左右焦点
        container.setNextFocusLeftId(-1);
        container.setNextFocusRightId(-1);
        if (position == 0) {
            container.setNextFocusLeftId(R.id.gfl_container);
        }else if(position==4){
            container.setNextFocusRightId(R.id.gfl_container);
        }
        ImageView ivCover = holder.findView(R.id.image_view);
        TextView tvName = holder.findView(R.id.tv_name);
        // The caption comes from the element's image description and is hidden when that value is
        // null or empty.
        if (TextUtils.isEmpty(elementVo.getImgDesA())) {
            tvName.setVisibility(View.GONE);
        } else {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(elementVo.getImgDesA());
        }

        // The width_5 dimension is truncated to whole pixels and used as the cover's corner
        // radius, with img_default also passed into the options.
        float corner = (int) context.getResources().getDimension(R.dimen.width_5);
        h requestOptions = ImageLoader.getOptions(true)
                .a(R.mipmap.img_default)
                .a(new RoundedCornersTransform(corner));
        ImageLoader.load(elementVo.getImageVA(), ivCover, requestOptions);

        container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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
                // The element is read again at click time using the bind-time position; a null
                // entry does nothing.
                ElementVo item=elements.get(position);
                if (item != null) {
                    // Navigation takes the element's type, value and resource type.
                    AppCommon.getInstance().getBaseCommon((BaseActivity) context)
                            .openElement(item.getEleType(), item.getEleValue(), item.getResType());
                    // The bean obtained from the activity is overwritten field by field on each
                    // click before it is recorded. The button name appends position + 2, so the
                    // first item gives the suffix 2.
                    PageOnclickRecordBean pageOnclickRecordBean = ((BaseActivity) context).getPageOnclickRecordBean();
                    pageOnclickRecordBean.setButtonName("lyh0103" + (position + 2)+"");
                    pageOnclickRecordBean.setPosition(position);
                    pageOnclickRecordBean.setButtonByName("专题区");
                    pageOnclickRecordBean.setValue(item.getEleValue());
                    pageOnclickRecordBean.setType(item.getEleType());
                    ((BaseActivity) context).baseRecorder.recordPageClick(pageOnclickRecordBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return elements == null ? 0 : elements.size();
    }
}
