/*
 * Binds a list of ResVo items into rows that show an image, a scrolling name and a playing marker,
 * and passes row clicks to the VideoPlayFragment. Each bound row stores its adapter position in
 * its view tag, and the click and focus listeners read it back to learn which item they belong to.
 * The row whose code matches the fragment's current resVo shows the marker. holderList remembers
 * that holder so the marker can be hidden again when another row becomes current.
 */
package com.brivetor.lib_common.ui.fragment.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.view.ViewHelper;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.ScrollTextView;
import com.brivetor.process.constant.Okhttps_host;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyRcvAdapter extends RecyclerView.Adapter<MyRcvAdapter.MyViewHolder> {
    private final String TAG = MyRcvAdapter.class.getSimpleName();
    /**
     * Stored as passed to the constructor, so the item count and binding follow whatever the
     * caller puts in that list.
     */
    private final List<ResVo> mData;
    /**
     * Holders showing the playing marker; setCurrentPositionContent empties it before each add, so
     * it holds at most one.
     */
    private final List<MyViewHolder> holderList = new ArrayList<>();
    private final Context mContext;
    private final VideoPlayFragment mVideoPlayFragment;


    public MyRcvAdapter(Context context, VideoPlayFragment mVideoPlayFragment, List<ResVo> data) {
        this.mContext = context;
        this.mVideoPlayFragment = mVideoPlayFragment;
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item that moves in the list gets a different id.
        return position;
    }

    @Override
    public void onBindViewHolder(@NotNull MyViewHolder holder, int position) {
        Log.i(TAG, "onBindViewHolder: ");
        // The tag is set before the null check, so click and focus still find a position on a row
        // whose item is null.
        holder.itemView.setTag(position);
        ResVo vo = mData.get(position);
        if (vo == null) {
            return;
        }
        String logo = vo.getImage();

        if (!TextUtils.isEmpty(logo)) {
            // Relative paths get Okhttps_host.Host_img in front, so "a/b.png" becomes Host_img +
            // "a/b.png", while absolute http or https addresses are used as they are.
            if (!logo.startsWith("http://") && !logo.startsWith("https://")) {
                logo = Okhttps_host.Host_img + logo;
            }
            GlideUtils.loadPicture(logo, holder.iv_traditional_opera, true);
        } else {
            // A null or empty image falls back to img_default, so a recycled row doesn't keep the
            // previous item's picture.
            holder.iv_traditional_opera.setImageResource(R.mipmap.img_default);
        }
        holder.tv_name.setText(vo.getName());
        // The marker is hidden first because holders are recycled, and only the matching row shows
        // it again below.
        holder.tv_playing.setVisibility(View.GONE);

        // Matches by code, so the fragment's resVo must have a non-null code, or calling equals on
        // it throws a NullPointerException.
        if (mVideoPlayFragment.resVo != null && mVideoPlayFragment.resVo.getCode().equals(vo.getCode())) {
            setCurrentPositionContent(holder);
        }
    }

    private void clearLastHolderList() {
        for (MyViewHolder myViewHolder : holderList) {
            if (myViewHolder != null) {
                myViewHolder.tv_playing.setVisibility(View.GONE);
            }
        }
        holderList.clear();
    }

    /**
     * A null holder is ignored; otherwise the previous holder is cleared first, so only one row
     * shows the marker even if that old holder now displays another item.
     */
    private void setCurrentPositionContent(MyViewHolder holder) {
        if (holder != null) {
            clearLastHolderList();
            holder.tv_playing.setVisibility(View.VISIBLE);
            holderList.add(holder);
        }
    }

    @NotNull
    @Override
    public MyViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_play_recycle_list, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                // Falls back to position 0 when the view has not been bound yet and its tag is
                // still null.
                int curPosition = tag != null ? (int) tag : 0;
                mVideoPlayFragment.playAppointMedia(curPosition);
            }
        });

        // Focus only switches the name's scrolling state through setMyFocus; the position is read
        // just for the log line.
        ViewHelper.setOnFocusChangeListener(view, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Object tag = v.getTag();
                int curPosition = tag != null ? (int) tag : 0;
                Log.i(TAG, "onFocusChange: hasFocus = " + hasFocus + ",  position=" + curPosition);
                holder.tv_name.setMyFocus(hasFocus);
            }
        });
        return holder;
    }

    /**
     * Looks up the three child views of item_play_recycle_list once, so binding does not search
     * the view tree again.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView iv_traditional_opera;
        final ScrollTextView tv_name;
        final TextView tv_playing;

        MyViewHolder(View view) {
            super(view);
            iv_traditional_opera = view.findViewById(R.id.iv_traditional_opera);
            tv_name = view.findViewById(R.id.tv_name);
            tv_playing = view.findViewById(R.id.tv_playing);
        }
    }
}
