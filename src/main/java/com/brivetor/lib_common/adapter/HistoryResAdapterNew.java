/*
 * Shows a play history as a grid of entries broken up by title rows. Each HistoryItem's item type
 * decides both its view type and its span through getSpanInfo, and the adapter installs its own
 * SpanSizeLookup when attached to a GridLayoutManager. Entry holders store their bound position
 * and report clicks and menu keys to an OnHistoryActionListener, which the adapter turns into
 * calls on the OnHistoryItemListener. Each bind rebuilds the entry's focus neighbours, so the
 * first row can move up to the clear button and the right key stops before a title row or at the
 * list end.
 */
package com.brivetor.lib_common.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.e.e;
import com.brivetor.util.ImageUtil;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.application.AppManager;
import com.brivetor.lib_common.bean.HistoryResVo;
import com.brivetor.lib_common.image.ImageLoader;
import com.brivetor.lib_common.image.RoundedTransform;
import com.brivetor.lib_common.view.ScrollTextView;
import com.brivetor.library_player.constant.PlayerConstants;
import com.brivetor.process.constant.Okhttps_host;

import java.util.ArrayList;
import java.util.List;

public class HistoryResAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HistoryItem> items = new ArrayList<>();
    private OnHistoryItemListener historyListener = null;

    /**
     * View type codes equal the item types read in getSpanInfo: 1 for an entry and 4 for a title
     * row.
     */
    private static int TYPE_ITEM = 1, TYPE_TITLE = 4;
    /**
     * Span counts per kind; a title row takes four spans, an entry one.
     */
    private static int SPAN_ITEM = 1, SPAN_TITLE = 4;
    private Context context;
    private e   glideOptions;

    /**
     * Created once per adapter so that onAttachedToRecyclerView can tell whether it is already
     * installed.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return getSpanInfo(position)[1];
        }
    };

    public HistoryResAdapterNew(Context context) {
        this.context=context;
    }

    public void setHistoryListener(OnHistoryItemListener listener) {
        this.historyListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Both callbacks dereference historyListener without a null check, so setHistoryListener
        // has to be called before an entry can be clicked or get a menu key.
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.item_history_new, parent, false);
            holder = new HistoryItemHolder(view, new OnHistoryActionListener() {
                @Override
                public void onItemClick(int index) {
                    historyListener.onHistoryPlay(items.get(index).getHistoryResVo(), index);
                }

                @Override
                public void onItemMenu(int index) {
                    historyListener.onHistoryClick(items.get(index).getHistoryResVo());
                }
            });
        } else if (viewType == TYPE_TITLE) {
            View view = inflater.inflate(R.layout.item_history_title, parent, false);
            holder = new HistoryTitleHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_history_new, parent, false);
            holder = new HistoryItemHolder(view, new OnHistoryActionListener() {
                @Override
                public void onItemClick(int index) {
                    playHistory(items.get(index).getHistoryResVo(), index);
                }

                @Override
                public void onItemMenu(int index) {
                    historyListener.onHistoryClick(items.get(index).getHistoryResVo());
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Data is read by the bind position, while focus rules use getAdapterPosition(); the
        // holder also stores the position its click and key listeners report.
        if (getItemViewType(position) == TYPE_ITEM) {
            String url = getImageUrl(items.get(position).getHistoryResVo());

            HistoryItemHolder viewHolder = (HistoryItemHolder) holder;
            loadImage(viewHolder, url);
            bindName(viewHolder, items.get(position));
            viewHolder.setPosition(position);

            applyFocusRules(viewHolder, viewHolder.getAdapterPosition());
        } else {
            //显示文字
            ((HistoryTitleHolder) holder).getTitleText().setText(items.get(position).getTitle());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getSpanInfo(position)[0];
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup oldLookup = gridLayoutManager.getSpanSizeLookup();
            // A GridLayoutManager already holds a default lookup, so in practice this replaces it;
            // other layout managers are left untouched.
            if (oldLookup != null && oldLookup != spanSizeLookup) {
                gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
            }
        }
    }

    /**
     * Returns {viewType, spanSize}; an unknown item type falls back to an entry, so type 2 yields
     * {1, 1}.
     */
    private int[] getSpanInfo(int position) {
        int[] result = new int[2];
        result[0] = TYPE_ITEM;
        result[1] = SPAN_ITEM;
        HistoryItem element = items.get(position);
        if (element.getItemType() == 1) {
            result[0] = TYPE_ITEM;
            result[1] = SPAN_ITEM;
        } else if (element.getItemType() == 4) {
            result[0] = TYPE_TITLE;
            result[1] = SPAN_TITLE;
        }
        return result;
    }


    /**
     * Host callbacks: onHistoryPlay for a click on an entry and onHistoryClick for the menu key.
     */
    public interface OnHistoryItemListener {
        void onHistoryPlay(HistoryResVo vo, int position);

        void onHistoryClick(HistoryResVo vo);
    }

    private class HistoryItemHolder extends RecyclerView.ViewHolder {
        /**
         * Set by setPosition on every bind and passed on by the click and key listeners; until the
         * first bind it stays 0.
         */
        private int    position = 0;
        private       View                 root;
        private       ImageView            photoView;
        private       FrameLayout          tipLayout;
        private       OnHistoryActionListener       actionListener;
        private       ScrollTextView       titleView;

        HistoryItemHolder(View itemView, OnHistoryActionListener adapter) {
            super(itemView);
            this.actionListener = adapter;
            this.photoView = itemView.findViewById(R.id.iv_his_photo);
            this.tipLayout = itemView.findViewById(R.id.his_tip_rl);
            this.titleView = itemView.findViewById(R.id.tv_his_title);
            this.root = itemView.findViewById(R.id.gfl_mv);
            this.root.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    titleView.setMyFocus(hasFocus);
                    // The tip overlay and the title scrolling are shown only while the entry has
                    // focus.
                    tipLayout.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                }
            });
            this.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onItemClick(position);
                }
            });
            this.root.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Menu, slash and left-shift presses open the entry's menu on key down only;
                    // returning false lets the event continue to default handling.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SLASH || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
                            actionListener.onItemMenu(position);
                        }
                    }
                    return false;
                }
            });
            resetFocusIds();
        }

        public View getRoot() {
            return root;
        }

        public ImageView getPhotoView() {
            return photoView;
        }

        public ScrollTextView getTitleView() {
            return titleView;
        }

        /**
         * Clears all four directional targets so focus search decides until applyFocusRules sets
         * them.
         */
        private void resetFocusIds() {
            root.setNextFocusDownId(View.NO_ID);
            root.setNextFocusRightId(View.NO_ID);
            root.setNextFocusUpId(View.NO_ID);
            root.setNextFocusLeftId(View.NO_ID);
        }

        public void setPosition(int pos) {
            position = pos;
        }

    }


    private class HistoryTitleHolder extends RecyclerView.ViewHolder {
        //日期分类
        TextView titleText;
        //文字布局
        RelativeLayout titleLayout;

        HistoryTitleHolder(View itemView) {
            super(itemView);
            //显示文字
            titleText = itemView.findViewById(R.id.tv_text);
            //文字布局
            titleLayout = itemView.findViewById(R.id.his_title);
            // The title layout is made non-focusable so that D-pad movement passes over it.
            titleLayout.setFocusable(false);
        }

        public TextView getTitleText() {
            return titleText;
        }
    }


    /**
     * Plays the item at pos through the current activity's page helper, or does nothing when there
     * is no current activity. Progress is multiplied by 1000, so 90 is passed as 90000.
     */
    private void playHistory(HistoryResVo vo, int pos) {
        Activity activity = AppManager.getInstance().getCurrentActivity();
        if (activity == null)
            return;
        AppCommon.getInstance().getPageHelper(activity).play(PlayerConstants.PLAY_TYPE,
                PlayerConstants.PLAY_TYPE, items.get(pos).getCode(), items.get(pos).getHistoryResVo().getProcess() * 1000, 1);
    }

    private String getImageUrl(HistoryResVo vo) {
        String img = vo.getImage();
        String url;
        // A null or empty image path becomes "" so the prefixing below is skipped.
        if (TextUtils.isEmpty(img))
            url = "";
        else
            url = img;
        // Non-empty paths that do not start with "http" get the image host prefix, for example "a/b.jpg"
        // becomes Host_img + "a/b.jpg".
        return !url.isEmpty() && !url.startsWith("http") ? Okhttps_host.Host_img + url : url;
    }

    private void loadImage(@NonNull HistoryItemHolder holder, String url) {
        float roundRadius = (int) context.getResources().getDimension(R.dimen.width_5);
        // Options are built on the first call and shared by all later loads; the radius computed
        // on later calls goes unused.
        if (glideOptions == null) {
            glideOptions = ImageLoader.createOptions(true)
                    .a(R.mipmap.img_default)
                    .a(new RoundedTransform(roundRadius));
        }
        ImageLoader.loadImage(url, holder.getPhotoView(), glideOptions);
    }

    private void bindName(@NonNull HistoryItemHolder holder, HistoryItem item) {
        String artist = item.getHistoryResVo().getArtistName();
        String name = item.getHistoryResVo().getName();
        // Joins as "name-artist", so "Song" and "Band" give "Song-Band"; an empty name shows only
        // the artist, and an empty artist leaves the name as it is.
        if (!TextUtils.isEmpty(artist)) {
            if (TextUtils.isEmpty(name))
                name = artist;
            else
                name = String.format("%s-%s", name, artist);
        }
        holder.getTitleView().setText(name);
    }

    public void setItems(List<HistoryItem> list) {
        // The list is emptied and notified before being refilled; a null list leaves the adapter
        // empty after the second notify.
        items.clear();
        notifyDataSetChanged();
        if(null != list) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    private void resetFocus(HistoryItemHolder vh) {
        vh.getRoot().setNextFocusDownId(View.NO_ID);
        vh.getRoot().setNextFocusRightId(View.NO_ID);
        vh.getRoot().setNextFocusUpId(View.NO_ID);
        vh.getRoot().setNextFocusLeftId(View.NO_ID);
    }

    /**
     * The period comes from the first item only and has to be non-null because equals is called on
     * it. For each of the three known periods, positions 1 to 4 get history_clear as their up
     * target; position 0 and any other period get none.
     */
    private void applyFocusRules(HistoryItemHolder vh, int pos) {
        //焦点设置
        resetFocus(vh);
        //如果是第一行
        String type = items.get(0).getPeriod();
        if (type.equals("today")) {
            if (pos <= 4 && pos != 0){
                vh.getRoot().setNextFocusUpId(R.id.history_clear);
            }
        } else if (type.equals("week")) {
            if (pos <= 4 && pos != 0){
                vh.getRoot().setNextFocusUpId(R.id.history_clear);
            }
        } else if (type.equals("longer")) {
            if (pos <= 4 && pos != 0){
                vh.getRoot().setNextFocusUpId(R.id.history_clear);
            }
        }
        if (pos == 1) {
            ImageUtil.setupView(vh.getRoot());
        }

        //如果是最后一项
        if (items.size() - pos == 1) {
            // The last entry points right at its own id so the right key goes nowhere; in [title,
            // a, b], entry b at position 2 is held.
            vh.getRoot().setNextFocusRightId(vh.getRoot().getId());
        }

        //如果下一个是标签
        if (items.size() > pos + 1) {
            // An entry just before a title row is held the same way: in [title, a, b, title, c],
            // entry b at position 2 stops there.
            if (items.get(pos + 1).getItemType() == 4) {
                vh.getRoot().setNextFocusRightId(vh.getRoot().getId());
            }
        }

    }

    public boolean isTodayAt(int position) {
        // Positions at or past the list size return false instead of throwing.
        if (items.size() > position)
            return "today".equals(items.get(position).getPeriod());
        else
            return false;
    }

    public boolean isWeekAt(int position) {
        if (items.size() > position)
            return "week".equals(items.get(position).getPeriod());
        else
            return false;
    }

    /**
     * Link between an entry holder and the adapter, carrying only the position that was clicked or
     * got a menu key.
     */
    public interface OnHistoryActionListener {
        void onItemClick(int pos);
        void onItemMenu(int pos);
    }
}
