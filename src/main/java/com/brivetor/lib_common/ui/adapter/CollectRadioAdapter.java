/*
 * Lists collected radio albums as rows showing the album name and artist, and opens the radio
 * player when a row is clicked. Each ViewHolderImage remembers the position it was last bound to
 * in curPos. Its click and key listeners pass that position to a HistoryEventListener built in
 * onCreateViewHolder. That listener forwards clicks to onItemClickImpl and menu keys to the
 * optional HistoryKeyMenu. For D-pad focus, the constructor clears all four next-focus ids of each
 * row frame, and binding then sets only the first row's Up target.
 */
package com.brivetor.lib_common.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.vo.AlbumResVo;
import com.brivetor.lib_common.view.ScrollTextView;

import com.brivetor.lib_common.constant.SectType;

import java.util.ArrayList;
import java.util.List;

/**
 * collect_radio recycleview adapter
 */

public class CollectRadioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int view_type_1 = 1;
    private static final int view_type_title = 2;
    /**
     * The adapter owns this list; resetData replaces its contents instead of the reference.
     */
    private final List<AlbumResVo> dataList;
    private final Context mContext;
    /**
     * Optional receiver for the menu key; while it is null, the menu key does nothing in this
     * adapter.
     */
    private HistoryKeyMenu historyKeyMenu = null;

    public CollectRadioAdapter(Context mContext) {
        dataList = new ArrayList<AlbumResVo>();
        this.mContext = mContext;
    }

    /**
     * Does nothing when no activity is current. Otherwise it asks the app common layer to open the
     * radio player for the album's sect and code, with the album sect type.
     */
    private void onItemClickImpl(int position) {
        Activity currentActivity = ActivityListManager.getInstance().currentActivity();
        if (currentActivity == null) {
            return;
        }
        AppCommon.getInstance().getBaseCommon(currentActivity)
                .openRadioPlayActivity(dataList.get(position).getSect(), SectType.type_album,
                        dataList.get(position).getCode(), 0, 0, false);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null entry skips the text update but still gets its focus id and curPos set below.
        AlbumResVo data = dataList.get(position);
        if (data != null) {
            AlbumResVo list = data;
            ((ViewHolderImage) holder).tvHisTitle.setText(list.getName());
            ((ViewHolderImage) holder).tvArtist.setText(list.getArtistName());
        }
        // Only the first row links Up to the tv_radio view. Other rows reset Up to the cleared id.
        if (position == 0) {
            ((ViewHolderImage) holder).getmFrameLayout().setNextFocusUpId(R.id.tv_radio);
        } else {
            ((ViewHolderImage) holder).getmFrameLayout().setNextFocusUpId(-1);
        }
        ((ViewHolderImage) holder).setCurPos(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_radio, parent, false);
        return new ViewHolderImage(view, new HistoryEventListener() {
            @Override
            public void onItemClick(int pos) {
                onItemClickImpl(pos);
            }

            @Override
            public void onItemKeyMenu(int pos) {
                if (historyKeyMenu != null) {
                    historyKeyMenu.onHistoryKeyMenu(dataList.get(pos));
                }
            }
        });
    }


    public interface HistoryKeyMenu {
        void onHistoryKeyMenu(AlbumResVo data);

        void onHistoryPlay(AlbumResVo data, int curPos);
    }

    /**
     * Clears and notifies first, then copies post in and notifies again. A null post leaves the
     * list empty.
     */
    public void resetData(List<AlbumResVo> post) {
        dataList.clear();
        notifyDataSetChanged();
        if (post != null) {
            dataList.addAll(post);
        }
        notifyDataSetChanged();
    }


    interface HistoryEventListener {
        void onItemClick(int pos);

        void onItemKeyMenu(int pos);
    }

    private class ViewHolderImage extends RecyclerView.ViewHolder {


        private ScrollTextView tvHisTitle;
        private TextView tvArtist;
        private int curPos = 0;
        private final View mFrameLayout;
        private final HistoryEventListener eventListener;

        ViewHolderImage(View parentView, HistoryEventListener eventListener) {
            super(parentView);
            this.eventListener = eventListener;
            mFrameLayout = itemView.findViewById(R.id.gfl_mv);
            tvHisTitle = itemView.findViewById(R.id.tv_his_title);
            tvArtist = itemView.findViewById(R.id.tv_artist);
            ViewHelper.setOnFocusChangeListener(mFrameLayout, new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFucus) {
                    // The title's appearance follows the frame's focus through the
                    // ScrollTextView's own boolean setters.
                    tvHisTitle.setTextColor(hasFucus);
                    tvHisTitle.setMyFocus(hasFucus);
                }
            });

            mFrameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    eventListener.onItemClick(curPos);
                }
            });

            mFrameLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Reacts only on key-down for the menu key, slash or key code 59, so one press
                    // is not handled again on key-up.
                    if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SLASH || keyCode == 59 /* 部分盒子通过 key = 59 获取菜单键*/)) {
                        eventListener.onItemKeyMenu(curPos);
                    }
                    // Returning false leaves the key event unconsumed, so normal handling such as
                    // focus movement still runs.
                    return false;
                }
            });

            // Every next-focus id starts at -1 (View.NO_ID), which leaves navigation to the
            // default focus search until onBindViewHolder sets Up for the first row.
            clearNextFocusId();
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

        void setCurPos(int curpos) {
            this.curPos = curpos;
        }
    }
}
