/*
 * Shows the about image and, when either ConstantCommon device check passes, a focusable record
 * text that opens a web page. Touch taps, clicks on the root view and remote confirm keys all feed
 * handleConfirmAction, which increments the shared mClickCount. When the count reaches
 * TRIGGER_COUNT, UserTestActivity is opened. Confirm keys are passed to normal handling only while
 * the record text has focus.
 */
package com.brivetor.lib_common.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.ui.activity.UserTestActivity;
import com.brivetor.lib_member.act.WebviewActivity;

/**
 * AboutActivity - 关于页面
 * 特性：
 * 1. 支持触摸点击和遥控器确认
 * 2. 隐藏功能：连续点击确认操作20次触发用户测试页面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    
    // UI组件
    private ImageView mIvImg;
    
    // 隐藏功能相关
    private int mClickCount = 0; // 点击计数器
    /**
     * Number of confirm actions needed. The 20th one opens the test page.
     */
    private static final int TRIGGER_COUNT = 20;


    @Override
    protected int getBackgroundRes() {
        return 0;
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_new);

        mIvImg = findViewById(R.id.iv_img);
        mIvImg.setImageResource(R.mipmap.img_about_new2);

        // When the record text is shown it takes initial focus, so a remote confirm opens the web
        // page instead of counting.
        if (ConstantCommon.isXiaomi() || ConstantCommon.isBydCz()) {
            findViewById(R.id.record_txt_gd).setVisibility(View.VISIBLE);
            findViewById(R.id.record_txt_gd).requestFocus();
            findViewById(R.id.record_txt_gd).setOnClickListener(v -> {
                WebviewActivity.start(this, "https://beian.miit.gov.cn", false);
            });
        }

        // 设置触摸监听器用于检测触摸点击事件
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Each single tap counts as one confirm action and is reported as consumed.
                handleConfirmAction("Touch_Click");
                return true;
            }
        });
        
        // 为根视图设置触摸监听器
        View rootView = findViewById(android.R.id.content);
        // Making the content root clickable lets clicks on empty areas reach onClick and count.
        if (rootView != null) {
            rootView.setOnClickListener(this);
            rootView.setClickable(true);
        }
    }
    
    // 手势检测器用于检测触摸点击
    private GestureDetector mGestureDetector;
    
    /**
     * 处理确认操作（遥控器和触摸点击的统一处理）
     * @param source 操作来源 (如 "Remote_Key"、"Touch_Click")
     */
    private void handleConfirmAction(String source) {
        // Actions from all sources share one counter, so 10 touch taps plus 10 remote presses also
        // reach 20.
        mClickCount++;
        android.util.Log.d(TAG, "[" + source + "] 检测到确认操作，当前计数: " + mClickCount + "/" + TRIGGER_COUNT);
        // Uses >= so the trigger fires on the 20th action. handleSecretTrigger then sets the count
        // back to 0, so another 20 are needed to trigger again.
        if (mClickCount >= TRIGGER_COUNT) {
            handleSecretTrigger();
        }
    }
    
    @Override
    public void onClick(View v) {
        // 处理视图点击（包括触摸点击）
        handleConfirmAction("View_Click");
    }
    
    /**
     * 拦截遥控器确认键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        
        // 相当于拦截了遥控器的侦听事件
        if (isConfirmKey(keyCode)) {
            // While the record text is focused, confirm keys go through normal dispatch so that
            // view handles its own click.
            View recordView = findViewById(R.id.record_txt_gd);
            if (recordView != null && recordView.isFocused()) {
                return super.dispatchKeyEvent(event);
            }
            // 只处理按键抬起事件，避免重复计数
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // Only ACTION_UP counts, so one press-and-release adds one, not two.
                handleConfirmAction("Remote_Key");
            }
            // Both the down and up events are consumed, so default handling never sees confirm
            // keys unless the record text has focus.
            return true;
        }
        
        return super.dispatchKeyEvent(event);
    }
    
    /**
     * 处理触摸事件
     * 优先让子视图处理，未被处理时才处理为点击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 让手势检测器处理（用于点击手势）
        if (mGestureDetector != null) {
            // 如果手势检测器消费了事件则返回true
            return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * 判断是否为确认键
     */
    private boolean isConfirmKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER 
            || keyCode == KeyEvent.KEYCODE_ENTER
            || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER;
    }
    
    /**
     * 处理确认键抬起事件
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Applies the same focus rule as dispatchKeyEvent before counting.
        if (isConfirmKey(keyCode)) {
            View recordView = findViewById(R.id.record_txt_gd);
            if (recordView != null && recordView.isFocused()) {
                return super.onKeyUp(keyCode, event);
            }
            
            handleConfirmAction("Remote_Key_Up");
            return true;
        }
        
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause resets the count, so 15 actions, leaving the screen and returning still need
        // 20 more.
        if (mClickCount > 0) {
            android.util.Log.d(TAG, "页面退出，计数重置");
            mClickCount = 0;
        }
    }
    
    /**
     * 处理隐藏功能触发
     */
    private void handleSecretTrigger() {
        // The reset comes before the launch, so the count restarts even if starting the activity
        // throws.
        mClickCount = 0;
        try {
            Intent intent = new Intent(this, UserTestActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            android.util.Log.e(TAG, "跳转失败", e);
        }
    }
}
