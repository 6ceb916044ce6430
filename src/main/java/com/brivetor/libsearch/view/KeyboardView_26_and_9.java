/*
 * Declares a focus-driven key grid built on PrisazoVerticalGridView, with a private adapter and
 * holder that render 36 single-character keys: A to Z, then 1 to 9 and 0. Each key raises its
 * label when it gains focus and shows a toast with its position. The constructors only record the
 * context, and setSearchViewListener keeps nothing.
 */
package com.brivetor.libsearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.R;
import com.brivetor.libsearch.ISearchViewListener;
import com.brivetor.utils.ToastUtils;

import tv.prisazo.cn.libfocuslayout.leanback.PrisazoVerticalGridView;

public class KeyboardView_26_and_9 extends PrisazoVerticalGridView {
    String simpleName = getClass().getSimpleName();
    private final Context context;

    public KeyboardView_26_and_9(Context context) {
        super(context);
        this.context = context;
    }

    public KeyboardView_26_and_9(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public KeyboardView_26_and_9(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setSearchViewListener(ISearchViewListener searchViewListener) {

    }

    private static class KeyViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        KeyViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_view_name);
            ViewHelper.setOnFocusChangeListener(itemView, new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // bringToFront moves the label to the end of its parent's drawing order,
                        // so it is drawn over its siblings while the key has focus.
                        nameView.bringToFront();
                    }
                }
            });
        }

        void bindText(String text) {
            nameView.setText(text);
        }
    }

    private static class KeyAdapter extends RecyclerView.Adapter<KeyViewHolder> {

        @Override
        public void onBindViewHolder(final @NonNull KeyViewHolder holder, int position) {
            // Position maps straight to a character: 0 gives A, 25 gives Z, 26 gives 1 and 35
            // gives 0.
            String letter = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            holder.bindText(letter.charAt(position) + "");
            ViewHelper.setOnFocusChangeListener(holder.itemView, new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // The position is read when focus arrives, not captured at bind time, so
                        // it still matches after the holder is rebound or moved.
                        ToastUtils.showToastCenter(v.getContext(), "search position " + holder.getAdapterPosition(), Toast.LENGTH_SHORT);
                    }
                }
            });
        }

        @NonNull
        @Override
        public KeyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_key, parent, false);
            return new KeyViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Must match the 36-character string above. A larger count would make charAt throw
            // StringIndexOutOfBoundsException.
            return 26 + 10;
        }
    }
}
