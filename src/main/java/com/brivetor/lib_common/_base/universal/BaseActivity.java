/*
 * Base class for this app's activities. It sets up the window (secure, fullscreen, no title,
 * screen kept on unless ConstantCommon.isKukai()), loads a page background, posts
 * ActivityLifeEvent on each lifecycle step and builds click-report beans. Key events go through
 * dispatchKeyEvent, which debounces them, lets subclasses and fragments consume them, and drives a
 * focus-shake timer. The timer lives in BaseHandler: onResume, key presses and key-driven focus
 * changes arm it for 30.5 s, after which the focused view shakes every 5.5 s until onPause or the
 * next re-arm clears it. Fragment add and replace calls are dropped between onPause and onResume.
 */
package com.brivetor.lib_common._base.universal;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.prisazo.core.AppConstants;
import com.prisazo.core.utils.AppBaseUtils;
import com.prisazo.core.utils.CoreManager;
import com.dr.iptv.event.ActivityLifeEvent;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.lib_common._base.unit.KeySound;
import com.brivetor.lib_common.animate.ShakeAnimationUtil;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.helper.IActivityOnCreateHelper;
import com.brivetor.lib_common.record.MemberRecord;
import com.brivetor.lib_common.record.PageRecordUtil;
import com.brivetor.lib_common.ui.activity.AlbumDetailsActivity;
import com.brivetor.lib_common.ui.activity.ArtistDetailActivity2;
import com.brivetor.lib_common.ui.activity.HistoryActivity2;
import com.brivetor.lib_common.ui.activity.HistoryAndCollectWithVpActivity;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.activity.PlaySettingActivity;
import com.brivetor.lib_common.ui.activity.test.TestActivity;
import com.brivetor.lib_common.ui.collect.CollectActivity;
import com.brivetor.lib_common.ui.dialog.SwitchDialog;
import com.brivetor.lib_common.ui.member.FeedBackActivity;
import com.brivetor.lib_common.utils.ActivityUtils;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.utils.TestUtil;
import com.brivetor.lib_member.act.MBaseActivity;
import com.brivetor.library_base_project.keylistener.FragmentKeyEventHelper;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.SharedPreferencesUtils;
import com.brivetor.utils.StaticUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import androidx.leanback.app.BackgroundManager;

import com.bumptech.glide.request.target.SimpleTarget;

public abstract class BaseActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalFocusChangeListener {
    //共通组件
    public BaseCommon baseCommon;
    public BaseRecorder baseRecorder;
    //设置背景图片
    Drawable backGroundDrawable;
    //打印用log标志
    protected final String TAG = getClass().getSimpleName();
    //公用的contex
    protected Activity context;
    //焦点抖动定时
    protected BaseHandler playHandler;
    //焦点抖动消息
    protected static final int DO_SHAKE = 1001;
    protected static Boolean externalPullUp = false;

    //背景管理
    private BackgroundManager backgroundManager;
    /**
     * Random for each instance and stamped into every record bean built here, so all reports from
     * one activity instance share the same id.
     */
    private final String pageUUID = UUID.randomUUID().toString();
    @Nullable
    private TestUtil mTestUtil;
    /**
     * Minimum gap in milliseconds between accepted ACTION_DOWN key events. isKeyInValid drops a
     * down event that comes within this many ms of the last accepted one. It is public, so other
     * code can change it.
     */
    public int keyApartTime = 120;

    /**
     * Last view reported by onGlobalFocusChanged. doShakeAnimation shakes it on key down, and
     * onDestroy clears its focus.
     */
    protected View focusView;
    /**
     * In MainActivity, a focused view whose id equals this is never shaken, neither on key down
     * nor by the timer. Subclasses set it to choose that view.
     */
    protected int viewId = -10001;
    /**
     * Always set together with focusView. The timed shake in BaseHandler reads this copy.
     */
    protected View focusView0;
    /**
     * Set on every dispatched key and cleared in onGlobalFocusChanged, so only a focus change that
     * follows a key press restarts the shake timer.
     */
    private boolean dispatchFlag;
    /**
     * False from onPause until onResume. While it is false, addFragment and replaceFragment return
     * without doing anything, so a request made then is lost rather than queued.
     */
    private boolean isActivityResume = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.i(TAG, "onCreate: 打开页面，openActivity = " + getClass().getName());
        // Window flags are set before super.onCreate. The title request comes after it, and the
        // handler is built before onResume and key dispatch can use it without a null check.
        CoreManager.checkInit();
        //禁止截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        //Android 8.0 透明主题Activity 方向处理
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && StaticUtils.isTranslucentOrFloating(this)) {
            // Runs only on API 26 (Build O) and only for translucent or floating themes, and it
            // runs before super.onCreate.
            StaticUtils.fixOrientation(this);
        }
        super.onCreate(savedInstanceState);
        // requestWindowFeature fails once content has been added, so no setContentView may come
        // before this line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //聚焦监听器
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //保持屏幕常亮
        if (!ConstantCommon.isKukai()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        //注册 eventBus
        if (needEventBus()) {
            // Paired with the unregister in onDestroy under the same needEventBus() check. An
            // override must return the same value for the activity's whole lifetime, or the two
            // calls no longer match.
            EventBus.getDefault().register(this);
        }

        initBase();
        // Must exist before onPause, onResume and dispatchKeyEvent run, because they use it
        // without a null check.
        playHandler = new BaseHandler(this);

        prepareBackgroundManager();
        //发送activity的create事件
        EventBus.getDefault().post(new ActivityLifeEvent(ActivityLifeEvent.ACTIVITY_CREATE, getLocalClassName()));
    }

    /**
     * Uses a non-empty "img_bg" preference first, loading it through Glide onto the content view
     * asynchronously. Otherwise the drawable from getBackgroundRes, or the default resource when
     * that returns 0, goes into the leanback BackgroundManager and onto the content view. The
     * manager is attached to the window only once, with auto release on stop. Any exception is
     * swallowed, which leaves the background as it was.
     */
    public void prepareBackgroundManager() {
        try {
            View contentView = findViewById(android.R.id.content);
            String url = SharedPreferencesUtils.getString(getApplicationContext(), "img_bg", "");
            if (!TextUtils.isEmpty(url)) {
                // The target captures contentView, so the image lands on the content view that
                // existed when this method ran.
                Glide.with(this).load(GlideUtils.checkUrl(url)).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        contentView.setBackground(resource);
                    }
                });
            } else {
                if (getBackgroundRes() != 0) {
                    backGroundDrawable = getResources().getDrawable(getBackgroundRes());
                } else {
                    backGroundDrawable = getResources().getDrawable(com.brivetor.lib_common.R.drawable.defalut_bj_5);
                }
                if (backGroundDrawable != null) {
                    backgroundManager = BackgroundManager.getInstance(this);
                    backgroundManager.setDrawable(backGroundDrawable);
                    if (!backgroundManager.isAttached()) {
                        backgroundManager.attach(getWindow());
                        backgroundManager.setAutoReleaseOnStop(true);
                    }
                }
                contentView.setBackground(backGroundDrawable);
            }
        } catch (Exception ignore) {

        }

    }

    /**
     * Subclasses override this to choose their background. Returning 0 falls back to the default
     * drawable in prepareBackgroundManager.
     */
    protected int getBackgroundRes() {
        return com.brivetor.lib_common.R.drawable.defalut_bj_5;
    }

    /**
     * baseCommon is fetched from AppCommon for this activity, and baseRecorder is built fresh.
     * onBackPressed, the menu dialog and click reporting all use them.
     */
    private void initBase() {
        context = this;
        baseCommon = AppCommon.getInstance().getBaseCommon(this);
        baseRecorder = new BaseRecorder(this);
    }

    /**
     * Returns silently while paused. It uses commit(), not commitAllowingStateLoss().
     */
    public void addFragment(int containerId, Fragment fragment, String tag) {
        if (!isActivityResume) {
            return;
        }
        LogUtils.i(TAG, "addFragment: " + fragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerId, fragment, tag);
        transaction.commit();
    }

    /**
     * Unlike add and replace, this runs whatever the resume state is.
     */
    public void removeFragment(Fragment fragment) {
        LogUtils.i(TAG, "removeFragment: " + fragment);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }

    /**
     * Generic wrapper that lets the caller's assigned type be inferred, for example TextView t =
     * findView(id).
     */
    protected <T extends View> T findView(@IdRes int id) {
        return findViewById(id);
    }

    protected void init() {

    }

    //点击back回退的操作
    @Override
    public void onBackPressed() {
        // Except on MainActivity, AlbumDetailsActivity and ArtistDetailActivity2, back first
        // clears the three login keys when the page is an MBaseActivity. Then, if "backmain" is
        // set and "epgRun" is not, it opens the home activity before the normal back. Any
        // Throwable, including one from super.onBackPressed, is caught and only printed.
        try {
            if (!(this instanceof MainActivity)) {
                if (!(this instanceof AlbumDetailsActivity)) {
                    if (!(this instanceof ArtistDetailActivity2)) {
                        if (this instanceof MBaseActivity) {
                            //和login有关的参数，直接清空
                            SPHelper.save("login_2_get_coupon", "");
                            SPHelper.save("login_2_get_award", "");
                            SPHelper.save("login_2_buy", Boolean.FALSE);
                        }
                        if (SPHelper.getBoolean("backmain", false) && !SPHelper.getBoolean("epgRun", false)) {
                            if (baseCommon != null) {
                                Log.e(TAG, " backmain => openHomeActivity ");
                                // "backmain" is reset before opening home, so each time the flag
                                // is set the redirect happens only once.
                                SPHelper.save("backmain", Boolean.FALSE);
                                baseCommon.openHomeActivity();
                            }
                        }
                    }
                }
            }
            super.onBackPressed();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * 点击事件防止同一时间内重复点击，false 允许执行点击事件，true，不执行点击事件
     */
    private long onKeyDownLastTime;

    /**
     * Returns true, meaning drop the event, for an ACTION_DOWN that comes within keyApartTime ms
     * of the last accepted one. An accepted down updates the timestamp and plays the key sound,
     * and all other actions pass. With 120 ms, downs at 1000, 1100 and 1150 are accepted, dropped
     * and accepted, because a dropped down does not move the timestamp.
     */
    private boolean isKeyInValid(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            long mills = System.currentTimeMillis();

            if (mills - onKeyDownLastTime <= keyApartTime) {
                //点击重复，则不执行点击事件
                return true;
            } else {
                onKeyDownLastTime = mills;
                KeySound.playSound();
            }
        }
        return false;
    }

    private boolean baseDispatchKeyEvent(KeyEvent event) {
        if (isKeyInValid(event)) {
            return true;
        }
        return false;
    }

    //按键事件分发
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // HOME down finishes every activity in ActivityListManager but still falls through. MENU
        // down opens SwitchDialog and consumes the key except on the excluded pages; the dialog's
        // result 1 opens feedback and 2 opens play settings. Off TV, all remaining keys go
        // straight to the framework. On TV, a key then passes the debounce, myDispatchKeyEvent and
        // the fragment helper in that order, and the first one that returns true consumes it.
        int keyCode = event.getKeyCode();
        dispatchFlag = true;
        LogUtils.e(TAG, "dispatchKeyEvent: keyCode = " + keyCode + ", action = " + event.getAction());

        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            LogUtils.e(TAG, " dispatchKeyEvent => finishAllActivity ");
            ActivityListManager.getInstance().finishAllActivity();
        }
       if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            // The video page is recognized by its class name appearing in this object's toString()
            // text, not by instanceof.
            if (! (""+this).contains("com.brivetor.liyuanhang_ott.act.VideoActivity") && !(this instanceof HistoryActivity2) && !(this instanceof CollectActivity)
                    && !(this instanceof HistoryAndCollectWithVpActivity) && !(this instanceof PlaySettingActivity)
                    && !(this instanceof FeedBackActivity)) {
                SwitchDialog.getInstance().showAnyWhereWindow(this, new SwitchDialog.ResultTip() {
                    @Override
                    public void onOk(int code) {
                        if (1 == code) {
                            baseCommon.openActivity(FeedBackActivity.class);
                        } else if (2 == code){
                            baseCommon.openActivity(PlaySettingActivity.class);
                        }
                    }
                });
                return true;
            }
        }
        if (!AppBaseUtils.isTV()) {
            try {
                return super.dispatchKeyEvent(event);
            } catch (Exception e) {
                return false;
            }
        }

        // A debounced duplicate is swallowed here, so subclass and fragment handlers never see it.
        if (baseDispatchKeyEvent(event)) {
            return true;
        }

        if (myDispatchKeyEvent(event)) {
            return true;
        }

        //Fragment事件分发
        if (FragmentKeyEventHelper.dispatchKeyEvent(this, event) && !isIgnoreDispatchKey()) {
            return true;
        }

        // A down starts a shake on the focused view and re-arms the timer; an up completes one
        // shake cycle.
        if (needShake()) {

            //焦点抖动效果
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                doShakeAnimation(event);
            } else if (KeyEvent.ACTION_UP == event.getAction()) {
                ShakeAnimationUtil.getInstance().completeOneShakeCycle();
            }
        }

        try {
            return super.dispatchKeyEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Subclasses return false to turn off the key-driven shake, focus tracking and the onResume
     * timer.
     */
    protected boolean needShake() {
        return true;
    }

    /**
     * Keeps the last 8 arrow keys in a ring buffer indexed by index % 8. It opens TestActivity
     * when the presses, oldest first, read DOWN, UP, RIGHT, LEFT, DOWN, UP, RIGHT, LEFT. Any other
     * key down resets the buffer, and up events are ignored.
     */
    protected boolean goTestActivity(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN ||
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            keyCodes[index % 8] = event.getKeyCode();
            // Slot (index+1)%8 holds the oldest press and (index+8)%8 the one just written. For
            // example, after 8 arrows index is 7, so slots 0 to 6 are checked oldest first and
            // slot 7 last.
            if (keyCodes[(index + 1) % 8] == KeyEvent.KEYCODE_DPAD_DOWN &&
                    keyCodes[(index + 2) % 8] == KeyEvent.KEYCODE_DPAD_UP &&
                    keyCodes[(index + 3) % 8] == KeyEvent.KEYCODE_DPAD_RIGHT &&
                    keyCodes[(index + 4) % 8] == KeyEvent.KEYCODE_DPAD_LEFT &&
                    keyCodes[(index + 5) % 8] == KeyEvent.KEYCODE_DPAD_DOWN &&
                    keyCodes[(index + 6) % 8] == KeyEvent.KEYCODE_DPAD_UP &&
                    keyCodes[(index + 7) % 8] == KeyEvent.KEYCODE_DPAD_RIGHT &&
                    keyCodes[(index + 8) % 8] == KeyEvent.KEYCODE_DPAD_LEFT) {

                Intent intent = new Intent(this, TestActivity.class);
                startActivity(intent);
                // The buffer is cleared after a match so the same eight presses cannot trigger
                // twice.
                keyCodes = new int[8];
                index = 0;
                return true;
            }

            index++;
        } else {
            if (index > 0) {
                keyCodes = new int[8];
                index = 0;
            }
        }

        return false;
    }

    //是否需要忽略事件分发
    private boolean isIgnoreDispatchKey() {
        return AppConstants.isGlobleDefaultTouch();
    }

    private int[] keyCodes = new int[8];
    private int index = 0;
    /**
     * Subclass hook on TV. Returning true consumes the key after the debounce but before
     * fragments, shaking and the framework.
     */
    public boolean myDispatchKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Override to return true to register with EventBus in onCreate and unregister in onDestroy.
     */
    protected boolean needEventBus() {
        return false;
    }

    /**
     * Acts only while the tracked view still has focus. Each key down removes all pending handler
     * messages and re-arms the timed shake at 30.5 s (30 * 1000 + 500 ms).
     */
    private void doShakeAnimation(@NonNull KeyEvent event) {
        if (focusView != null && focusView.hasFocus()) {
            //首页中id为viewId的焦点不抖动
            if (this instanceof MainActivity) {
                if (viewId != focusView.getId()) {
                    ShakeAnimationUtil.getInstance().bindShakeAnimator(focusView, event);
                }
            } else {
                ShakeAnimationUtil.getInstance().bindShakeAnimator(focusView, event);
            }
            playHandler.removeCallbacksAndMessages(null);
            playHandler.sendEmptyMessageDelayed(DO_SHAKE, 1000 * 30 + 500);
        }
    }

    private View getFocusView() {
        return focusView;
    }

    /**
     * Tracks focus only when needShake() is true; a null new focus leaves the old view tracked.
     * The timer restarts only if a key was dispatched since the last restart, so focus moves made
     * by code alone do not postpone the timed shake.
     */
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (needShake()) {
            if (newFocus != null) {
                focusView = newFocus;
                focusView0 = newFocus;

                //焦点改变，重新开始抖动定时
                if (dispatchFlag) {
                    dispatchFlag = false;
                    playHandler.removeCallbacksAndMessages(null);
                    playHandler.sendEmptyMessageDelayed(DO_SHAKE, 1000 * 30 + 500);
                }
            }
        }
    }

    /**
     * Runs the idle shake: each DO_SHAKE message shakes focusView0 and re-sends itself 5.5 s
     * later, until onPause or a re-arm removes the messages. It holds the activity through a
     * WeakReference, so a queued message does not keep a destroyed activity reachable. The chain
     * stops once the activity is gone or focusView0 is null.
     */
    public static class BaseHandler extends Handler {
        final WeakReference<BaseActivity> mBaseActivity;

        BaseHandler(BaseActivity myActivity) {
            mBaseActivity = new WeakReference<>(myActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == DO_SHAKE) {
                if (mBaseActivity.get() != null && mBaseActivity.get().focusView0 != null) {
                    if (mBaseActivity.get() instanceof MainActivity) {
                        // On MainActivity, the view whose id is viewId neither shakes nor
                        // reschedules, so the chain ends until the next re-arm.
                        if (mBaseActivity.get().viewId != mBaseActivity.get().focusView0.getId()) {
                            ShakeAnimationUtil.getInstance().doShakeAnimator(mBaseActivity.get().focusView0);
                            sendEmptyMessageDelayed(DO_SHAKE, 500 + 5 * 1000);
                        }
                    } else {
                        ShakeAnimationUtil.getInstance().doShakeAnimator(mBaseActivity.get().focusView0);
                        sendEmptyMessageDelayed(DO_SHAKE, 500 + 5 * 1000);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy: 销毁开始");
        // Stops any running shake and clears focus before ActivityUtils.cleanImage releases images
        // in the content tree. A failure there is printed, and teardown continues.
        ShakeAnimationUtil.getInstance().endShakeAnimator();
        View focusView = getFocusView();
        if (focusView != null) {
            focusView.clearFocus();
        }

        try {
            ActivityUtils.cleanImage((ViewGroup) this.findViewById(android.R.id.content));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //发送activity的destroy事件

        EventBus.getDefault().post(new ActivityLifeEvent(ActivityLifeEvent.ACTIVITY_DESTROY, getLocalClassName()));
        //eventBus 注销
        if (needEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        Log.i(TAG, "onStart: ");
        super.onStart();
        EventBus.getDefault().post(new ActivityLifeEvent(ActivityLifeEvent.ACTIVITY_START, getLocalClassName()));
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop: ");
        super.onStop();
        EventBus.getDefault().post(new ActivityLifeEvent(ActivityLifeEvent.ACTIVITY_STOP, getLocalClassName()));
    }

    @Override
    protected void onPause() {
        LogUtils.i(TAG, "onPause: ");
        // Cleared first, so fragment requests from here on are dropped. The shake chain is removed
        // so nothing shakes while the activity is paused.
        isActivityResume = false;

        playHandler.removeCallbacksAndMessages(null);
        super.onPause();
        EventBus.getDefault().post(new ActivityLifeEvent(ActivityLifeEvent.ACTIVITY_PAUSE, getLocalClassName()));
    }

    @Override
    protected void onResume() {
        LogUtils.i(TAG, "onResume: ");
        super.onResume();
        isActivityResume = true;

        // Re-arms the idle shake at a full 30.5 s, wherever the timer stood before pausing.
        if (needShake()) {
            playHandler.removeCallbacksAndMessages(null);
            playHandler.sendEmptyMessageDelayed(DO_SHAKE, 1000 * 30 + 500);
        }
        EventBus.getDefault().post(new ActivityLifeEvent(ActivityLifeEvent.ACTIVITY_RESUME, getLocalClassName()));
    }

    /**
     * Uses the same resume guard as addFragment; the tag is the empty string.
     */
    protected void replaceFragment(int containerId, Fragment fragment) {
        if (!isActivityResume) {
            return;
        }
        LogUtils.i(TAG, "replaceFragment: " + fragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, fragment, "");
        transaction.commit();
    }

    /**
     * Removes every fragment the manager holds, each in its own transaction, allowing state loss
     * so it can run after state is saved. A null or empty list does nothing.
     */
    protected void destroyFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> list = fragmentManager.getFragments();

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Fragment fragment = list.get(i);
                FragmentManager manager = getSupportFragmentManager();
                manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    //点击返回
    public void onBackClick(View view) {
        onBackPressed();
    }

    //点击home按钮关闭所有页面
    public void onBackHomeClick(View view) {
        // Finishes every activity tracked by ActivityListManager, the same as a HOME key down in
        // dispatchKeyEvent.
        ActivityListManager.getInstance().finishAllActivity();
    }

    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Returns true only when a process named exactly as this package is listed with
        // IMPORTANCE_FOREGROUND. A null process list yields false.
        String packageName = getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Fragments get the key first only in global default touch mode, the mode in which
        // dispatchKeyEvent ignores their result.
        if (AppConstants.isGlobleDefaultTouch() && FragmentKeyEventHelper.keyDown(this, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (AppConstants.isGlobleDefaultTouch() && FragmentKeyEventHelper.keyUp(this, keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 上报页面点击
     */
    public void setPageOnClickRecord(int packType, int page_position) {
        // Builds a page-type record with a fixed by-name label, a button name from
        // PageRecordUtil.getID with the "lyh_lrms_" prefix, and this class's simple name as the
        // value.
        PageOnclickRecordBean pageBean = getPageOnclickRecordBean();
        pageBean.setButtonByName("老人模式首页");
        pageBean.setButtonName(PageRecordUtil.getID(packType, page_position, "lyh_lrms_"));
        pageBean.setValue(getClass().getSimpleName());
        pageBean.setType("page");
        baseRecorder.clickLog(pageBean);
    }

    /**
     * 上报点击
     */
    public void clickRecord(MemberRecord memberRecord) {
        PageOnclickRecordBean pageBean = getPageOnclickRecordBean();
        pageBean.setButtonByName(memberRecord.byName);
        pageBean.setButtonName(memberRecord.name);
        baseRecorder.clickLog(pageBean);
    }

    /**
     * 上报点击
     */
    public void clickRecord(MemberRecord record, String toFragment) {
        PageOnclickRecordBean pageBean;
        // A null or empty toFragment gives the same bean as clickRecord(MemberRecord).
        if (TextUtils.isEmpty(toFragment)) {
            pageBean = getPageOnclickRecordBean();
        } else {
            pageBean = getPageOnclickRecordBean(toFragment);
        }
        pageBean.setButtonByName(record.byName);
        pageBean.setButtonName(record.name);
        baseRecorder.clickLog(pageBean);
    }

    public PageOnclickRecordBean getPageOnclickRecordBean(){
        return getPageOnclickRecordBean("");
    }

    /**
     * With a non-empty toFragment, known fragment names map to fixed page codes and names, and any
     * other name becomes the page code with the guide page name. With an empty one, the page code
     * and name come from elements 0 and 2 of the helper's getPage array for this activity. Every
     * bean carries this instance's pageUUID, record version "1.2" and the current time.
     */
    public PageOnclickRecordBean getPageOnclickRecordBean(String toFragment){
        PageOnclickRecordBean bean = new PageOnclickRecordBean();
        IActivityOnCreateHelper helper = AppCommon.getInstance().getActivityOnCreateHelper();
        bean.setFragment(toFragment);
        if(!TextUtils.isEmpty(toFragment)){
            if(TextUtils.equals(toFragment,"SearchFragment")){
                bean.setPage("SearchPage");
                bean.setPageName("搜索页");
            }else if(TextUtils.equals(toFragment,"MemberPage")){
                bean.setPage("MemberPage");
                bean.setPageName("个人中心");
            }else if(TextUtils.equals(toFragment,"NewOperaHomeFragment")){
                bean.setPage("DramassubPage");
                bean.setPageName("戏曲大全栏目");
            }else if(TextUtils.equals(toFragment,"FamousHomeFragment")){
                bean.setPage("CelebritiesPage");
                bean.setPageName("名家大腕");
            }else if(TextUtils.equals(toFragment,"4KPage")){
                bean.setPage("4KPage");
                bean.setPageName("4k专区");
            }else if(TextUtils.equals(toFragment,"ZBMS4KPage")){   //长辈模式4k专区单独上报
                bean.setPage("ZBMS4KPage");
                bean.setPageName("老人模式4k专区");
            }else{
                bean.setPage(toFragment);
                bean.setPageName("看戏指南"); //其他fragment均记为看戏指南
            }
        }else{  //跳转到其他页面
            bean.setPage(helper.getPage(this,toFragment)[0]);
            bean.setPageName(helper.getPage(this,toFragment)[2]);
        }
        bean.setPageUUID(pageUUID);
        bean.setRecordVersionCode("1.2");
        bean.setTime(System.currentTimeMillis());
        return bean;
    }
}
