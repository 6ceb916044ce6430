/*
 * Builds a nine-key T9 search keyboard on top of SkbContainer and shows a popup with the pressed
 * key's labels. init inflates the keyboard layout into this view and wires the nine key images, in
 * order, to one click listener. Clicking key i picks entry i of keyList as currentSearchKey.
 * showPopupWindow then creates the popup on first use, fills its center and four direction labels,
 * tells the IOnShowPopwindow listener and shows it. While the popup has focus, a D-pad direction
 * or Enter sends the matching label to the ISearchViewListener, and any key closes the popup.
 */
package com.brivetor.libsearch.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetor.lib_common.R;
import com.brivetor.libsearch.IOnShowPopwindow;
import com.brivetor.libsearch.ISearchViewListener;
import com.brivetor.libsearch.adapter.KeyBoardSet;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.StaticUtils;
import com.open.androidtvwidget.keyboard.SkbContainer;

import java.util.ArrayList;
import java.util.List;

public class KeyboardView_T9 extends SkbContainer {
    /**
     * Uses the runtime class name, so subclasses log under their own name.
     */
    String TAG = getClass().getSimpleName();
    Context mContext;
    /**
     * May stay null; every use checks it before calling.
     */
    ISearchViewListener iSearchViewListener;
    private IOnShowPopwindow mIOnShowPopwindow;
    private View mRootView;
    private ImageView mImageViewKey1;
    private ImageView mImageViewKey2;
    private ImageView mImageViewKey3;
    private ImageView mImageViewKey4;
    private ImageView mImageViewKey5;
    private ImageView mImageViewKey6;
    private ImageView mImageViewKey7;
    private ImageView mImageViewKey8;
    private ImageView mImageViewKey9;

    /**
     * Holds the keys in order 1 to 9; a view's position here is the index used to pick its entry
     * from keyList.
     */
    private ArrayList<View> mKeyViewList = new ArrayList<>();
    private RelativeLayout mRelKeyDown;
    private TextView mImageViewCentre;
    private TextView mImageViewUp;
    private TextView mImageViewDown;
    private TextView mImageViewLeft;
    private TextView mImageViewRight;
    private View mPopurViewLayout;

    /**
     * Created once by initPopupWindow along with mPopurViewLayout and reused for every later key
     * press.
     */
    private PopupWindow popupWindow;

    /**
     * Starts as a new empty list from getKeyList_2; clicks on key i do nothing until the list
     * holds at least i + 1 entries.
     */
    private List<KeyBoardSet.SearchKey> keyList = new KeyBoardSet().getKeyList_2();

    /**
     * Set by the click listener before the popup is shown, then read by setKeyValue and the popup
     * key listener, which both assume it is non-null.
     */
    private KeyBoardSet.SearchKey currentSearchKey;
    private View mKeyboardT9;

    public KeyboardView_T9(Context context) {
        this(context, null);
    }

    public KeyboardView_T9(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Both shorter constructors end here, so init runs exactly once per instance, after
     * SkbContainer's own setup.
     */
    public KeyboardView_T9(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }


    private void init() {

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout as children of this view and
        // returns this container, so the lookups below search it.
        mRootView = layoutInflater.inflate(R.layout.view_keyboard_t9, this);
        mImageViewKey1 = mRootView.findViewById(R.id.image_view_key_1);
        mImageViewKey2 = mRootView.findViewById(R.id.image_view_key_2);
        mImageViewKey3 = mRootView.findViewById(R.id.image_view_key_3);
        mImageViewKey4 = mRootView.findViewById(R.id.image_view_key_4);
        mImageViewKey5 = mRootView.findViewById(R.id.image_view_key_5);
        mImageViewKey6 = mRootView.findViewById(R.id.image_view_key_6);
        mImageViewKey7 = mRootView.findViewById(R.id.image_view_key_7);
        mImageViewKey8 = mRootView.findViewById(R.id.image_view_key_8);
        mImageViewKey9 = mRootView.findViewById(R.id.image_view_key_9);

        mKeyboardT9 = mRootView.findViewById(R.id.keyboard_t9);

        mKeyViewList.add(mImageViewKey1);
        mKeyViewList.add(mImageViewKey2);
        mKeyViewList.add(mImageViewKey3);
        mKeyViewList.add(mImageViewKey4);
        mKeyViewList.add(mImageViewKey5);
        mKeyViewList.add(mImageViewKey6);
        mKeyViewList.add(mImageViewKey7);
        mKeyViewList.add(mImageViewKey8);
        mKeyViewList.add(mImageViewKey9);


        // One shared listener serves all nine keys; it tells them apart by identity against this
        // list.
        for (int i = 0; i < mKeyViewList.size(); i++) {
            mKeyViewList.get(i).setOnClickListener(ocl);
        }

    }

    public void setDefaultFocus() {
        // 初始设置焦点
        StaticUtils.setDefaultFocus(mImageViewKey5);
    }

    /**
     * Does nothing before initPopupWindow has found the popup's label views. The center label is
     * always set. Each direction label is hidden when its text is null or empty and shown with
     * that text otherwise, so a key with only a top label shows just the center and up labels.
     */
    private void setKeyValue(KeyBoardSet.SearchKey mSearchKey) {

        if (mRelKeyDown == null) return;

        mRelKeyDown.setVisibility(View.VISIBLE);

        String textCenter = mSearchKey.getTextCenter();
        String textTop = mSearchKey.getTextTop();
        String textDown = mSearchKey.getTextDown();
        String textLeft = mSearchKey.getTextLeft();
        String textRight = mSearchKey.getTextRight();

        mImageViewCentre.setText(textCenter);

        if (TextUtils.isEmpty(textTop)) {
            mImageViewUp.setVisibility(View.GONE);
        } else {
            mImageViewUp.setVisibility(View.VISIBLE);
            mImageViewUp.setText(textTop);
        }

        if (TextUtils.isEmpty(textDown)) {
            mImageViewDown.setVisibility(View.GONE);
        } else {
            mImageViewDown.setVisibility(View.VISIBLE);
            mImageViewDown.setText(textDown);
        }

        if (TextUtils.isEmpty(textLeft)) {
            mImageViewLeft.setVisibility(View.GONE);
        } else {
            mImageViewLeft.setVisibility(View.VISIBLE);
            mImageViewLeft.setText(textLeft);
        }

        if (TextUtils.isEmpty(textRight)) {
            mImageViewRight.setVisibility(View.GONE);
        } else {
            mImageViewRight.setVisibility(View.VISIBLE);
            mImageViewRight.setText(textRight);
        }

    }

    OnClickListener ocl = new OnClickListener() {

        @Override
        public void onClick(final View v) {
            LogUtils.i(TAG, "onClick: time ");
            // Matches the clicked view by reference; the size check stops keys without a keyList
            // entry from opening the popup.
            for (int i = 0; i < mKeyViewList.size(); i++) {
                // 如果点击的是正常按钮
                if (v == mKeyViewList.get(i) && i < keyList.size()) {
                    currentSearchKey = keyList.get(i);
                    showPopupWindow(v);
                    break;
                }

            }


        }
    };

    /**
     * initPopupWindow must run before setKeyValue, because the label views it fills are only
     * looked up there on first use.
     */
    private void showPopupWindow(View view) {


        initPopupWindow();
        setKeyValue(currentSearchKey);

        if (null != mIOnShowPopwindow) {
            mIOnShowPopwindow.onShow();
        }

        int maxWidth = mRootView.getWidth() - mKeyboardT9.getWidth();
        LogUtils.i(TAG, "showPopupWindow: " + maxWidth);
        float percentageWidth = getResources().getDimension(R.dimen.width_140);

        // Places the popup against the left edge of the root view's window, with x offset by the
        // width_140 dimension in pixels and y by 0.
        popupWindow.showAtLocation(mRootView, Gravity.LEFT, (int) percentageWidth, 0);
    }

    private Point center = new Point();

    /**
     * 缩放中心在View的中心
     *
     * @param anchorView
     */
    private void showPopupWindowCenter(View anchorView, float scale) {

        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        display.getSize(center);
        int[] locations = new int[2];
        anchorView.getLocationInWindow(locations);

        popupWindow.showAtLocation(anchorView, Gravity.CENTER,
                (int) (locations[0] - ((center.x) / 2) + ((anchorView.getWidth() * scale) / 2)),
                (int) (locations[1] - ((center.y) / 2) + ((anchorView.getHeight() * scale) / 2)));
    }


    /**
     * 获取mPopurViewLayout
     */
    public void initPopupWindow() {
        // Only the first call inflates and configures the popup; later calls return at once, so
        // the listeners and label views are set up once.
        if (null == mPopurViewLayout) {
            mPopurViewLayout = LayoutInflater.from(mContext).inflate(R.layout.pop_window_search, null);

            //准备一个popup window
            popupWindow = new PopupWindow(mPopurViewLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            popupWindow.setTouchable(true);

            if (mRelKeyDown == null) {
                mRelKeyDown = mPopurViewLayout.findViewById(R.id.rel_key_down);
                mImageViewCentre = mPopurViewLayout.findViewById(R.id.image_view_centre);
                mImageViewUp = mPopurViewLayout.findViewById(R.id.image_view_up);
                mImageViewDown = mPopurViewLayout.findViewById(R.id.image_view_down);
                mImageViewLeft = mPopurViewLayout.findViewById(R.id.image_view_left);
                mImageViewRight = mPopurViewLayout.findViewById(R.id.image_view_right);
            }
            // Reports onHide whenever the popup is dismissed.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (null != mIOnShowPopwindow) {
                        mIOnShowPopwindow.onHide();
                    }
                }
            });
            // Lets the popup content hold focus so key events reach popurWindouListener; the popup
            // itself was created focusable for the same reason.
            mPopurViewLayout.setFocusableInTouchMode(true);
            mPopurViewLayout.setOnKeyListener(popurWindouListener);
        }
    }

    /**
     * Maps D-pad left, right, up and down to the current key's left, right, top and down labels.
     * Enter, numpad Enter and D-pad center map to its center label. The text goes to onViewClick
     * even when null or empty. The event action is not checked, and any key, mapped or not, closes
     * the popup and is consumed.
     */
    View.OnKeyListener popurWindouListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            LogUtils.i(TAG, "onKey: keyCode = " + keyCode);

            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                String textLeft = currentSearchKey.getTextLeft();
                if (iSearchViewListener != null) {
                    iSearchViewListener.onViewClick(v, textLeft);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                String textRight = currentSearchKey.getTextRight();
                if (iSearchViewListener != null) {
                    iSearchViewListener.onViewClick(v, textRight);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                String textTop = currentSearchKey.getTextTop();
                if (iSearchViewListener != null) {
                    iSearchViewListener.onViewClick(v, textTop);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                String textDown = currentSearchKey.getTextDown();
                if (iSearchViewListener != null) {
                    iSearchViewListener.onViewClick(v, textDown);
                }
            } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                String textCenter = currentSearchKey.getTextCenter();
                if (iSearchViewListener != null) {
                    iSearchViewListener.onViewClick(v, textCenter);
                }
            }

            dismiss();
            return true;
        }
    };


    /**
     * Closes the popup, then reports onHide if a listener is set; popupWindow must already exist,
     * which holds once a key has been clicked.
     */
    private void dismiss() {
        popupWindow.dismiss();
        if (null == mIOnShowPopwindow) {
            return;
        }
        mIOnShowPopwindow.onHide();
    }


    /**
     * Receives the label chosen in the popup; with no listener set, the choice is dropped but the
     * popup still closes.
     */
    public void setiSearchViewListener(ISearchViewListener iSearchViewListener) {
        this.iSearchViewListener = iSearchViewListener;
    }

    public void setOnShowPopWindowListener(IOnShowPopwindow mIOnShowPopwindow) {
        this.mIOnShowPopwindow = mIOnShowPopwindow;
    }

}
