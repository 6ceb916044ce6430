/*
 * Feeds the exit dialog's card pager from a list of elements that only grows. For each page it
 * builds a focusable ImageView and loads that element's imageVA picture through GlideUtils.
 * addImgUrlList adds items and refreshes the pager, and a click reports the card's list index, not
 * its pager position, to the one listener.
 */
package com.brivetor.lib_common.exit.viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of the exit dialog, one image per element. From three cards on the pager goes round
 * without end (page n shows card n % size).
 */
public class CardPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<ElementVo> mList = new ArrayList<>();
    private OnCardItemClickListener mOnCardItemClickListener;

    public CardPagerAdapter(Context context) {
        mContext = context;
    }

    public void addImgUrlList(List<ElementVo> list) {
        if (list != null) {
            // Appends rather than replacing, so adding the same list twice shows every card twice;
            // a null list only triggers a refresh.
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnCardItemClickListener(OnCardItemClickListener listener) {
        mOnCardItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // With fewer than three items the pager has exactly that many pages, so an empty list
        // gives an empty pager. With three or more it has Integer.MAX_VALUE pages, and
        // instantiateItem maps each page back to an item; for example, with 4 items page 10 shows
        // item 2.
        return mList.size() < 3 ? mList.size() : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The divisor is never zero, because an empty list gives a count of 0 and no page is
        // built. For example, with 5 items position 12 maps to index 2.
        final int index = position % mList.size();
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setFocusable(true);
        imageView.setBackgroundResource(R.drawable.home_button_bg);
        GlideUtils.loadPicture(mList.get(index).getImageVA(), imageView);
        // The listener is read when the click happens, so one set after the page was built still
        // receives clicks.
        imageView.setOnClickListener(v -> {
            if (mOnCardItemClickListener != null) {
                mOnCardItemClickListener.onClick(index);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page object is the ImageView itself, which is what the identity check in
        // isViewFromObject relies on.
        container.removeView((View) object);
    }

    public interface OnCardItemClickListener {
        void onClick(int position);
    }
}
