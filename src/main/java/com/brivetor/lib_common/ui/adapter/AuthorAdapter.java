/*
 * Shows a list of artists as text rows, each inflated from the author_item layout and labelled
 * with the artist's name. The caller hands in the list with setAddAuthor and may mark one row to
 * take focus with setFocusedView. It must register an OnItemListenerAdapter before rows are bound,
 * because each row's focus and click handlers call that listener directly with the tag "author".
 */
package com.brivetor.lib_common.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.view.ViewHelper;
import com.dr.iptv.msg.vo.ArtistVo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;

import java.util.List;

public class AuthorAdapter extends RecyclerView.Adapter<AuthorAdapter.ViewHolder> {
    private BaseActivity mContext;
    private List<ArtistVo> mAuthorList;
    /**
     * Position of the row that should ask for focus the next time it is bound; -1 means no row.
     */
    private int mFocuseditem = -1;

    private OnItemListenerAdapter mOnItemListener;

    public AuthorAdapter(BaseActivity context) {
        this.mContext = context;
    }


    /**
     * Empties the list the adapter holds, which is the same list object given to setAddAuthor,
     * then drops the listener; no change notification is sent here.
     */
    public void clean() {
        if (mAuthorList != null) {
            mAuthorList.clear();
        }
        mOnItemListener = null;
    }

    public List<ArtistVo> getAddArtist() {
        return mAuthorList;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows.
        return mAuthorList != null && !mAuthorList.isEmpty() ? mAuthorList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id itself serves as the view type, so onCreateViewHolder can pass
        // viewType straight to inflate.
        return R.layout.author_item;
    }


    /**
     * Keeps the caller's list by reference rather than copying it, then redraws every row.
     */
    public void setAddAuthor(List<ArtistVo> authorList) {
        mAuthorList = authorList;
        notifyDataSetChanged();
    }

    /**
     * Rebinding only this row is enough, because bindTo requests focus when the bound position
     * equals mFocuseditem.
     */
    public void setFocusedView(int position) {
        mFocuseditem = position;
        notifyItemChanged(position);
    }

    public void setOnItemListener(OnItemListenerAdapter itemListener) {
        mOnItemListener = itemListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindTo(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //布局
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView rfItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rfItem = itemView.findViewById(R.id.tv_author);
        }

        public void bindTo(final int position) {
            if (mFocuseditem != -1 && mFocuseditem == position) {
                itemView.requestFocus();
            }
            rfItem.setText(mAuthorList.get(position).getName());

            ViewHelper.setOnFocusChangeListener(rfItem, new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFucus) {
                    mOnItemListener.onChildFocusChange(v, hasFucus, position, "author");
                }
            });

            rfItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The artist is looked up again at click time, using the position captured
                    // when the row was bound.
                    mOnItemListener.onItemClick(mAuthorList.get(position), position, "author");
                }
            });
        }
    }


    public interface OnItemListenerAdapter<T> {
        //子控件获得焦点接口
        void onChildFocusChange(View v, boolean hasFucus, int position, String tag);

        void onItemClick(T item, int position, String tag);
    }
}
