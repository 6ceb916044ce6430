/*
 * Shows StaggeredItemVo entries on top of GeneralAdapter, one colored box each. bindHolder sizes
 * each image view from the item's height and width times scale, then hands off to the superclass.
 * convert writes a label and picks the box color.
 */
package com.brivetor.lib_common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.adapter.recycler.GeneralAdapter;
import com.brivetor.lib_common.adapter.recycler.base.ViewHolder;
import com.brivetor.lib_common.ui.activity.test.StaggeredItemVo;

import java.util.List;

public class StaggeredAdapter extends GeneralAdapter {

    private int  baseSize;
    private float scale;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    @Override
    protected void convert(ViewHolder holder, Object object, int position, List payloads) {
        StaggeredItemVo item = (StaggeredItemVo) object;
        ImageView imageView = holder.getView(R.id.image_view);
        TextView textView = holder.getView(R.id.text_view);
        // The label shows the position, the item height and the item width, joined by fixed
        // separators.
        textView.setText(position + " == " + item.height + " ,, " + item.width);

        // Background color cycles through five resources by position, so position 7 gives flag 2
        // and the beige color.
        int flag = position % 5;
        if (flag == 0) {
            imageView.setBackgroundResource(R.color._084878);
        } else if (flag == 1) {
            imageView.setBackgroundResource(R.color.aqua);
        } else if (flag == 2) {
            imageView.setBackgroundResource(R.color.beige);
        } else if (flag == 3) {
            imageView.setBackgroundResource(R.color.black_66);
        } else if (flag == 4) {
            imageView.setBackgroundResource(R.color.cadetblue);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An empty data list returns -1; otherwise the superclass decides.
        if ( data.size() == 0) return -1;
        StaggeredItemVo item = (StaggeredItemVo) data.get(position);
        return super.getItemViewType(position);
    }
    @Override
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_staggered, parent, false);
        return new ViewHolder(context, inflate);
    }
    @Override
    public void bindHolder(ViewHolder holder, int viewType) {
        // The second argument is used as an index into data, not as a view type.
        StaggeredItemVo item = (StaggeredItemVo) data.get(viewType);
        ImageView imageView = holder.getView(R.id.image_view);

        ViewGroup.LayoutParams rl = imageView.getLayoutParams();
        // Height goes through scaleSize and so takes one of two values; width is only scaled.
        rl.height = (int) scaleSize(item.height * scale);
        rl.width = (int) (item.width * scale);

        imageView.setLayoutParams(rl);
        super.bindHolder(holder, viewType);
    }
    private float scaleSize(float originSize) {
        // Integer arithmetic on baseSize: for 300, maxSize is 300*2/3-20 = 180 and minSize is 100.
        // A scaled height of 180 or more becomes 180, and anything smaller becomes 100.
        float maxSize = baseSize * 2 / 3 - 20;
        float minSize = baseSize / 3;
        return originSize >= maxSize ? maxSize : minSize;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected StaggeredAdapter() {
        super(null, 0);
    }
}
