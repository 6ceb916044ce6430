/*
 * Shows songs as RecyclerView rows, each with a 1-based number, name, artist, a tag icon when
 * FreeFlag is 1, an mm:ss duration and a playing indicator on one highlighted row. The adapter
 * keeps its own list: setData replaces it with a full refresh, and addData appends and notifies
 * only the new range. setCurrentPlayingPosition moves the highlight by refreshing just the old and
 * new rows, and onBindViewHolder compares each bound position with that stored index.
 */
package com.brivetor.lib_common.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频歌曲列表适配器
 */
public class AudioSongAdapter extends RecyclerView.Adapter<AudioSongAdapter.ViewHolder> {

    private Context context;
    private List<ResVo> songList;
    private OnItemClickListener onItemClickListener;
    /**
     * -1 means no row is highlighted; any value outside 0..size-1 matches no bound row.
     */
    private int currentPlayingPosition = -1; // 当前播放的歌曲位置

    public AudioSongAdapter(Context context) {
        this.context = context;
        this.songList = new ArrayList<>();
    }

    public interface OnItemClickListener {
        void onItemClick(ResVo song, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears them. The elements
     * are copied into the adapter's own list, so later changes to the caller's list do not appear.
     */
    public void setData(List<ResVo> newList) {
        if (newList != null) {
            songList.clear();
            songList.addAll(newList);
            notifyDataSetChanged();
        }
    }

    public void addData(List<ResVo> newList) {
        if (newList != null && !newList.isEmpty()) {
            // New rows start at the old size, e.g. 10 songs plus 5 new inserts positions 10 to 14,
            // and existing rows are not rebound.
            int startPosition = songList.size();
            songList.addAll(newList);
            notifyItemRangeInserted(startPosition, newList.size());
        }
    }

    public ResVo getItem(int position) {
        if (position >= 0 && position < songList.size()) {
            return songList.get(position);
        }
        return null;
    }
    
    /**
     * 设置当前播放的歌曲位置
     * @param position 播放的位置，-1表示清除播放状态
     */
    public void setCurrentPlayingPosition(int position) {
        // Both rows must be refreshed, the old one to hide its indicator and the new one to show
        // it. Out-of-range values, including -1, are stored but not notified.
        int oldPosition = currentPlayingPosition;
        currentPlayingPosition = position;
        
        // 刷新旧的播放位置（取消高亮）
        if (oldPosition >= 0 && oldPosition < songList.size()) {
            notifyItemChanged(oldPosition);
        }
        
        // 刷新新的播放位置（高亮显示）
        if (currentPlayingPosition >= 0 && currentPlayingPosition < songList.size()) {
            notifyItemChanged(currentPlayingPosition);
        }
    }
    
    /**
     * 格式化时长，将秒转换为 00:00 格式
     * @param seconds 秒数
     * @return 格式化的时间字符串
     */
    @SuppressLint("DefaultLocale")
    private String formatDuration(long seconds) {
        // Minutes are not capped at 59: 125 s gives 02:05 and 3700 s gives 61:40.
        long minutes = seconds / 60;
        long remainingSeconds = seconds % 60;
        return String.format("%02d:%02d", minutes, remainingSeconds);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_audio_song, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ResVo song = songList.get(position);
        
        // 设置序号
        holder.tvIndex.setText(String.valueOf(position + 1));
        
        // 设置歌曲名称
        holder.tvName.setText(song.getName());
        
        // 设置艺术家
        holder.tvArtist.setText(song.getArtistName());
        
        // 设置tag标识，使用FreeFlag字段判断
        boolean isPaid = (song.getFreeFlag() == 1);
        // INVISIBLE keeps the icon's space in the layout, so the row does not shift when the tag
        // is hidden.
        holder.ivTag.setVisibility(isPaid ? View.VISIBLE : View.INVISIBLE);
        
        // 设置时长，格式化为 00:00
        holder.tvDuration.setText(formatDuration(song.getAllTime()));
        
        // 设置是否为当前播放的歌曲
        boolean isCurrentPlaying = (position == currentPlayingPosition);
        // Both branches set visibility because holders are recycled, and a row that showed the GIF
        // must hide it when it is rebound to another song.
        if (isCurrentPlaying) {
            holder.ivPlayingIcon.setVisibility(View.VISIBLE);
            // 使用Glide加载白色GIF
            GlideUtils.loadGif(holder.ivPlayingIcon, R.drawable.ic_playing_white, false);
        } else {
            holder.ivPlayingIcon.setVisibility(View.INVISIBLE);
        }
        
        // 设置点击事件
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(song, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return songList.size();
    }

    /**
     * Looks up the child views once per holder, so binding does not search the row again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvIndex;       // 序号
        TextView tvName;        // 歌曲名称
        TextView tvArtist;      // 艺术家
        ImageView ivTag;        // tag标识
        TextView tvDuration;    // 时长
        ImageView ivPlayingIcon; // 播放中图标

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvIndex = itemView.findViewById(R.id.tv_song_index);
            tvName = itemView.findViewById(R.id.tv_song_name);
            tvArtist = itemView.findViewById(R.id.tv_song_artist);
            ivTag = itemView.findViewById(R.id.iv_tag);
            tvDuration = itemView.findViewById(R.id.tv_song_duration);
            ivPlayingIcon = itemView.findViewById(R.id.iv_playing_icon);
        }
    }
}
