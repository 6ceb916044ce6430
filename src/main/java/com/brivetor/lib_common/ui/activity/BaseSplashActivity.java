/*
 * Runs the launch screen from first display to opening the home screen. onCreate either shows the
 * agreement panel, starts the permission request, or (for a data URI carrying an "action" query
 * parameter) posts msg_load_main at once. Either permission outcome calls init, which records
 * mStartTime and posts msg_load_main to SplashHandler. That message runs either the
 * network-and-auth report loop or loadMainUI, and checkAndLoadMainUI waits out the minimum display
 * time before openHomeAct. Side requests fetch a server background image and a gray-mode flag.
 * Delayed work goes through splashHandler, which onDestroy clears and sets to null.
 */
package com.brivetor.lib_common.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lanvezo.ott.auth.AuthSdk;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.prisazo.core.utils.AppBaseUtils;
import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.http.net.NetEntity;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.req.ConfigReq;
import com.brivetor.lib_common.bean.req.PageRequest;
import com.brivetor.lib_common.bean.response.ConfigResp;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.helper.PermissionHelper;
import com.brivetor.lib_common.helper.PermissionInterface;
import com.brivetor.lib_common.ui.event.InitUserIdEvent;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.utils.HandlerUtils;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.widget.dialog.BaseDialogFragment;
import com.brivetor.lib_common.widget.dialog.DialogViewHolder;
import com.brivetor.lib_common.widget.dialog.NiceDialogFragment;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.act.NoProcessWebviewActivity;
import com.brivetor.lib_member.delegate.OttPayDelegate;
import com.brivetor.lib_member.utils.MemberUtil;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.NetworkUtil;
import com.brivetor.utils.SharedPreferencesUtils;
import com.brivetor.utils.ToastUtils;
import com.brivetor.utils.umeng.AppUMeng;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.request.target.SimpleTarget;

public abstract class BaseSplashActivity extends BaseActivity implements PermissionInterface, View.OnClickListener {
    /**
     * Taken in onCreate; analytics events report whole seconds elapsed since this moment.
     */
    private long mCurrentTimeMillis;
    /**
     * Zero until init runs, and init uses that as a run-once guard; checkAndLoadMainUI measures
     * the minimum display time from here.
     */
    private long mStartTime;// 闪屏显示开始时间
    protected LinearLayout mLlShowLoad;
    protected LinearLayout mLlProtocol;
    protected TextView mTextViewVersion;
    /**
     * Minimum splash display time in milliseconds, compared against the time elapsed since
     * mStartTime.
     */
    protected int mDelayMillisCount = 1000;
    /**
     * Set to null by removeAllMessage on destroy, so code that can run after destroy checks it for
     * null before posting.
     */
    protected Handler splashHandler = new SplashHandler(this);
    protected static final int msg_load_main = 101;
    private static final int msg_activity_finish = 106;
    private static final int msg_show_load = 104;
    private FrameLayout mFlAd;
    private static final int msg_prisazo_count_down = 107;
    private boolean mIsOpenHomeAct;//是否需要启动homeActivity

    /**
     * True for a launch whose data URI carries an "action" query parameter; such a launch skips
     * the agreement panel and the permission request.
     */
    protected boolean isJump = false;


    private static final int msg_delay_load_main = 108;
    /**
     * While true, checkAndLoadMainUI keeps re-polling instead of opening the home screen, even
     * after the minimum time has passed.
     */
    protected boolean mIsNeedWaitAd = false;
    private TextView mTvExit;
    private TextView mTvAgree;
    public RelativeLayout mainLayout;
    private PermissionHelper mPermissionHelper;


    /**
     * Both channel branches return an empty array, so the permission helper is given no
     * permissions to request.
     */
    @Override
    public String[] getPermissions() {
        if (ChannelDetector.getInstance().isDalsaria()) {
            return new String[0];
        }
        return new String[0];
    }

    @Override
    public int getPermissionsRequestCode() {
        return 10000;
    }

    /**
     * Success and failure both continue into init, so a denied permission does not stop the
     * launch.
     */
    @Override
    public void requestPermissionsSuccess() {
        init();
    }

    @Override
    public void requestPermissionsFail() {
        init();
    }

    private void initIntent() {
        mIsOpenHomeAct = getIntent().getBooleanExtra("Key_IsOpenHomeAct", true);
    }

    /**
     * Dispatches posted messages by their what code. Holding the activity only weakly lets a
     * finished activity be collected while messages are still queued; a collected activity makes
     * handleMessage return without acting.
     */
    class SplashHandler extends Handler {

        final WeakReference<BaseSplashActivity> splashActivityWR;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseSplashActivity activity = splashActivityWR.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // With license checking on, the report loop runs first and ends in loadMainUI;
                // otherwise loading begins directly.
                case msg_load_main:
                    if (ConstantCommon.isNeedBesLicense) {
                        activity.recycleNetRequest(activity);
                    } else {
                        activity.loadMainUI();
                    }
                    break;
                case msg_prisazo_count_down:
                    activity.prisazoAdClock();
                    break;
                case msg_delay_load_main:
                    activity.loadMainUI();
                    break;
                case msg_activity_finish:
                    activity.finish();
                    break;
                case msg_show_load:
                    activity.showLoad();
                    break;
            }
        }


        private SplashHandler(BaseSplashActivity activity) {
            splashActivityWR = new WeakReference<>(activity);
        }
    }

    /**
     * When this activity is not the task root and was started from the launcher (ACTION_MAIN plus
     * CATEGORY_LAUNCHER), it finishes instead of running a second splash flow over the existing
     * task.
     */
    private void checkOneMoreLunch() {
        if (!isTaskRoot()) {

            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && !TextUtils.isEmpty(action) && action.equals(Intent.ACTION_MAIN)) {
                finish();
            }
        }
    }

    private void prisazoAdClock() {
    }

    /**
     * A null token matches every queued message and runnable. Nulling the handler afterwards makes
     * the null-checked posts in late callbacks do nothing.
     */
    private void removeAllMessage() {
        if (splashHandler != null) {
            splashHandler.removeCallbacksAndMessages(null);
            splashHandler = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentTimeMillis = System.currentTimeMillis();
        if (getIntent() != null) {
            // A jump launch stores a default main_model before anything else reads it.
            if (getIntent().getData() != null && getIntent().getData().getQueryParameter("action") != null) {
                isJump = true;
                setDefaultModel();
            }
        }
        checkOneMoreLunch();
        setContentView(R.layout.act_splash);
        initView();

        mPermissionHelper = new PermissionHelper(this, this);

        HashMap<String, Object> hashMap = new HashMap<>();
        // Whole seconds by integer division, so this is normally 0 this early in onCreate.
        hashMap.put("time", (System.currentTimeMillis() - mCurrentTimeMillis) / 1000);
        AppUMeng.getInstance().trackEvent("lyh_splash_start", hashMap);
        Loger.e("isJump "+isJump);
        // While the agreement is pending, only the panel is shown; the permission request and init
        // wait for the tv_agree click.
        if (ConstantCommon.isNeedProtocol() && !isJump) {
            showProtocol();
            mainLayout.setBackground(getResources().getDrawable(R.drawable.defalut_bj_5));
        } else {
            if (ConstantCommon.isFengXing()) {
                thirdLoading.setVisibility(View.VISIBLE);
            } else {
                thirdLoading.setVisibility(View.GONE);
            }
            if (!isJump) {
                mPermissionHelper.requestPermissions();
            }else{
                // This path bypasses the permission helper and init, so mStartTime stays 0.
                // checkAndLoadMainUI then computes now minus 0, which is far above 1000 ms, and
                // opens the home screen without the minimum wait. Crash reporting is also not set
                // up here.
                AppCommon.getInstance().initConstant();
                HandlerUtils.send_EmptyMessage(splashHandler, msg_load_main);
            }

        }
        getGrayModel();
    }

    /**
     * Writes "model_normal" only when main_model is missing or empty, so an existing value is
     * kept.
     */
    private void setDefaultModel() {
        String main_model = SharedPreferencesUtils.getString(AppCommon.getInstance(), "main_model", "");
        if (TextUtils.isEmpty(main_model)) {
            SharedPreferencesUtils.saveString(AppCommon.getInstance(), "main_model", "model_normal");
        }
    }

    /**
     * Reached through msg_show_load, which is posted 200 ms after init; a jump launch keeps the
     * loading block hidden.
     */
    private void showLoad() {
        LogUtils.i(TAG, "showLoad: ");
        if (isJump) {
            mLlShowLoad.setVisibility(View.GONE);
        } else {
            mLlShowLoad.setVisibility(View.VISIBLE);
        }
    }

    // 隐私协议界面
    private void showProtocol() {
        LogUtils.i(TAG, "showProtocol: ");
        mTvAgree.requestFocus();
    }

    /**
     * Finishing after opening home removes the splash from the back stack.
     */
    protected void openHomeAct() {
        //加载主页面
        baseCommon.openHomeActivity();
        finish();
    }


    @SuppressLint("ResourceType")
    private void initView() {

        mainLayout = findViewById(R.id.rl_activity_splash);
        mTextViewVersion = findViewById(R.id.text_view_version);
        mLlShowLoad = findViewById(R.id.ll_show_load);
        mLlProtocol = findViewById(R.id.ll_protocol);
        // An alpha of 26 out of 255 leaves the panel background at about 10% opacity.
        mLlProtocol.getBackground().setAlpha(26);
        mFlAd = findViewById(R.id.fl_ad);
        mTvExit = findViewById(R.id.tv_exit);
        mTvAgree = findViewById(R.id.tv_agree);
        thirdLoading = findViewById(R.id.third_loading);

        findViewById(R.id.tv_user_protocol).setOnClickListener(this);
        findViewById(R.id.tv_private_protocol).setOnClickListener(this);
        mTvExit.setOnClickListener(this);
        mTvAgree.setOnClickListener(this);

        // The version line is built as "V " + version name + " (" + project item + ")".
        mTextViewVersion.setText("V " + ConstantCommon.appVersionName + " (" + ConstantCommon.projectItem + ")");
        // Sets a fallback background right away; getBg may replace it later if its response
        // qualifies.
        mainLayout.setBackground(ConstantCommon.isNeedBesLicense ? getResources().getDrawable(R.drawable.shape_app_bg_license) : getResources().getDrawable(R.drawable.shape_app_bg_pad));
        getBg();
    }

    /**
     * Requests the splash page layout. Only the first element is used, and its imageVA replaces
     * the background only when it is non-empty, its imgDesA does not contain projectItem, the user
     * has agreed to the protocol, and the activity is still alive.
     */
    private void getBg(){
        NetEntity.sendPostJson(RequestUrl.GET_PAGE_DATA,new PageRequest(ConstantCommon.SPLAH_BG,
                ConstantValue.provinceId),new BeanResponseCallback<PageResponse>(PageResponse.class){
            @Override
            public void onSuccess(PageResponse data) {
                Log.e(TAG,"getBg "+new Gson().toJson(data));
                if(data!=null&&data.getPage()!=null){
                    List<ElementVo> layrecs = data.getPage().getLayrecs();
                    if(layrecs!=null&&layrecs.size()>0){
                        String imageVA = layrecs.get(0).getImageVA();
                        if(TextUtils.isEmpty(imageVA)){
                            return;
                        }
                        if (layrecs.get(0).getImgDesA().contains(ConstantCommon.projectItem)) {
                            return;
                        }
                        if(!SPHelper.getBoolean("is_agree_user_protocol",false)){
                            return;
                        }
                        // The response arrives asynchronously. Glide rejects loads started for a
                        // destroyed activity, so a late response stops here.
                        if (BaseSplashActivity.this.isDestroyed()) {
                            return;
                        }
                        Glide.with(BaseSplashActivity.this).load(GlideUtils.checkUrl(imageVA)).into(new SimpleTarget<Drawable>(){

                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                mainLayout.setBackground(resource);
                            }
                        });
                    }
                }


            }
        });
    }

    @Override
    protected int getBackgroundRes() {
        return R.drawable.img_bg_splash_new;
    }


    /**
     * Without a network connection, this shows a toast and exits the whole app through
     * ActivityListManager after 3 seconds.
     */
    private void loadMainUI() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("time", (System.currentTimeMillis() - mCurrentTimeMillis) / 1000);
            AppUMeng.getInstance().trackEvent("lyh_main_start", hashMap);

            setDefaultModel();
            checkAndLoadMainUI();
        } else {
            ToastUtils.showToastShort(this.context, this.context.getString(R.string.no_network_tip));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityListManager.getInstance().exit();
                }
            }, 3000);
        }
    }

    /**
     * Example with mDelayMillisCount 1000: at 400 ms elapsed it re-posts itself after 600 ms; on
     * that run 1000 >= 1000 holds and home opens. Math.max keeps the delay at 0 when the time has
     * already passed and only mIsNeedWaitAd is holding.
     */
    private void checkAndLoadMainUI() {
        long run_time = System.currentTimeMillis();
        if (run_time - mStartTime >= mDelayMillisCount && !mIsNeedWaitAd) {
            // 加载完成，且没有等待广告栏
            if (splashHandler != null) {
                // Clears pending messages, such as a queued msg_show_load, before leaving.
                splashHandler.removeCallbacksAndMessages(null);
            }
            openHomeAct();
        } else {
            if (splashHandler != null) {
                splashHandler.postDelayed(() -> checkAndLoadMainUI(),
                        Math.max(0,mDelayMillisCount - (run_time - mStartTime)));
            }
        }
    }


    /**
     * Crash reporting is configured on every call, with the BUGLY_ID meta-data (or the literal
     * default when that is absent), the channel and the user ids. Only the loading steps below the
     * guard run once.
     */
    @Override
    protected void init() {
        CrashReport.initCrashReport(AppCommon.getInstance(), AppBaseUtils.getMetaData("BUGLY_ID", "YOUR_BUGLY_APP_ID"), true);
        CrashReport.setAppChannel(AppCommon.getInstance(), ConstantCommon.channel);

        CrashReport.putUserData(this, "userInfo", "UserId:" + PayConfig.getUserId() +
                "<--->CurrentId:" + UserIdUtil.getCurrentId() +
                "<--->memberId:" + UserConfig.getUserInfo().getMemberId() +
                "<--->channel:" + ConstantCommon.channel);

        CrashReport.setUserId("UserId:" + PayConfig.getUserId() +
                "<--->CurrentId:" + UserIdUtil.getCurrentId() +
                "<--->memberId:" + UserConfig.getUserInfo().getMemberId());

        // A second call, such as a later permission result, returns here, so msg_load_main is
        // posted at most once per activity.
        if(mStartTime!=0){
            return;
        }
        mStartTime = System.currentTimeMillis();
        initIntent();
        if (!ConstantCommon.isNeedProtocol()) {
            mLlProtocol.setVisibility(View.GONE);
            //加显示load条件延迟，是为了防止加载快的情况下闪现load块
            HandlerUtils.send_EmptyMessageDelayed(splashHandler, msg_show_load, 200);
        }
        HandlerUtils.send_EmptyMessage(splashHandler, msg_load_main);
    }

    /**
     * Dispatches by view id. The protocol links pick an asset text or a web page by channel; exit
     * closes the app.
     */
    @Override
    public void onClick(View v) {
        if (R.id.tv_user_protocol == v.getId()) {
            if (ChannelDetector.getInstance().isSs()) {
                startWebView(com.brivetor.process.constant.Okhttps_host.redirect("http://h5.portal.example/h5/protocolH5?code=lxy_shusheng_yhxy"));
            } else {
                toShowProtocolContent("user_protocol.txt");
            }
        } else if (R.id.tv_private_protocol == v.getId()) {
            if (ConstantCommon.isHuangPay()) {
                toShowProtocolContent("private_protocol_huangpay.txt");
            } else if (ChannelDetector.getInstance().isHuaweicz()) {
                toShowProtocolContent("private_protocol_hwcz.txt");
            } else if (ChannelDetector.getInstance().isSs()) {
                startWebView(com.brivetor.process.constant.Okhttps_host.redirect("http://h5.portal.example/h5/protocolH5?code=lxy_shusheng_ysxy"));
            } else if (MemberUtil.getChannelName().equals("leiniao")) {
                toShowProtocolContent("private_protocol_leiniao.txt");
            } else {
                toShowProtocolContent("private_protocol.txt");
            }
        } else if (R.id.tv_exit == v.getId()) {
            ActivityListManager.getInstance().exit();
        } else if (R.id.tv_agree == v.getId()) {
            // Agreeing starts the permission request, whose result calls init. The stored flag
            // lets background responses that arrive after this point be applied by getBg.
            mPermissionHelper.requestPermissions();
            SPHelper.save("is_agree_user_protocol",true);
            EventBus.getDefault().post(new InitUserIdEvent());
        }
    }

    /**
     * Counts failed auth reports across retries; the tenth failure shows the result and exits the
     * app.
     */
    private int retryCount;



    /**
     * Opens the URL in NoProcessWebviewActivity, passing the page address plus a flag under the
     * activity's extra keys.
     */
    private void startWebView(String url) {
        Intent intent = new Intent(this, NoProcessWebviewActivity.class);
        intent.putExtra("KEY_4_URL", url);
        intent.putExtra("KEY_4_BACK_BLACK", true);
        startActivity(intent);
    }

    private RelativeLayout thirdLoading;

    /**
     * Stores false before asking, so a failed or empty response leaves gray mode off. Only the
     * exact value "on" turns it on.
     */
    private void getGrayModel() {
        SharedPreferencesUtils.saveBoolean(this, "grayModel", false);
        List<String> keys = new ArrayList<>();
        keys.add("grayModel");
        NetEntity.sendPostJson(RequestUrl.GET_CONFIG, new ConfigReq(keys), new BeanResponseCallback<ConfigResp>(ConfigResp.class) {
            @Override
            public void onSuccess(ConfigResp data) {
                if (data != null && data.getMap() != null) {
                    if (!TextUtils.isEmpty(data.getMap().getGrayModel())) {
                        if ("on".equals(data.getMap().getGrayModel())) {
                            SharedPreferencesUtils.saveBoolean(BaseSplashActivity.this, "grayModel", true);
                        }

                    }
                }
            }
        });

    }


    /**
     * Calls itself every 3 seconds, showing a toast each time, until a network is available; only
     * then is toReport reached.
     */
    private void recycleNetRequest(BaseSplashActivity baseSplashActivity) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            baseSplashActivity.toReport();
        } else {
            ToastUtils.showToastShort(this, "请打开网络");
            splashHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recycleNetRequest(baseSplashActivity);
                }
            }, 3000);
        }
    }

    /**
     * Goes straight to loading when no report is needed or the auth SDK is not initialized.
     * Otherwise only the BesTv channel acts on the login result: a non-null result with a non-zero
     * resultCode retries after 3 seconds. A null result, code 0, or any other channel proceeds to
     * loadMainUI.
     */
    private void toReport() {
        if (!OttPayDelegate.getInstance().isNeedReport() || !AuthSdk.isInit) {
            loadMainUI();
            return;
        }
        AuthSdk.initSyncLogin(result -> {
            LogUtils.i(TAG, "initSyncLogin " + result);
            if (ConstantCommon.isBesTv()) {
                if (result != null && result.resultCode != 0) {
                    // A null handler means the activity was destroyed, which ends the retry loop.
                    if (splashHandler == null) {
                        return;
                    }
                    retryCount++;
                    if (retryCount == 10) {
                        // On the tenth consecutive failure, shows the serialized result for a long
                        // toast and exits the app 3 seconds later.
                        ToastUtils.showToastCenter(this, getString(R.string.report_fail) + "\n" + new Gson().toJson(result), Toast.LENGTH_LONG);
                        splashHandler.postDelayed(() -> ActivityListManager.getInstance().exit(), 3000);
                        return;
                    }
                    splashHandler.postDelayed(() -> toReport(), 3000);
                } else {
                    loadMainUI();
                }
            } else
                loadMainUI();

        });
    }

    /**
     * Shows a dialog whose text is the whole asset file. The buffer is sized by available(),
     * decoded as UTF-8 and rendered as HTML. An empty name shows nothing, and an IO failure is
     * rethrown unchecked.
     */
    private void toShowProtocolContent(String assertFileName) {
        if (TextUtils.isEmpty(assertFileName)) {
            return;
        }

        NiceDialogFragment.init()
                .setLayoutId(R.layout.dialog_layout_user_protocol)
                .setConvertListener(new BaseDialogFragment.ViewConvertListener() {

                    @Override
                    public void convertView(DialogViewHolder holder, BaseDialogFragment dialog) {
                        TextView tvContent = holder.getView(R.id.tv_content);
                        try {
                            InputStream open = getAssets().open(assertFileName);
                            int available = open.available();
                            byte[] buffer = new byte[available];
                            open.read(buffer);
                            open.close();
                            tvContent.setText(Html.fromHtml(new String(buffer, "UTF-8")));
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }


    @Override
    protected boolean needEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(InitUserIdEvent event) {
    }

    private boolean isOnAdBack;

    /**
     * Clearing messages before super.onDestroy keeps queued work from running against the dying
     * activity. The background and child views are released afterwards.
     */
    @Override
    protected void onDestroy() {
        removeAllMessage();
        super.onDestroy();
        mainLayout.setBackgroundResource(0);
        mainLayout.removeAllViews();
    }

    /**
     * The helper consumes results for its own request code; any other result goes on to the
     * default handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
