/*
 * A frame that shows a back-button title bar only on tablet-sized devices. Construction checks
 * AppBaseUtils.isPad() once and either inflates the bar layout into itself and shows it, or hides
 * itself with GONE so it takes no layout space. setBackBlack recolors the bar's back icon.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisazo.core.utils.AppBaseUtils;
import com.brivetor.lib_common.R;

public class TitleBarView extends FrameLayout {

    public TitleBarView(@NonNull Context context) {
        this(context, null);
    }

    public TitleBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // Checked once at construction, so the choice stays fixed for the life of the view.
        boolean isPad = AppBaseUtils.isPad();
        if (isPad) {
            // Inflated with a null parent, so the root's layout attributes are not applied and
            // addView gives the child FrameLayout's default params.
            addView(LayoutInflater.from(getContext()).inflate(R.layout.layout_title_back_bar, null));
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    public void setBackBlack() {
        // Precondition: the bar must have been inflated, which happens only in the tablet case;
        // otherwise this lookup finds no view.
        ImageView backView = findViewById(R.id.title_bar_back_iv);
        Drawable drawable = backView.getDrawable();
        if (drawable != null) {
            // mutate() gives this view its own drawable state, so the black SRC_IN tint does not
            // spread to other users of the same drawable resource.
            drawable = drawable.mutate();
            drawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            backView.setImageDrawable(drawable);
        }
    }
}
