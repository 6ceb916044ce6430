/*
 * Provides an on-screen search keyboard that builds a query one character at a time and passes
 * each change of the shown text to registered SearchTextListener objects. Key taps from the
 * keyboard view and clicks on the clear and delete buttons all go through the single viewListener.
 * It edits searchText and then writes it to the text view, whose TextWatcher notifies the
 * listeners. onViewCreated must run init before it applies the keyword from the arguments, since
 * the views and the watcher are set up there. Back and D-pad key handling moves focus to the
 * delete button and records focus state in flags.
 */
package com.brivetor.libsearch.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseFragment;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.record.PageRecordUtil;
import com.brivetor.lib_common.ui.adapter.recycler.base.ViewAdapter;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.libsearch.view.NewKeyboardView_26_and_9;

import com.brivetor.library_base_project.keylistener.IFragmentKeyEventHandler;

import com.brivetor.libsearch.ISearchViewListener;
import com.brivetor.libsearch.SearchTextListener;

import java.util.ArrayList;
import java.util.List;

public class KeyboardFragment extends BaseFragment implements IFragmentKeyEventHandler {

    public static final String TAG = "KeyboardFragment";


    private TextView searchTextView;
    private ImageView deleteButton, clearButton;
    private ImageView backgroundImage;

    private final ArrayList<SearchTextListener> textListeners = new ArrayList<>();

    private ViewPager viewPager;
    private ViewAdapter pageAdapter;
    private List<View> pages;
    /**
     * Public static flags shared with other code; init clears both each time the keyboard view is
     * built.
     */
    public static boolean fromLetterIndexView = false;
    /**
     * Set when D-pad right is pressed on the delete button, and cleared when the delete button
     * gains focus.
     */
    public static boolean fromDel = false;//从删除按钮向右点击

    /**
     * Holds the query; the text view only mirrors it, so every edit changes this field first and
     * then calls setText.
     */
    private String searchText = "";
    private boolean backEnabled;


    private void findView() {
        backgroundImage = rootView.findViewById(R.id.iv_bg);
        searchTextView = rootView.findViewById(R.id.text_view_search_text);
        viewPager = rootView.findViewById(R.id.vp_keyboard);
        clearButton = rootView.findViewById(R.id.bt_clear_26);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewListener.onClear(view);
                Loger.e("findView", "bt_clear");
            }
        });
        deleteButton = rootView.findViewById(R.id.bt_new_del_26);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewListener.onDelete(view);
                Loger.e("findView", "bt_del");
            }
        });
    }

    /**
     * findView must come first, because initKeyboardView and setupListeners use the views it looks
     * up.
     */
    private void init() {
        findView();
        initKeyboardView();
        setupListeners();
        fromDel = false;
        fromLetterIndexView = false;
    }

    private void initKeyboardView() {
        // The pager holds a single page, this keyboard view, which reports key taps to
        // viewListener.
        NewKeyboardView_26_and_9 newKeyboardView_26_and_9 = new NewKeyboardView_26_and_9(context);
        newKeyboardView_26_and_9.setiSearchViewListener(viewListener);
        pages = new ArrayList<>();
        pages.add(newKeyboardView_26_and_9);
        pageAdapter = new ViewAdapter(pages);
        viewPager.setAdapter(pageAdapter);
    }

    private void updateSearchText() {
        searchTextView.setText(searchText);
    }

    /**
     * Stores the keyword under the key TAG; onViewCreated reads it back with the same key.
     */
    public static KeyboardFragment newInstance(String keyword) {
        KeyboardFragment fragment = new KeyboardFragment();
        Bundle args = new Bundle();
        args.putString(TAG, keyword);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupListeners() {
        clearButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    event.getKeyCode();
                }
                return false;
            }
        });

        ViewHelper.setOnFocusChangeListener(deleteButton, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                deleteButtonFocused = hasFocus;
                Loger.e(TAG, "KeyboardFragment:onFocusChange: focus = " + deleteButtonFocused);
                if (hasFocus) {
                    fromDel = false;
                }
            }
        });

        deleteButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    event.getKeyCode();
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    fromDel = true;
                }
                return false;
            }
        });

        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Fires after every setText, including those from clear, delete and key taps, and
            // passes the whole current text to the listeners in the order they were added.
            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                for (int index = 0; index < textListeners.size(); index++) {
                    textListeners.get(index).onSearchTextChanged(text);
                }
            }
        });

    }

    /**
     * Created together with the fragment, so it already exists when findView wires the button
     * click listeners to it.
     */
    private final ISearchViewListener viewListener = new ISearchViewListener() {
        @Override
        public void onClear(View v) {
            searchText = "";
            searchTextView.setText(searchText);
            Log.e("ISearchViewListener", "onClear");
        }

        @Override
        public void onDelete(View v) {
            // On empty text, delete does nothing; otherwise it cuts one trailing character, so
            // "abc" becomes "ab".
            if (searchText.length() > 0) {
                searchText = searchText.substring(0, searchText.length() - 1);
                searchTextView.setText(searchText);
            }
            Log.e("ISearchViewListener", "onDelete");
        }

        @Override
        public void onBack() {
            Log.e("ISearchViewListener", "onBack");
        }

        @Override
        public void onViewClick(View v, String tag) {
            // Empty tags and the literal text "null" are ignored, so such keys add nothing to the
            // query.
            if (TextUtils.isEmpty(tag) || "null".equals(tag)) {
                return;
            }
            searchText = searchText + tag;
            searchTextView.setText(searchText);
            Log.e("ISearchViewListener", "onViewClick");
            if(ConstantCommon.isOldMan()){
                // Character.getNumericValue gives 0 to 9 for digits and 10 to 35 for letters. Tag
                // "c" yields 12, realKTag 91 + 12 = 103 and position 12 - 10 = 2. Tag "5" yields
                // realKTag 127 + 5 = 132 and position 5.
                int num = Character.getNumericValue(tag.charAt(0));
                Loger.e("dev--KeyboardFragment--"+tag+"--num->"+num);
                PageOnclickRecordBean pageOnclickRecordBean = parentActivity.getPageOnclickRecordBean();
                int realKTag = -1;
                if(num>=10){
                    realKTag = 91 + num;
                }else {
                    realKTag = 127 + num;
                }
                pageOnclickRecordBean.setButtonName(PageRecordUtil.getID(realKTag, 136, "lyh_lrms_"));
                pageOnclickRecordBean.setButtonByName("老人模式键盘区");
                pageOnclickRecordBean.setPosition(num<10?num:(num-10));
                pageOnclickRecordBean.setValue(tag);
                parentActivity.baseRecorder.clickLog(pageOnclickRecordBean);
            }

        }
    };


    /**
     * Updated by the delete button's focus listener; fragmentDispatchKeyEvent reads it to decide
     * whether back should move focus.
     */
    private boolean deleteButtonFocused = false;

    public void addTextListener(SearchTextListener listener) {
        textListeners.add(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_keyboard, container, false);
        return rootView;
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        // Handles back by deleting the last character, but only when backEnabled is set and there
        // is text; otherwise it returns false and leaves the key unhandled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && backEnabled && !TextUtils.isEmpty(searchText)) {
            // 忽略空文本删除事件 DEL
            viewListener.onDelete(null);
            return true;
        }
        return false;
    }

    @Override
    public boolean fragmentDispatchKeyEvent(KeyEvent event) {
        Loger.e(TAG, "KeyboardFragment:dispatchKeyEvent: keyCode = " + event.getKeyCode() + ", action = " + event.getAction());
        // With non-blank text and focus elsewhere, a back press moves focus to the delete button
        // and is consumed. Text made only of spaces counts as empty because of trim.
        if (!TextUtils.isEmpty(searchTextView.getText().toString().trim())) {
            if (!deleteButtonFocused) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int keyCode = event.getKeyCode();
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        deleteButton.requestFocus();
                        return true;
                    }
                }
            }
        }
        return false;
    }


    @Override
    public boolean onFragmentKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // searchText is assigned at once, but the text view is updated only after 500 ms, so
            // key taps in that window already build on the keyword. The delayed setText also sends
            // the keyword to the listeners.
            searchText = arguments.getString(TAG);
            new Handler().postDelayed(this::updateSearchText, 500);
        }
    }

    /**
     * SearchActivity calls this from onDestroy to drop the listener it added with addTextListener.
     */
    public void removeTextListener(SearchTextListener textListener) {
        textListeners.remove(textListener);

    }
}
