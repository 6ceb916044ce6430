/*
 * Manages member login state, the login and purchase web pages, and a periodic check that can
 * force a logout. Login state comes from JSON stored under KEY_MEMBER, and a non-empty memberId
 * counts as logged in. The login overloads build a query-string URL, then hand off to a custom
 * IMemberDelegate, to a channel-specific toLogin request, or to a web activity. Every open2BuyWeb
 * overload ends in the private map-based variant, which builds the pay URL, or opens login when no
 * memberId is present. setContext should be called before startTimer, because the timer task sends
 * its broadcast through the stored context.
 */
package com.brivetor.lib_member.delegate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.prisazo.core.AppConstants;
import com.prisazo.core.utils.LogUtils;
import com.prisazo.core.utils.SharedPreferencesUtil;
import com.dr.iptv.msg.res.user.info.MemberInfoResponse;
import com.google.gson.Gson;
import com.brivetor.bridge.IUserInfoBrige;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.bean.UserInfo;
import com.brivetor.lib_common.bean.req.MemberLoginRequest;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.utils.SystemUtils;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.act.NoProcessWebviewActivity;
import com.brivetor.lib_member.act.WebviewActivity;
import com.brivetor.lib_member.bean.MemberInfo;
import com.brivetor.lib_member.bean.MemberLoginInfoResponse;
import com.brivetor.lib_member.datasource.MemberDataSource;
import com.brivetor.lib_member.utils.MPayLogManager;
import com.brivetor.lib_member.view.ForceLogoutDialog;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.CustomBridgeManager;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.UumsManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;

/**
 * 会员代理类
 */

public class MemberDelegate {

    private static final String TAG = "MemberDelegate";
    /**
     * SharedPreferences key holding the member JSON; getMemberInfo reads it and cleanMemberInfo
     * removes it.
     */
    public static final String KEY_MEMBER = "MemberConfig";
    /**
     * Stored boolean flag; when true, both login URLs get displayStyle=1.
     */
    public static final String IS_LYH = "IsLyh";
    public static final String LAST_MEMBER = "LastMemberConfig";

    //broadcast
    public static final String Action_LocalBroadcast_4Pay = "payAction";
    /**
     * Login broadcast action; its boolean "data" extra is true after a successful toLogin and
     * false for a forced logout.
     */
    public static final String Action_LocalBroadcast_4Login = "loginAction";
    /**
     * Extra set to true only on the forced-logout broadcast sent by the polling task.
     */
    public static final String Data_LocalBroadcast_4ForceLogout = "forceLogoutData";

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static MemberDelegate delegate;

    /**
     * Daemon timer (second argument true). startTimer replaces it and cancelTimer sets it to null.
     */
    private Timer timer = new Timer("MemberDelegate-Timer",true);
    private MemberDataSource dataSource = new MemberDataSource();

    /**
     * Member whose login is polled: set by startTimer, read by the task, cleared by cancelTimer.
     */
    private MemberInfo memberInfo;

    /**
     * Built once by initTimer and reused until cancelTimer sets it to null.
     */
    private TimerTask task;

    /**
     * Resolved once when the class loads; when non-null it takes over both payment and login
     * before any channel logic runs.
     */
    private static IMemberDelegate customMemberDelegate = CustomBridgeManager.getCustomMemberDelegate();
    private static IUserInfoBrige userInfoBrige = CustomBridgeManager.getCustomUserInfo();

    /**
     * Limits scheduling to once; startTimer ignores later calls until cancelTimer resets this
     * flag.
     */
    private boolean isHadStartSchedule = false;

    private MemberDelegate() {
    }

    public static MemberDelegate getInstance() {
        if (delegate == null) {
            delegate = new MemberDelegate();
        }
        return delegate;
    }

    /**
     * Holds the application context set by setContext; the polling task uses it to send
     * broadcasts.
     */
    private Context context;

    //初始化定时任务
    private void initTimer() {
        // Only creates the task; startTimer schedules it.
        try{
            task = new TimerTask() {
                @Override
                public void run() {
                    // Reads the field into a local, so a cancelTimer that nulls memberInfo between
                    // the check and the request cannot affect this run.
                    MemberInfo info = memberInfo;
                    if(info != null && !TextUtils.isEmpty(info.memberId)){
                        dataSource.getMemberInfo(info.memberId, new DataCallback<MemberLoginInfoResponse>() {
                            @Override
                            public void onFailed(String msg) {
                                LogUtils.d("==>","check login error"+msg);
                            }

                            @Override
                            public void onGetDataSuccess(MemberLoginInfoResponse response) {
                                // A logoutFlag of 0 sends a broadcast with data=false and
                                // forceLogoutData=true; any other value is only logged.
                                if(response.logoutFlag == 0){
                                    Intent intent = new Intent(Action_LocalBroadcast_4Login);
                                    intent.putExtra("data",false);
                                    intent.putExtra(Data_LocalBroadcast_4ForceLogout,true);
                                    // Only receivers holding PayConfig.BROADCAST_PERMISSION_DISC
                                    // receive this broadcast.
                                    context.sendBroadcast(intent,PayConfig.BROADCAST_PERMISSION_DISC);
                                }
                                LogUtils.d("==>","login info"+response.logoutFlag);
                            }
                        });
                    }
                }
            };
        }catch (Exception e){
        }
    }

    /**
     * 返回用户信息
     * @return
     */
    public static MemberInfo getMemberInfo(){
        // With nothing stored, the default "" reaches Gson, which returns null for empty input;
        // the next check then yields a blank MemberInfo, so callers never get null.
        String memberString = SPHelper.getString(KEY_MEMBER, "");
        MemberInfo mMemberInfo = new Gson().fromJson(memberString, MemberInfo.class);
        if (mMemberInfo == null){
            mMemberInfo = new MemberInfo();
        }
        return mMemberInfo;
    }

    /**
     * 打开强制退出对话框
     * @param context 上下文
     * @param onDialogDismissListener 对话框销毁监听
     */
    public static void openForceLogoutDialog(final Context context, final OnDialogDismissListener onDialogDismissListener){
        // The negative button only dismisses. The positive button dismisses and then opens the
        // login page with isFromPay false.
        Dialog dialog = new ForceLogoutDialog.Builder(context)
                .setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositionButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        open2LoginWeb(context,false);
                    }
                })
                .create();
        dialog.show();
        // Both buttons call dismiss, so the caller's listener runs whichever button is pressed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(onDialogDismissListener != null)
                    onDialogDismissListener.onDismiss();
            }
        });
    }

    /**
     * 对话框销毁监听
     */
    public interface OnDialogDismissListener{
        void onDismiss();
    }

    /**
     * 校验登录信息
     * @return 已登录返回true
     */
    public static boolean checkLogin(){
        MemberInfo mMemberInfo = getMemberInfo();
        // Logged in means the stored memberId is non-empty.
        return !(mMemberInfo == null || TextUtils.isEmpty(mMemberInfo.memberId));
    }

    /**
     * 获取数据源实例
     * @return
     */
    public MemberDataSource getDataSource(){
        return dataSource;
    }

    /**
     * 初始化数据
     * @param context 上下文
     */
    public void setContext(Context context) {
        // Keeps the application context, not the passed one, so no activity is held; a null
        // argument leaves the field null.
        this.context = context != null ? context.getApplicationContext() : null;
    }

    /**
     * 开始检查登录
     * @param memberId 用户ID
     */
    public void startTimer(String memberId) {
        // Polling is skipped for an empty memberId and for the two listed channels.
        if(TextUtils.isEmpty(memberId)
                || ChannelDetector.getInstance().isHanyangm()
                || ChannelDetector.getInstance().isHangyan()){
            LogUtils.w("==>","非会员直接跳过定时检测");
            return;
        }
        // Only the first call after cancelTimer schedules; a later call with a different memberId
        // is ignored until cancelTimer runs.
        if (!isHadStartSchedule) {
            memberInfo = new MemberInfo();
            memberInfo.memberId = memberId;
            if(task == null)
                initTimer();
            if(timer != null){
                // The old timer is cancelled and replaced because a cancelled Timer cannot take
                // new tasks.
                timer.cancel();
            }
            timer = new Timer("MemberDelegate-Timer",true);
            isHadStartSchedule = true;
            // The first check runs after 5000 ms, then every PayConfig.checkLoginTime ms.
            timer.schedule(task,5000,PayConfig.checkLoginTime);
        }
    }

    /**
     * 购买视频
     * @param context 上下文
     */
    public static void open2BuyWeb(Context context){
        // Defaults: templetId 0 and an empty resCode.
        open2BuyWeb(context,0,"");
    }

    /**
     * 打开登陆页面
     * @param context 上下文
     * @param resCode 内容ID
     * @param templetId 内容类型
     */
    public static void open2LoginWeb(final Context context, final String resCode, final int templetId){
        // A logged-in user goes straight to purchase. Otherwise login opens with isFromBuy true
        // and bgRes -1, and both are passed on to the web page.
        if(checkLogin()){
            open2BuyWeb(context,templetId,resCode);
        }else{
            open2LoginWeb(context,true,-1,resCode,templetId);
        }
    }

    /**
     * 打开登录页面
     * @param context 上下文
     * @param toBuy 已登录时是否直接打开购买页面
     */
    public static void openLoginWeb(Context context, boolean toBuy){
        // Unlike open2LoginWeb, this always opens a web activity, with no custom-delegate or
        // channel routing, and the buy shortcut passes templetId 0 and a null resCode.
        if(toBuy && checkLogin()){
            open2BuyWeb(context,0,null);
            return;
        }
        // Values are appended as they are. Empty memberId, phone, wxUnionId and thirdId become
        // empty parameters rather than "null".
        final StringBuilder sb = new StringBuilder(PayConfig.Login_url + "?userId=");
        sb.append(PayConfig.getUserId())
                .append("&project=")
                .append(ConstantValue.project)
                .append("&item=")
                .append(PayConfig.getProjectItem())
                .append("&stbType=")
                .append(Build.MANUFACTURER)
                .append("&accessId=")
                .append(ConstantValue.accessId)
                .append("&uuid=")
                .append(PayConfig.uuid)
                .append("&device=")
                .append(Build.MODEL)
                .append("&memberId=")
                .append(TextUtils.isEmpty(UserConfig.getMemberId())?"": UserConfig.getMemberId())
                .append("&uid=")
                .append(UserConfig.getUid())
                .append("&phone=")
                .append(TextUtils.isEmpty(UserConfig.getUserInfo().getPhone())?"": UserConfig.getUserInfo().getPhone())
                .append("&wxUnionId=")
                .append(TextUtils.isEmpty(UserConfig.getUserInfo().getWxUnionId())?"": UserConfig.getUserInfo().getWxUnionId())
                .append("&thirdId=")
                .append(TextUtils.isEmpty(UserConfig.getUserInfo().getThirdId())?"": UserConfig.getUserInfo().getThirdId());
        // salesId is added only when non-empty.
        final String salesId = PayConfig.getSalesId();
        if (!TextUtils.isEmpty(salesId)) {
            sb.append("&salesId=").append(salesId);
        }
        if (SPHelper.getBoolean(IS_LYH, false)) {
            sb.append("&displayStyle=").append(1);
        }
        // returnUrl is always "activity:android".
        sb.append("&returnUrl=").append("activity:android");
        LogUtils.e(TAG, " open2LoginWeb = " + sb.toString());
        // PayConfig.getOpenProcess picks the activity; 1 is the mode passed for the login page,
        // and the pay page passes 2.
        if(PayConfig.getOpenProcess()){
            WebviewActivity.start(context,sb.toString(),1,false,false,-1);
        }else{
            NoProcessWebviewActivity.start(context,sb.toString(),1,false,false,-1);
        }
    }

    /**
     * 购买视频
     * @param context 上下文
     * @param templetId 内容类型
     * @param resCode 内容ID
     */
    public static void open2BuyWeb(final Context context, final int templetId, String resCode){
        // memberId comes from the stored member info, so it is empty when not logged in, and the
        // map-based variant then opens login.
        open2BuyWeb(context, ConstantValue.project, templetId, resCode, getMemberInfo().memberId);
    }

    /**
     * 购买视频
     * @param context 上下文
     * @param templetId 内容类型
     * @param resCode 内容ID
     * @param extra 扩展参数
     */
    public static void open2BuyWeb(final Context context, final int templetId, String resCode, String extra) {
        open2BuyWeb(context, ConstantValue.project,templetId, resCode,getMemberInfo().memberId, extra);
    }

    /**
     * 购买视频
     * @param context 上下文
     * @param project 订单来源
     * @param templetId 内容类型
     * @param resCode 内容ID
     * @param memberId 会员ID
     */
    public static void open2BuyWeb(final Context context, String project, final int templetId, String resCode, String memberId){
        open2BuyWeb(context, project, templetId, resCode, memberId, null);
    }

    /**
     * 购买视频
     * @param context 上下文
     * @param project 订单来源
     * @param templetId 内容类型
     * @param resCode 内容ID
     * @param memberId 会员ID
     * @param extra 扩展参数,产品信息，格式为JSON
     */
    public static void open2BuyWeb(final Context context, String project, final int templetId, String resCode, String memberId, String extra){
        // -1 is the default request code.
        open2BuyWeb(context, project, templetId, resCode, memberId, extra,-1);
    }

    /**
     * 购买视频
     * @param context 上下文
     * @param project 订单来源
     * @param templetId 内容类型
     * @param resCode 内容ID
     * @param memberId 会员ID
     * @param extra 扩展参数,产品信息，格式为JSON；不是JSON时作为productCode
     * @param checkReqCode 请求码
     */
    public static void open2BuyWeb(final Context context, String project, final int templetId, String resCode, String memberId, String extra, int checkReqCode){
        // The map entries become query parameters of the pay URL; later puts replace earlier keys.
        Map<String, Object> extras = new HashMap<>();

        extras.put("project",project);
        extras.put("entryType",templetId);
        // A null resCode is stored as is and later appears as the text "null" in the URL.
        extras.put("resCode",resCode);

        // memberId is left out when empty, which makes the map-based open2BuyWeb open login
        // instead of the pay page.
        if(!TextUtils.isEmpty(memberId)){
            extras.put("memberId",memberId);
        }

        // JSON keys are copied into the map and can replace project, entryType, resCode or
        // memberId. For example, {"productCode":"A1","price":9} adds both keys, while plain "A1"
        // fails to parse and becomes productCode=A1.
        if(!TextUtils.isEmpty(extra)){
            try {
                JSONObject jsonObject = new JSONObject(extra.trim());
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()){
                    String key = keys.next();
                    extras.put(key,jsonObject.get(key));
                }
            } catch (JSONException e) {
                LogUtils.e("==>","error for json format"+e.getMessage());
                extras.put("productCode",extra);
            }
        }

        // If the custom delegate's pay returns true, it has handled the payment and no pay page
        // opens; the map built above is then discarded.
        if(customMemberDelegate != null && customMemberDelegate.pay(AppConstants.getCurrentActivity(),templetId,resCode)){
            return;
        }

        open2BuyWeb(context,extras,checkReqCode);
    }

    public void cancelTimer(){
        if (timer!=null) {
            timer.cancel();
        }
        if (task!=null){
            task.cancel();
        }
        // Both are set to null so the next startTimer builds a new Timer and TimerTask, since
        // cancelled ones cannot be scheduled again.
        timer = null;
        task = null;
        memberInfo = null;
        isHadStartSchedule = false;
    }

    public static void cleanMemberInfo(){
        // After removal, checkLogin returns false, and polling stops.
        SPHelper.remove(KEY_MEMBER);
        MemberDelegate.getInstance().cancelTimer();
    }

    /**
     * 打开登录页面
     * @param context 上下文
     * @param isFromPay 是否从购买页面跳转过来
     */
    public static void open2LoginWeb(Context context,boolean isFromPay){
        open2LoginWeb(context,isFromPay,-1);
    }

    /**
     * 打开登录页面
     * @param context 上下文
     * @param isFromPay 是否从购买页面跳转过来
     * @param accessId 背景资源参数
     */
    public static void open2LoginWeb(Context context,boolean isFromPay,int accessId){
        // The accessId argument is passed on as bgRes, with a null resCode and templetId 0.
        open2LoginWeb(context, isFromPay, accessId, null, 0);
    }

    /**
     * 打开登录页面
     * @param context 上下文
     * @param isFromPay 是否从购买页面跳转过来
     * @param bgRes 定制化参数
     * @param resCode 定制化参数
     * @param templetId 定制化参数
     */
    public static void open2LoginWeb(final Context context, final boolean isFromPay, final int bgRes, String resCode, final int templetId){
        open2LoginWeb(context,isFromPay,bgRes,resCode,templetId,null);
    }

    /**
     * 打开登录页面
     * @param context 上下文
     * @param isFromBuy 是否从购买页面跳转过来
     * @param bgRes 定制化参数
     * @param resCode 定制化参数
     * @param templetId 定制化参数
     * @param productCode 产品编码
     */
    public static void open2LoginWeb(final Context context, final boolean isFromBuy, final int bgRes, String resCode, final int templetId, String productCode){
        // When coming from purchase and already logged in, purchase opens directly and no login
        // URL is built.
        if(isFromBuy && MemberDelegate.checkLogin()){
            open2BuyWeb(context,templetId,resCode);
            return;
        }

        // Same query string as openLoginWeb.
        final StringBuilder sb = new StringBuilder(PayConfig.Login_url + "?userId=");
        sb.append(PayConfig.getUserId())
                .append("&project=")
                .append(ConstantValue.project)
                .append("&item=")
                .append(PayConfig.getProjectItem())
                .append("&stbType=")
                .append(Build.MANUFACTURER)
                .append("&accessId=")
                .append(ConstantValue.accessId)
                .append("&uuid=")
                .append(PayConfig.uuid)
                .append("&device=")
                .append(Build.MODEL)
                .append("&memberId=")
                .append(TextUtils.isEmpty(UserConfig.getMemberId())?"": UserConfig.getMemberId())
                .append("&uid=")
                .append(UserConfig.getUid())
                .append("&phone=")
                .append(TextUtils.isEmpty(UserConfig.getUserInfo().getPhone())?"": UserConfig.getUserInfo().getPhone())
                .append("&wxUnionId=")
                .append(TextUtils.isEmpty(UserConfig.getUserInfo().getWxUnionId())?"": UserConfig.getUserInfo().getWxUnionId())
                .append("&thirdId=")
                .append(TextUtils.isEmpty(UserConfig.getUserInfo().getThirdId())?"": UserConfig.getUserInfo().getThirdId());
        final String salesId = PayConfig.getSalesId();
        if (!TextUtils.isEmpty(salesId)) {
            sb.append("&salesId=").append(salesId);
        }
        if (SPHelper.getBoolean(IS_LYH, false)) {
            sb.append("&displayStyle=").append(1);
        }
        sb.append("&returnUrl=").append("activity:android");
        LogUtils.e(TAG, " open2LoginWeb = " + sb.toString());

        // Order of precedence: the custom delegate, then Xiaodu (log only, nothing opens), Tmallcc
        // and Tuobu (toLogin), Xwott (nothing), and otherwise a web activity.
        if (customMemberDelegate!=null) {
            // On failure it falls back to NoProcessWebviewActivity whatever getOpenProcess
            // returns. On success the request it receives is not used; toLogin runs instead.
            customMemberDelegate.login(AppConstants.getCurrentActivity(), isFromBuy, resCode, templetId, productCode, null, null, new IMemberDelegateCallback() {
                @Override
                public void failure() {
                    NoProcessWebviewActivity.start(context, sb.toString(), 1, false, isFromBuy, bgRes, resCode, templetId, productCode);
                }

                @Override
                public void success(MemberLoginRequest request) {
                    toLogin(context);
                }
            });

        }else if (ChannelDetector.getInstance().isXiaodu()) {
            Log.e(TAG,"to xiaodu login");
        }else if (ChannelDetector.getInstance().isTmallcc()){
            Log.e(TAG, "to tmjl login");
            toLogin(context);
        }else if (ChannelDetector.getInstance().isTuobu()){
            Log.e(TAG, "to tuobu login");
            toLogin(context);
        }else if (ChannelDetector.getInstance().isXwott()){
            //喜沃特登录无处理

        }else {
            if(PayConfig.getOpenProcess()){
                WebviewActivity.start(context,sb.toString(),1,false,isFromBuy,bgRes,resCode,templetId, productCode);
            }else{
                NoProcessWebviewActivity.start(context,sb.toString(),1,false,isFromBuy,bgRes,resCode,templetId, productCode);
            }
        }
    }

    /**
     * Does nothing unless a custom member delegate is registered.
     */
    public static void notifyThirdLogout(){
        IMemberDelegate memberDelegate = customMemberDelegate;
        if(memberDelegate != null){
            memberDelegate.onLogout();
        }
    }

    /**
     * 购买视频
     * @param context 上下文
     * @param extra 订单参数
     */
    private static void open2BuyWeb(final Context context, final Map<String,Object> extra, int checkReqCode){

        // Reached only through the overload above, which always passes a map.
        if(extra == null){
            LogUtils.w("==>","订单数据空");
            return;
        }

        Object memberId = extra.get("memberId");

        // memberId must be a non-empty String. Otherwise the "login_2_buy" flag is saved as true
        // and login opens with isFromPay false.
        if(!(memberId instanceof String) || TextUtils.isEmpty((String) memberId)){
            SPHelper.save("login_2_buy", true);
            open2LoginWeb(context,false);
            return;
        }

        // These fixed fields are put after the caller's entries, so they replace any keys of the
        // same name from the extra JSON, e.g. a payType from extra gives way to
        // PayConfig.getPayType().
        int payType = PayConfig.getPayType();
        extra.put("userToken",getMemberInfo().userToken);
        extra.put("payType",payType);
        extra.put("accessId",ConstantValue.accessId);
        extra.put("proVersion", SystemUtils.getAppVersionName(context));
        extra.put("stbNo",Build.MANUFACTURER);
        extra.put("uuid",PayConfig.uuid);
        extra.put("item", PayConfig.getProjectItem());
        extra.put("bestv",1);

        // funtv_sdk=1 is added only when ConstantCommon.isFengXing() is true and the package name
        // matches exactly.
        if(ConstantCommon.isFengXing()){
            String packageName = context.getPackageName();
            if(packageName.equals("com.brivetor.liyuanhang_ott.obrilor")){
                extra.put("funtv_sdk",1);
            }
        }

        final StringBuilder sb = new StringBuilder(PayConfig.Pay_url + "?userId=");
        sb.append(PayConfig.getUserId())
                .append("&px=2");
        // The entries are HashMap entries, so their order in the URL is not fixed. Values are
        // converted with String.valueOf and URL-encoded, so a null resCode appears as "&resCode=null".
        for (String s : extra.keySet()){
            sb.append("&"+s+"="+ Uri.encode(String.valueOf(extra.get(s))));
        }
        // salesId is appended outside the map and only when non-empty; the pay URL always ends
        // with returnUrl.
        if (!TextUtils.isEmpty(PayConfig.getSalesId())) {
            sb.append("&salesId=").append(PayConfig.getSalesId());
        }
        sb.append("&returnUrl=").append("activity:android");
        String url = sb.toString();
        if(PayConfig.getOpenProcess()){
            // Opens the pay page (mode 2) and passes checkReqCode through, -1 unless a caller set
            // it.
            WebviewActivity.start(context,url,2,true,false, checkReqCode);
        }else{
            NoProcessWebviewActivity.start(context,url,2,true,false,checkReqCode);
        }
    }

    public static void setMemberInfo(UserInfo mMemberInfo) {
        UserConfig.setUserInfo(mMemberInfo);
        // Records the time of this call, formatted with DateUtils.defaultTimeFormat, in the pay
        // log record together with the user info.
        MPayLogManager.getInstance().getMPayLogRecord().setMemberInfoTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(),DateUtils.defaultTimeFormat.get());
        MPayLogManager.getInstance().getMPayLogRecord().mMemberInfo = mMemberInfo;
    }


    /**
     * 按渠道发起登录请求，成功后保存会员信息并发送登录广播
     * @param context
     */
    public static void toLogin(final Context context) {

        // Member id captured before the request, so onSuccess can tell whether a different member
        // has logged in.
        final String oldMId = UserConfig.getMemberId();
        MemberLoginRequest memberLoginRequest = new MemberLoginRequest();
        // Default user id; channel branches below may replace it.
        memberLoginRequest.setUserId(UserIdUtil.getUserId());

        String thirdToken = null;
        // The third-party token is read only for the Ss channel; otherwise it stays null.
        if (ChannelDetector.getInstance().isSs()) {
            thirdToken = SharedPreferencesUtil.getString(ConstantCommon.THIRD_TOKEN, "");
        }

        // On the Xwott channel the stored XIWO_LOGIN_BEAN string replaces userId, and on Ss the
        // token is set as userToken; the Hanyangm and Hangyan branch sets the same userId again.
        if (!ChannelDetector.getInstance().isTmallcc()) {
            if (ChannelDetector.getInstance().isHanyangm()
                    || ChannelDetector.getInstance().isHangyan()
            ) {
                memberLoginRequest.setUserId(UserIdUtil.getUserId());
            } else if (ChannelDetector.getInstance().isXwott()) {
                memberLoginRequest.setUserId(SPHelper.getString(ConstantCommon.XIWO_LOGIN_BEAN,""));
            } else if (ChannelDetector.getInstance().isSs()) {
                memberLoginRequest.setUserToken(thirdToken);
            }
        }
        memberLoginRequest.setReturnUrl("lyh");
        // Uses ConstantCommon.projectItem when non-empty; otherwise uses the stored "projectItem".
        memberLoginRequest.setItem(!TextUtils.isEmpty(ConstantCommon.projectItem)?ConstantCommon.projectItem:SPHelper.getString("projectItem",""));
        memberLoginRequest.setStbType(ConstantValue.stbType);
        memberLoginRequest.setProject(ConstantValue.project);
        memberLoginRequest.setDevice(UserIdUtil.getUserId());

        com.prisazo.libweb.util.LogUtils.e(TAG, "MemberLoginRequest: " + new Gson().toJson(memberLoginRequest));
        // Ss logs in through RequestUrl.LOGIN_THIRD; every other channel uses
        // RequestUrl.UN_SCAN_LOGIN.
        String loginUrl = ChannelDetector.getInstance().isSs() ? RequestUrl.LOGIN_THIRD : RequestUrl.UN_SCAN_LOGIN;

        // Final copy so the anonymous callback can capture the token.
        final String finalThirdToken = thirdToken;
        NetEntity.sendPostJson(loginUrl, memberLoginRequest, new BeanResponseCallback<MemberInfoResponse>(MemberInfoResponse.class) {
            @Override
            public void onError(Exception mException) {
                // Only the default error handling runs: nothing is saved and no broadcast is sent.
                super.onError(mException);
            }

            @Override
            public void onSuccess(MemberInfoResponse response) {

                String mId = "";
                if (response != null) {
                    if (response.getInfo() != null) {
                        com.prisazo.libweb.util.LogUtils.e(TAG, "MemberInfoResponse: " + new Gson().toJson(response));
                        // Xiaodu only stores the whole response JSON under "login_xiao_du", with
                        // no user update or broadcast. Channels not listed in either branch do
                        // nothing here.
                        if (ChannelDetector.getInstance().isXiaodu()) {
                            SPHelper.save("login_xiao_du", new Gson().toJson(response));
                        } else if (ChannelDetector.getInstance().isTmallcc()
                                || ChannelDetector.getInstance().isSs()
                                || ChannelDetector.getInstance().isTuobu()
                                || ChannelDetector.getInstance().isHanyangm()
                                || ChannelDetector.getInstance().isHangyan()
                                || ChannelDetector.getInstance().isXwott()
                                ) {

                            UserInfo userInfo = UserConfig.getUserInfo();

                            if (userInfo == null) {
                                userInfo = new UserInfo();
                            }
                            mId = response.getInfo().getMemberId();

                            // A change of member clears the account identifiers. For example, old
                            // "A" and new "B" reset uid, phone, WeChat, third id and bind flags,
                            // while an empty old id keeps them.
                            if (!TextUtils.isEmpty(oldMId) && !oldMId.equals(mId)) {
                                userInfo.setUid(0L);
                                userInfo.setPhone("");
                                userInfo.setWxUnionId("");
                                userInfo.setThirdId("");
                                userInfo.setBindWX(false);
                                userInfo.setBindPhone(false);
                            }

                            userInfo.memberId = mId;

                            // On Ss the token from the request is saved as the user token.
                            if (ChannelDetector.getInstance().isSs()) {
                                if (finalThirdToken != null) {
                                    userInfo.userToken = finalThirdToken;
                                }
                            }
                            MemberDelegate.setMemberInfo(userInfo);

                            // Broadcasts at once when there is no member id or the uid is already
                            // known. Otherwise it first fetches the uid through UumsManager and
                            // broadcasts in the callback, whatever its argument.
                            if (TextUtils.isEmpty(UserConfig.getMemberId()) || UserConfig.getUid() > 0) {
                                sendBroadcast(context);
                            } else {
                                UumsManager.getUid(success -> sendBroadcast(context));
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Success broadcast: data=true with no forced-logout extra, limited to receivers holding the
     * permission.
     */
    private static void sendBroadcast(Context context){
        Intent intent = new Intent(MemberDelegate.Action_LocalBroadcast_4Login);
        intent.putExtra("data", true);
        context.sendBroadcast(intent, PayConfig.BROADCAST_PERMISSION_DISC);
    }
}
