/*
 * Wraps a soft-keyboard widget from a TV widget library so that remote-control keys drive it and
 * its key presses reach a search listener. The constructor inflates the layout into this view.
 * init and initKeyboard then set focusability, load the key layout and attach listeners. While the
 * keyboard holds focus, dispatchKeyEvent hands key events to it. The focus listener and
 * configureKeys share lastSelectedKey so that the highlighted key comes back when focus returns.
 */
package com.brivetor.libsearch.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.prisazo.core.AppConstants;
import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.R;
import com.brivetor.utils.LogUtils;
import com.open.androidtvwidget.keyboard.SkbContainer;
import com.open.androidtvwidget.keyboard.SoftKey;
import com.open.androidtvwidget.keyboard.SoftKeyBoardListener;

import com.brivetor.libsearch.ISearchViewListener;

public class NewKeyboardView_26_and_9 extends RelativeLayout {

    String tag = getClass().getSimpleName();
    public SkbContainer keyboard;


    Context context;

    /**
     * Mirrors the keyboard's focus state as set by the focus listener; dispatchKeyEvent reads it
     * to decide whether key events go to the keyboard.
     */
    boolean focused = false;

    public NewKeyboardView_26_and_9(Context context) {
	super(context);
	this.context = context;
	inflateLayout();
    }

    /**
     * 添加焦点变化监听器
     */
    private void bindFocusListener() {

	ViewHelper.setOnFocusChangeListener(keyboard, new View.OnFocusChangeListener() {
	    @Override
	    public void onFocusChange(View v, boolean hasFocus) {
		focused = hasFocus;
		if (hasFocus) {
		    // 重新获得焦点时恢复上次选中的按键
		    if (lastSelectedKey != null) {
			keyboard.setKeySelected(lastSelectedKey);
		    } else {
			// With no saved key, as on the first focus gain or after configureKeys cleared it, the
			// keyboard falls back to the default selection at 0, 0.
			keyboard.setDefualtSelectKey(0, 0);
		    }
		}else {
		    // On focus loss the current key is saved and the highlight cleared, so no key shows as
		    // selected while another view has focus.
		    lastSelectedKey = keyboard.getSelectKey();
		    keyboard.setKeySelected(null);
		}
	    }
	});
    }

    private void initKeyboard() {
	keyboard.setSkbLayout(R.xml.skb_all_keys);
	configureKeys();
	bindKeyBoardListener();
	// The keyboard starts with no highlighted key; one appears only when the focus listener sees
	// focus arrive.
	keyboard.setKeySelected(null);
    }

    private void configureKeys() {
	// Clears any saved key so the next focus gain uses the default selection.
	lastSelectedKey = null;
	keyboard.setMoveSoftKey(false);
	keyboard.setMoveDuration(200);
	keyboard.setSelectSofkKeyFront(false);
    }

    public void init() {
	// Focusability follows the global flag from AppConstants; when the keyboard is not focusable,
	// focused stays false and dispatchKeyEvent does not forward keys to it.
	keyboard.setFocusable(AppConstants.isGlobleDefaultTouch());
	bindFocusListener();
    }

    public View inflateLayout() {
	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	View view = inflater.inflate(R.layout.view_keyboard_26_add_9, this);
        keyboard = view.findViewById(R.id.sc_keyboard_26);
	// keyboard must be assigned before init and initKeyboard run, since both dereference it.
	init();
	initKeyboard();

	return view;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
	// Back events, and any event while the keyboard lacks focus, take the normal dispatch path.
	// Other down and up events go to the keyboard's own handlers, and their result is returned as
	// it is. Events with any other action fall through to super.
	if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
	    if (focused) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return keyboard.onSoftKeyDown(event.getKeyCode(), event);
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
                    return keyboard.onSoftKeyUp(event.getKeyCode(), event);
		}
	    }
	}
	return super.dispatchKeyEvent(event);
    }

    public void bindKeyBoardListener() {
        keyboard.setOnSoftKeyBoardListener(new SoftKeyBoardListener() {
	    @Override
	    public void onCommitText(SoftKey softKey) {
		if (searchListener != null) {
		    // The view argument is passed as null; only the key label identifies the pressed key.
		    searchListener.onViewClick(null, softKey.getKeyLabel());
		}
	    }

	    @Override
	    public void onDelete(SoftKey softKey) {
		if (searchListener != null) {
		    searchListener.onDelete(null);
		}
	    }

	    @Override
	    public void onBack(SoftKey softKey) {
		LogUtils.i(tag, "onBack: ");
		if (searchListener != null) {
		    searchListener.onBack();
		}
	    }
	});

    }

    /**
     * Set through setiSearchViewListener; each callback checks it for null, so key presses made
     * before it is set are dropped.
     */
    ISearchViewListener searchListener;

    public void setiSearchViewListener(ISearchViewListener listener) {
	searchListener = listener;
    }

    /**
     * Written by the focus listener on focus loss and reset to null by configureKeys.
     */
    SoftKey lastSelectedKey;

}
