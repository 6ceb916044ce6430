/*
 * Binds a list of AlbumVo items to RecyclerView cells. Each cell shows a rounded poster loaded
 * through Glide, the item name, a free-tag badge and a count line. Every bind re-attaches click,
 * key and focus listeners, which forward to optional external listeners with the bound position.
 * All content lives in one internal list: resetData and addData notify the RecyclerView, while
 * setData and clearData do not, so callers must notify after those two. Binding also reads the
 * host fragment's activity, as TagListActivity, and its "pos" argument to route upward focus to a
 * tab.
 */
package com.brivetor.lib_common.ui.collect;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.ui.activity.TagListActivity;
import com.brivetor.lib_common.ui.collect.adapter.IOnItemFocusChangeListener;
import com.brivetor.lib_common.ui.collect.adapter.IOnItemKeyListener;
import com.brivetor.lib_common.ui.collect.adapter.onItemClickListener;
import com.brivetor.lib_common.utils.BusinessUtils;
import com.brivetor.lib_common.utils.GlideRoundTransform;
import com.brivetor.lib_common.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

public class TagListAdapter extends RecyclerView.Adapter {

    /**
     * The single backing list. getAlbumVo hands it out directly, so outside changes alter what the
     * adapter shows without any notification.
     */
    private final List<AlbumVo> mResVos = new ArrayList<>();

    /**
     * Supplies the Context for dimensions and the activity and arguments read during binding, so
     * the fragment must be attached whenever a bind runs.
     */
    private Fragment fragment;

    public TagListAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycle_collect, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The listeners capture the position they were bound with, so they are replaced on every
        // bind to keep that index current.
        setItemOnClick(myViewHolder.itemView, position);
        setItemOnKey(myViewHolder.itemView, position);
        setItemOnFocusChange(myViewHolder.itemView, position);
        // Items past the end of mResVos, or null ones, get a blank image and empty text.
        if (mResVos.size() > position && mResVos.get(position) != null) {
            AlbumVo data = mResVos.get(position);
            // An empty image URL skips loading entirely and leaves the ImageView's current content
            // as it is.
            if (data != null && !TextUtils.isEmpty(data.getImg())) {
                // The radius is truncated to whole pixels by the int cast before it becomes a
                // float again, e.g. a 5.6px dimension gives a radius of 5.0.
                float width = (int)fragment.getContext().getResources().getDimension(R.dimen.width_5);
                RequestOptions options = GlideUtils.getRequestOptions(true)
                        .placeholder(R.mipmap.img_default)
                        .transform(new GlideRoundTransform(width));
                GlideUtils.loadPicture(data.getImg(), myViewHolder.imageView, options);
            }
            if (data != null && !TextUtils.isEmpty(data.getName())) {
                myViewHolder.textView.setText(data.getName());
            }

            // freeLimit 1 picks img_mf_xm whatever freeFlag is. Otherwise freeFlag 0 picks img_mf
            // and any other value picks img_mf_new. For example, freeLimit 0 with freeFlag 2 gives
            // img_mf_new.
            myViewHolder.ivFreeTag.setImageResource(data.getFreeLimit() == 1 ? R.drawable.img_mf_xm :
                    (data.getFreeFlag() == 0 ?
                            R.drawable.img_mf : R.drawable.img_mf_new));
            // The badge is hidden exactly when freeLimit is not 1 and freeFlag is 0, which is the
            // img_mf case. Every other combination shows it.
            myViewHolder.ivFreeTag.setVisibility(data.getFreeLimit() != 1 && data.getFreeFlag() == 0 ? View.GONE : View.VISIBLE);
            // Raises the badge above its siblings in the parent so the poster does not cover it.
            myViewHolder.ivFreeTag.bringToFront();

            //设置集数或者分数
            if (data.getTotalNum() > 0) {
                BusinessUtils.setScoreAndGather(myViewHolder.tvCount, data);
            }
        } else {
            // Resource id 0 clears the ImageView's drawable.
            myViewHolder.imageView.setImageResource(0);
            myViewHolder.textView.setText("");
        }
        // Up from any cell goes to the tab child whose index comes from the fragment's "pos"
        // argument. This needs the activity to be a TagListActivity and the arguments to be
        // non-null.
        holder.itemView.setNextFocusUpId(((TagListActivity) fragment.getActivity()).tabView.getChildId(fragment.getArguments().getInt("pos")));
        // Matches positions 0, 4, 8 and so on. For those cells, left focus from rfMain is pointed
        // at the id main.
        if (position % 4 == 0) {
            myViewHolder.rfMain.setNextFocusLeftId(R.id.main);
        }
    }

    @Override
    public int getItemCount() {
        return mResVos.size();
    }

    /**
     * Giving each position its own view type stops RecyclerView from sharing holders between
     * positions, so each position gets its own inflated view.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Replaces the whole content. The list must be non-null, because addAll throws on null.
     */
    public void resetData(List<AlbumVo> list) {
        mResVos.clear();
        mResVos.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Null or empty input clears the list; anything else is appended rather than replacing. The
     * RecyclerView is not notified, so the caller must do it.
     */
    public void setData(List<AlbumVo> list) {
        if (list == null || list.isEmpty()) {
            mResVos.clear();
        } else {
            mResVos.addAll(list);
        }
    }

    /**
     * Null input is ignored. Otherwise the items are appended and a full redraw is triggered.
     */
    public void addData(List<AlbumVo> list) {
        if (list == null) return;
        mResVos.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the RecyclerView, so the caller must do it.
     */
    public void clearData() {
        mResVos.clear();
    }

    public List<AlbumVo> getAlbumVo() {
        return mResVos;
    }

    private onItemClickListener<AlbumVo> mOnItemClickListener;

    private IOnItemKeyListener mOnItemKeyListener;

    private IOnItemFocusChangeListener mOnItemFocusChangeListener;

    public void setItemOnClickListener(onItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setItemOnKeyListener(IOnItemKeyListener listener) {
        this.mOnItemKeyListener = listener;
    }

    public void setOnItemFocusChangeListener(IOnItemFocusChangeListener listener) {
        this.mOnItemFocusChangeListener = listener;
    }

    private void setItemOnClick(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The item is looked up at click time, so it reflects whatever the list holds
                    // at that index now.
                    mOnItemClickListener.onItemClick(position, mResVos.get(position));
                }
            }
        });
    }

    private void setItemOnKey(View view, final int position) {
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (mOnItemKeyListener != null) {
                    // The listener's return value decides whether the key is consumed. Returning
                    // false, as when no listener is set, lets default focus handling go ahead.
                    return mOnItemKeyListener.onItemKey(position, keyCode, event);
                }
                return false;
            }
        });
    }

    private void setItemOnFocusChange(View view, final int position) {
        // Goes through ViewHolder's helper rather than the View setter. The callback passes the
        // view and focus state, but not the position.
        ViewHelper.setOnFocusChangeListener(view, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mOnItemFocusChangeListener != null) {
                    mOnItemFocusChangeListener.onItemFocusChange(v, hasFocus);
                }
            }
        });
    }

    /**
     * Looks up the child views once per inflated item so binding does not search the layout again.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        final ImageView imageView;
        final ImageView ivFreeTag;
        final TextView textView;
        final TextView tvCount;
        final RoundedFrameLayout rfMain;

        MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            ivFreeTag=itemView.findViewById(R.id.iv_tag);
            textView = itemView.findViewById(R.id.tv_text);
            tvCount = itemView.findViewById(R.id.tv_count);
            rfMain = itemView.findViewById(R.id.main);
        }
    }
}
