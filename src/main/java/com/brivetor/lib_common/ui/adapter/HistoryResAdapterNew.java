/*
 * Shows watch history in a RecyclerView as a mix of header rows and image cards, driven by
 * hisList. spanSizeAndType maps each item's type to both its view type and its grid span, and
 * onAttachedToRecyclerView installs that span lookup so a header fills a 4-column row. Binding
 * loads the cover, sets the title and free tags, and sets explicit D-pad focus targets for each
 * card. Clicks and menu keys go from the holder through HistoryEventListener to the
 * HistoryKeyMenu, so setHistoryKeyMenu must be called before cards are used. resetData replaces
 * the whole list.
 */
package com.brivetor.lib_common.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.utils.BusinessUtils;
import com.brivetor.lib_common.utils.GlideRoundTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.ScrollTextView;
import com.brivetor.process.constant.Okhttps_host;

import com.brivetor.lib_common.constant.SectType;

import java.util.ArrayList;
import java.util.List;

public class HistoryResAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns 4 for items whose type is 4 and 1 for every other item, so these two
     * constants cover every view type the adapter produces.
     */
    private static final int view_type_1 = 1;
    private static final int view_type_title = 4;

    private final Context mContext;
    private final List<HisResObj> hisList = new ArrayList<>();

    /**
     * Built lazily on the first loadImage call and reused for every row afterwards.
     */
    private RequestOptions options;

    /**
     * Receives play and menu callbacks; it stays null until setHistoryKeyMenu, and card clicks and
     * menu keys call it without a null check.
     */
    private HistoryKeyMenu historyKeyMenu=null;



    /**
     * View id that first-row cards move to on D-pad up; -1 leaves the choice to the default focus
     * search.
     */
    private int mFocusUpId = -1;

    public HistoryResAdapterNew(Context mContext) {
        this.mContext = mContext;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        View view;
        HistoryEventListener eventListener;
        // Card rows: a click plays the album through onHistoryPlay with its adapter position, and
        // a menu key opens onHistoryKeyMenu.
        if (viewType == view_type_1) {
            view = inflater.inflate(R.layout.item_history_new, parent, false);
            eventListener = new HistoryEventListener() {
                @Override
                public void onItemClick(int pos) {
                    historyKeyMenu.onHistoryPlay(hisList.get( pos).getAlbumVo(),pos);
                }

                @Override
                public void onItemKeyMenu(int pos) {
                    historyKeyMenu.onHistoryKeyMenu(hisList.get(pos ).getAlbumVo());
                }
            };
            holder = new ViewHolderImage(view, eventListener);
        } else if (viewType == view_type_title) {
            view = inflater.inflate(R.layout.item_history_title, parent, false);
            holder = new ViewHolderTitle(view);
        } else {
            view = inflater.inflate(R.layout.item_history_new, parent, false);
            eventListener = new HistoryEventListener() {
                @Override
                public void onItemClick(int pos) {
                    onItemClickImpl(pos);
                }

                @Override
                public void onItemKeyMenu(int pos) {
                    historyKeyMenu.onHistoryKeyMenu(hisList.get(pos ).getAlbumVo());
                }
            };

            holder = new ViewHolderImage(view, eventListener);
        }
        return holder;
    }

    private String getImageUrl(AlbumVo sect) {
        String img = sect.getImg();
        String imgUrl = img;
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "";
        }

        if (!imgUrl.startsWith("http")) {
            imgUrl = Okhttps_host.Host_img + imgUrl;
        }
        return imgUrl;
    }

    private void loadImage(@NonNull ViewHolderImage holder, String urlPath) {
        // The corner radius comes from the width_5 dimension, but it is applied only when options
        // is first built, so later calls reuse that first transform.
        int roundMargin = (int) mContext.getResources().getDimension(R.dimen.width_5);
        if (options == null)
            options = GlideUtils.getRequestOptions(true)
                    .placeholder(R.mipmap.img_default)
                    .transform(new GlideRoundTransform(roundMargin));
        GlideUtils.loadPicture(urlPath, holder.getmImageView(), options);
    }

    //点击历史数据的播放
    private void onItemClickImpl(int pos) {
        Activity activity = ActivityListManager.getInstance().currentActivity();
        // Without a current activity nothing is opened. The stored progress is multiplied by 1000
        // before it is passed on, so 90 becomes 90000.
        if (activity == null)
            return;
        AppCommon.getInstance().getBaseCommon(activity)
                .openVideoActivity(SectType.type_history, SectType.type_history,
                        hisList.get( pos).getPlayAddress(), hisList.get(pos ).getResVo().getProcess() * 1000, 1);
    }

    private void setMvTitle(@NonNull ViewHolderImage holder, HisResObj obj) {

        String name = obj.getAlbumVo().getName();
        holder.getmTextView().setText(name);
        // The listener captures this holder and item at bind time, so each bind installs a
        // listener for the item now shown.
        ViewHelper.setOnFocusChangeListener(holder.getmFrameLayout(), new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The shader overlay shows only while the card is unfocused.
                holder.tv_shader.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                holder.getmTextView().setTextColor(hasFocus);
                try {
                    if (obj.getAlbumVo() != null && !TextUtils.isEmpty(obj.getAlbumVo().getName())) {
                        // A focused card with a non-empty subtitle shows the subtitle; an
                        // unfocused card, or one without a subtitle, shows the name.
                        holder.getmTextView().setText(hasFocus != true || TextUtils.isEmpty(obj.getAlbumVo().getSubTitle())
                                ? obj.getAlbumVo().getName() : obj.getAlbumVo().getSubTitle());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.getmTextView().setMyFocus(hasFocus);
            }
        });
    }



    /**
     * Holder for header rows; the layout is made non-focusable so D-pad navigation passes over
     * headers.
     */
    private class ViewHolderTitle extends RecyclerView.ViewHolder {

        final RelativeLayout mLayout;
        TextView tv_text;

        ViewHolderTitle(View itemView) {
            super(itemView);
            tv_text = itemView.findViewById(R.id.tv_text);
            mLayout = itemView.findViewById(R.id.his_title);
            mLayout.setFocusable(false);
        }

        TextView getTv_text() {
            return tv_text;
        }
    }

    /**
     * Holder for card rows; the listeners are set once in the constructor and read curPos when an
     * event fires, so each bind must refresh curPos through setCurPos.
     */
    private class ViewHolderImage extends RecyclerView.ViewHolder {

        private final View mFrameLayout;
        private ImageView mImageView;
        private ScrollTextView mTextView;
        private ImageView ivTag;
        private FrameLayout tipRl;
        private TextView tvCount;
        private ImageView tv_shader;
        private final HistoryEventListener eventListener;
        private int curPos = 0;

        ViewHolderImage(View itemView, HistoryEventListener listener) {
            super(itemView);
            eventListener = listener;
            mImageView = itemView.findViewById(R.id.iv_his_photo);
            ivTag = itemView.findViewById(R.id.iv_tag);
            tipRl = itemView.findViewById(R.id.his_tip_rl);
            mTextView = itemView.findViewById(R.id.tv_his_title);
            tvCount = itemView.findViewById(R.id.tv_count);
            mFrameLayout = itemView.findViewById(R.id.gfl_mv);
            tv_shader = itemView.findViewById(R.id.tv_shader);

            mFrameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventListener.onItemClick(curPos);
                }
            });

            mFrameLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down of MENU, SLASH or SHIFT_LEFT is consumed; every other key
                    // returns false so normal navigation still works.
                    if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SLASH || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT)) {
                        eventListener.onItemKeyMenu(curPos);
                        return  true;
                    }

                    return false;
                }
            });

            // Starts with no explicit neighbours; setNextFocus sets the targets per position on
            // each bind.
            clearNextFocusId();
        }

        void setCurPos(int curPos) {
            this.curPos = curPos;
        }

        private void clearNextFocusId() {
            mFrameLayout.setNextFocusDownId(-1);
            mFrameLayout.setNextFocusRightId(-1);
            mFrameLayout.setNextFocusUpId(-1);
            mFrameLayout.setNextFocusLeftId(-1);
        }

        View getmFrameLayout() {
            return mFrameLayout;
        }

        ImageView getmImageView() {
            return mImageView;
        }

        ScrollTextView getmTextView() {
            return mTextView;
        }

    }

    /**
     * Returns the second element of spanSizeAndType: 4 for headers and 1 for cards.
     */
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            int spanCount[] = spanSizeAndType(position);
            return spanCount[1];
        }
    };

    //描述每个位置的列数和类型
    private int[] spanSizeAndType(int position) {
        // Index 0 is the view type and index 1 the span size, so type 4 yields {4, 4} and any
        // other type yields {1, 1}.
        int[] spanCount = new int[]{1, 1};
        if (hisList.get( position).getType() == 4) {
            spanCount[0] = 4;
            spanCount[1] = 4;
        }
        return spanCount;
    }

    @Override
    public int getItemViewType(int position) {
        int spanCount[] = spanSizeAndType(position);
        return spanCount[0];
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The lookup is replaced only when the RecyclerView already has a GridLayoutManager with a
        // different lookup, so the layout manager must be set before the adapter. Otherwise
        // headers occupy a single column.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup spanSizeLookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
            if (spanSizeLookup != null && spanSizeLookup != this.spanSizeLookup)
                ((GridLayoutManager) layoutManager).setSpanSizeLookup(this.spanSizeLookup);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == view_type_1) {
            AlbumVo albumVo = hisList.get(position).getAlbumVo();
            String urlPath = getImageUrl(albumVo);
            ViewHolderImage viewHolder = (ViewHolderImage) holder;

            loadImage(viewHolder, urlPath);
            setMvTitle(viewHolder, hisList.get(position));

            // freeLimit 1 picks img_mf_xm; otherwise freeFlag 0 picks img_mf and any other
            // freeFlag picks img_mf_new.
            viewHolder.ivTag.setImageResource(hisList.get( position).getAlbumVo().getFreeLimit() == 1 ? R.drawable.img_mf_xm
                    : (hisList.get(position).getAlbumVo().getFreeFlag() == 0 ? R.drawable.img_mf : R.drawable.img_mf_new));
            // The tag is visible only when freeLimit is 1 or freeFlag is non-zero. For example,
            // freeLimit 0 with freeFlag 0 hides the tag, even though img_mf was just set.
            viewHolder.ivTag.setVisibility(hisList.get(position ).getAlbumVo().getFreeLimit() == 1 || hisList.get(position).getAlbumVo().getFreeFlag() != 0 ? View.VISIBLE : View.GONE);

            // Raises the tag above its siblings so the cover image cannot hide it.
            viewHolder.ivTag.bringToFront();

            // The count is cleared when totalNum is 0 or less, so a recycled view does not keep
            // the previous item's count.
            if (hisList.get(position).getAlbumVo().getTotalNum() > 0) {
                BusinessUtils.setScoreAndGather(viewHolder.tvCount, albumVo);
            } else {
                viewHolder.tvCount.setText("");
            }
            viewHolder.setCurPos(position);
            setNextFocus(viewHolder, holder.getAdapterPosition());
        } else {
            ViewHolderTitle viewHolder = (ViewHolderTitle) holder;
            viewHolder.getTv_text().setText(hisList.get( position).getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return hisList.size();
    }

    /**
     * The list is emptied and notified before the new items are copied in. A null argument leaves
     * the adapter empty, and the caller's list itself is not retained.
     */
    public void resetData(List<HisResObj> extraData) {
        hisList.clear();
        this.notifyDataSetChanged();
        if (extraData != null) {
            hisList.addAll(extraData);
        }

        this.notifyDataSetChanged();
    }

    public void setFocusUpId(int mFocusUpId) {
        this.mFocusUpId = mFocusUpId;
    }



    /**
     * /4列进行的匹配
     */
    private void setNextFocus(ViewHolderImage holder, int pos) {
        // Clears the targets the holder got for an earlier position, because a recycled holder
        // still carries them.
        outerClearFocus(holder);
        // Positions 1 to 4 get mFocusUpId as their up target. For example, with a header at 0,
        // these are the four cards of the first grid row, and pressing up moves to the view set
        // through setFocusUpId.
        if(pos>4 || pos==0) {}
        else {
            //设置第一排的向上的指向
            holder.getmFrameLayout().setNextFocusUpId(mFocusUpId);
        }
        // With 10 items, position 9 gives 10 - 9 == 1, so right points back at the card itself and
        // focus stays put.
        if (hisList.size() - pos == 1)//最后一个
            holder.getmFrameLayout().setNextFocusRightId(holder.getmFrameLayout().getId());
        // A card followed by a header ends its row early, so pressing right also stays on that
        // card instead of jumping to the next group.
        if (hisList.size() > pos + 1 && hisList.get(pos + 1).getType() == 4)//最后一列
            holder.getmFrameLayout().setNextFocusRightId(holder.getmFrameLayout().getId());
    }

    //清除holder的焦点上下左右的焦点，一般设置屏蔽
    private void outerClearFocus(ViewHolderImage holder) {
        // -1 restores default focus search in all four directions.
        holder.getmFrameLayout().setNextFocusDownId(-1);
        holder.getmFrameLayout().setNextFocusRightId(-1);
        holder.getmFrameLayout().setNextFocusUpId(-1);
        holder.getmFrameLayout().setNextFocusLeftId(-1);
    }


    /*
    /点击查询是否是今天或者最近访问的视图
     */
    public boolean isToday(int position) {
        // Any position at or beyond the list size gives false; the position must not be negative,
        // because the list lookup would throw.
        if (hisList.size() > position) {
            return "today".equals(hisList.get( position).getTimeType());
        } else {
            return false;
        }
    }

    /**
     * Same range check as isToday, matching timeType "week".
     */
    public boolean isWeek(int position) {
        if (hisList.size() > position) {
            return "week".equals(hisList.get( position).getTimeType());
        } else {
            return false;
        }
    }

    public void setHistoryKeyMenu(HistoryKeyMenu historyKeyMenu) {
        this.historyKeyMenu = historyKeyMenu;
    }



    /**
     * Returns the album only for in-range items of type 1; headers, other types and out-of-range
     * positions give null.
     */
    public AlbumVo getAlbumVo(int curPos) {
        if (curPos >= 0 && curPos < hisList.size()) {
            HisResObj obj = hisList.get(curPos );
            if (obj != null && obj.getType() == 1)
                return obj.getAlbumVo();
        }
        return null;
    }

    /**
     * Returns the adapter's own backing list, so any change made through it is not reported to the
     * RecyclerView unless the caller notifies.
     */
    public List<HisResObj> getHisList() {
        return hisList;
    }

    /*******************************点击事件接口集合*******************************/
    public interface HistoryKeyMenu {
        void onHistoryKeyMenu(AlbumVo pos);
        /**
         * From a card click, the second argument receives the item's adapter position.
         */
        void onHistoryPlay(AlbumVo pos, int playSourceType);
    }

    /**
     * Internal bridge that lets a holder pass its current position back to the adapter.
     */
    interface HistoryEventListener {
        void onItemClick(int pos);
        void onItemKeyMenu(int pos);
    }

}
