/*
 * An account settings screen for a TV app. It shows the user's avatar and name, the phone and
 * WeChat binding state, and an entry to log in or out. Display state is always read from the
 * cached user info in UserConfig. setUserInfo fills the avatar and name; initData/handleBindInfo
 * fill the binding rows, and they run on resume, after a server refresh, after a QR flow closes
 * and on LoginPayStatues events. Bind, rebind and unbind actions show a QrCodeFragment inside
 * qrContainer. Closing that fragment, by a bind callback or the back key, hides the container and
 * renders again. Logout asks for confirmation, calls the UBP data source, clears the member cache,
 * notifies other modules and closes the screen after 200 ms.
 */
package com.brivetor.lib_common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.request.RequestOptions;
import com.prisazo.core.AppConstants;
import com.dr.iptv.event.LoginEvent;
import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.res.uums.UserUnionInfoResponse;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.UserInfo;
import com.brivetor.lib_common.bean.vo.LoginPayStatues;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.datasource.IUBPDataSource;
import com.brivetor.lib_common.datasource.remote.UBPDataSource;
import com.brivetor.lib_common.helper.BesReportHelper;
import com.brivetor.lib_common.helper.PayLogManager;
import com.brivetor.lib_common.record.MemberRecord;
import com.brivetor.lib_common.ui.fragment.QrCodeFragment;
import com.brivetor.lib_common.utils.ObrilorSync;
import com.brivetor.lib_common.utils.GlideCircleTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.widget.dialog.BaseDialogFragment;
import com.brivetor.lib_common.widget.dialog.DialogViewHolder;
import com.brivetor.lib_common.widget.dialog.NiceDialogFragment;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.ToastUtils;
import com.brivetor.utils.UumsManager;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;

/**
 * 账号设置
 */
public class AccountManageActivity extends BaseActivity implements View.OnClickListener, QrCodeFragment.QrCodeFragmentListener {

    private ImageView accountIcon;
    /**
     * Shows "name(uid)" for a member. handleBindInfo hides it when no phone or no WeChat is bound,
     * and that runs after setUserInfo, so those hidden states win.
     */
    private TextView accountWx;
    // 已绑定的手机号
    private TextView accountPhone;
    // 手机号绑定入口
    private View accountBindPhone;
    // 微信绑定入口
    private View accountBindWx;
    /**
     * For a non-member it starts login; for a member it asks to log out.
     */
    private View accountExit;
    /**
     * Each binding row has a value text, a tip, and an "unbound" text that replaces both when
     * nothing is bound. accountSingleWx takes the place of accountWx when no phone is bound.
     */
    private TextView accountBindPhoneText, accountUnbindPhoneText, accountBindWxTip, accountBindWxText,
            accountUnbindWxText, accountBindPhoneTip, accountSingleWx;

    /**
     * Holds the QR fragment. Its visibility decides whether the back key closes the QR flow or
     * leaves the screen.
     */
    private FrameLayout qrContainer;
    /**
     * Created in initView; used only for the logout request.
     */
    private IUBPDataSource mUbpDataSource;
    /**
     * Shows the launcher uid, but only in FengXing mode and only when that uid is non-empty.
     */
    private TextView fengxing_launch;

    @Override
    protected boolean needEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_account_manage);
        // init, and through it initView, runs after setContentView because every findViewById
        // there needs the inflated layout.
        init();
    }

    @Override
    protected void init() {
        super.init();
        initView();
    }

    private void initView() {
        mUbpDataSource = new UBPDataSource();
        accountIcon = findViewById(R.id.account_icon);
        accountBindPhone = findViewById(R.id.account_bind_phone);
        accountBindWx = findViewById(R.id.account_bind_wx);
        accountExit = findViewById(R.id.account_exit);
        accountWx = findViewById(R.id.account_wx);
        accountPhone = findViewById(R.id.account_phone);
        accountBindPhoneText = findViewById(R.id.account_bind_phone_text);
        accountBindPhoneTip = findViewById(R.id.account_bind_phone_tip);
        accountUnbindPhoneText = findViewById(R.id.account_unbind_phone_text);
        accountBindWxText = findViewById(R.id.account_bind_wx_text);
        accountBindWxTip = findViewById(R.id.account_bind_wx_tip);
        accountUnbindWxText = findViewById(R.id.account_unbind_wx_text);
        accountSingleWx = findViewById(R.id.account_single_wx);
        qrContainer = findViewById(R.id.qr_code_container);
        accountBindPhone.setOnClickListener(this);
        accountBindWx.setOnClickListener(this);
        accountExit.setOnClickListener(this);
        // 拦截二维码区域的触摸事件
        qrContainer.setOnTouchListener((v, event) -> true);
        // The phone entry is focusable only when isGlobleDefaultTouch() is true. When it is not
        // focusable, the requestFocus call that follows has no effect.
        accountBindPhone.setFocusable(AppConstants.isGlobleDefaultTouch());
        accountBindPhone.requestFocus();
        fengxing_launch = findView(R.id.fengxing_launch_txt);
        // The text is set before the visibility check because that check reads the text back from
        // the view.
        fengxing_launch.setText(ObrilorSync.getInstance().getLauncherUid(this));
        fengxing_launch.setVisibility(ConstantCommon.isFengXing() &&
                !TextUtils.isEmpty(fengxing_launch.getText()) ? View.VISIBLE : View.GONE);
        // Only the avatar and name are filled here; the binding rows are filled later, when
        // onResume calls initData.
        setUserInfo();
    }

    String regex = "^1[3-9]\\d{9}$";

    private void initData(String action) {
        // 按缓存的用户信息刷新手机号与微信的绑定状态展示
        boolean isWechatBind = UserConfig.getUserInfo().isBindWX;
        String phone =UserConfig.getUserInfo().getPhone();
        String openId = UserConfig.getUserInfo().getWxUnionId();
        handleBindInfo(isWechatBind, phone, openId);
    }

    private void handleBindInfo(boolean isWechatBind, String phone, String openId) {
        // A null or empty phone counts as unbound. The masked number and accountWx are hidden, and
        // the single-name label and the "bind phone" text are shown.
        if (TextUtils.isEmpty(phone)) {
            // 没有绑定手机
            accountWx.setVisibility(View.GONE);
            accountSingleWx.setVisibility(View.VISIBLE);
            //以下是绑定手机视图
            accountPhone.setVisibility(View.GONE);
            accountBindPhoneText.setVisibility(View.GONE);
            accountBindPhoneTip.setVisibility(View.GONE);
            accountUnbindPhoneText.setVisibility(View.VISIBLE);
        } else {
            accountWx.setVisibility(View.VISIBLE);
            accountSingleWx.setVisibility(View.GONE);
            //以下是绑定手机视图
            accountPhone.setVisibility(View.VISIBLE);
            accountBindPhoneText.setVisibility(View.VISIBLE);
            accountBindPhoneTip.setVisibility(View.VISIBLE);
            accountUnbindPhoneText.setVisibility(View.GONE);
            //中间替换*******
            accountPhone.setText(new StringBuilder().append(phone).replace(3, 9, "*******"));
            accountBindPhoneText.setText(new StringBuilder().append(phone).replace(3, 9, "*******"));
        }
        // With WeChat bound, the label is rewritten only when userName is non-empty and openId has
        // at least 4 characters. Otherwise accountBindWxText keeps its earlier text.
        if (isWechatBind) {
            // 绑定微信
            accountBindWxText.setVisibility(View.VISIBLE);
            accountBindWxTip.setVisibility(View.VISIBLE);
            accountUnbindWxText.setVisibility(View.GONE);
            //userName登录名不一定是微信中文名
            UserInfo uInfo = UserConfig.getUserInfo();
            if (uInfo != null) {
                String userName = uInfo.userName;
                if (userName != null && !userName.isEmpty()) {
                    if (openId != null && openId.length() >= 4) {
                        // Names of 9 or more characters are cut to their first 4 plus "..". For
                        // example, "abcdefghij" with an openId ending in "1234" shows
                        // "abcd..(**1234)".
                        String desplayName = userName.length() >= 9?userName.substring(0,4)+"..":userName;
                        openId = openId.substring(openId.length() - 4);
                        accountBindWxText.setText(String.format("%s(**%s)", desplayName, openId));
                    }
                }
            }
        } else {
            //显示未绑定
            accountWx.setVisibility(View.GONE);
            accountBindWxText.setVisibility(View.GONE);
            accountBindWxTip.setVisibility(View.GONE);
            accountUnbindWxText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Renders from the cache right away, then asks the server so the rows can be rendered
        // again when the response arrives.
        initData("init");
        refreshBindInfoFromServer();
    }

    /**
     * 微信绑定成功后的通知
     */
    @Override
    public void didWeChatBindSuccess() {
        // Also used as the close action for any QR flow, including from the back key. The fragment
        // is removed only when one is attached, and the rows are then rendered again from the
        // cache.
        qrContainer.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment prevFragment = fragmentManager.findFragmentById(R.id.qr_code_container);
        if (prevFragment != null) {
            fragmentTransaction.remove(prevFragment);
            fragmentTransaction.commit();
        }
        initData("close");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the QR container is visible, back closes the QR flow instead of leaving the
        // screen. The key is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (qrContainer.getVisibility() == View.VISIBLE) {
                didWeChatBindSuccess();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void refreshBindInfoFromServer() {
        // Non-members have no binding info to fetch, so no request is sent.
        if (!UserConfig.isMember()) {
            return;
        }
        UumsManager.getUserUnionInfoSyn(new BeanResponseCallback<UserUnionInfoResponse>(UserUnionInfoResponse.class) {
            @Override
            public void onSuccess(UserUnionInfoResponse response) {
                // The response can arrive after the screen has been closed, so views are not
                // touched then.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                initData("refresh");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginPayStatues(LoginPayStatues loginPayStatues) {
        String action = loginPayStatues.mAction;
        boolean statues = loginPayStatues.mStatues;
        LogUtils.i(TAG, "onLoginPayStatues: " + action + " ,," + statues);
        setUserInfo();
        // getUsername never returns null because it falls back to a string resource. Names of 9 or
        // more characters keep indices 0 to 6 plus ".." and the uid, so "abcdefghij" with uid 42
        // gives "abcdefg..(42)". Shorter names are shown without the uid.
        if (getUsername() != null && getUsername().length() >= 9) {
            accountBindWxText.setText(new StringBuilder().append(getUsername())
                    .replace(7, getUsername().length(), "..")
                    .append("(").append(UserConfig.getUid()).append(")"));
        } else {
            accountBindWxText.setText(new StringBuilder().append(getUsername()));
        }
        //展示绑定状态
        initData("event");
    }

    private void doLoginInOut() {
        // A non-member sees no dialog; the exit entry opens the login web page instead.
        if (!UserConfig.isMember()) {
            LogUtils.e(TAG, " doLoginIn ");
            MemberDelegate.open2LoginWeb(this, false);
            return;
        }
        LogUtils.e(TAG, " doLoginOut ");
        NiceDialogFragment.init()
                .setLayoutId(R.layout.dialog_layout_logout)
                .setConvertListener(new BaseDialogFragment.ViewConvertListener() {
                    @Override
                    public void convertView(DialogViewHolder holder, final BaseDialogFragment dialog) {
                        // The cancel button gets the initial focus, so the user must move to
                        // confirm before logging out.
                        holder.getView(R.id.dialog_negative_tv).requestFocus();
                        holder.setOnClickListener(R.id.dialog_positive_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                BesReportHelper.getInstance().logout();
                                if (ConstantCommon.isOldMan()) {
                                    clickRecord(MemberRecord.buttonMyInfoOutOfOldModel, "MemberPage");
                                } else {
                                    // 点击退出登录按钮
                                    clickRecord(MemberRecord.buttonMyInfoOut);
                                }
                                // The start time goes into the pay log record before the request;
                                // the success time or error text is added by the callback.
                                PayLogManager.getInstance().getPayLogRecord().loginOutStartTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
                                mUbpDataSource.logout(new DataCallback<Response>() {
                                    @Override
                                    public void onFailed(String error) {
                                        // On failure the cached user stays logged in. The error is
                                        // recorded and shown, and LoginPayStatues("logout", false)
                                        // is posted.
                                        PayLogManager.getInstance().getPayLogRecord().loginOutError = error;
                                        //退出登录失败
                                        ToastUtils.showToastShort(AccountManageActivity.this, getString(R.string.logout_failure));
                                        EventBus.getDefault().post(new LoginPayStatues("logout", false));
                                    }
                                    @Override
                                    public void onGetDataSuccess(Response ubpRequestResponse) {
                                        PayLogManager.getInstance().getPayLogRecord().loginOutSuccessTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
                                        //说明已经退出
                                        //①清空缓存里面的用户数据
                                        UserConfig.cleanMemberInfo(AccountManageActivity.this);

                                        MemberDelegate.getInstance().cancelTimer();

                                        //②发送登录的广播，告知其他模块进行相应处理
                                        Intent intent = new Intent("loginAction");
                                        intent.putExtra("data", false);
                                        // Only receivers holding the PayConfig permission get this
                                        // "loginAction" broadcast with data=false.
                                        sendBroadcast(intent, PayConfig.BROADCAST_PERMISSION_DISC);

                                        MemberDelegate.notifyThirdLogout();
                                        EventBus.getDefault().post(new LoginEvent("logout"));
                                        EventBus.getDefault().post(new LoginPayStatues("logout", true));
                                        //延时200ms后刷新用户信息并关闭页面
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                setUserInfo();
                                                finish();
                                            }
                                        }, 200);

                                    }
                                });
                            }
                        });
                        holder.setOnClickListener(R.id.dialog_negative_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .show(getSupportFragmentManager());

    }

    /**
     * Member: the avatar loads as a circle only when userImage is non-empty, and both name labels
     * get "name(uid)". Non-member: only the avatar is reset to the default head, and the name
     * labels keep their text.
     */
    private void setUserInfo() {
        if (UserConfig.isMember()) {
            if (!TextUtils.isEmpty(UserConfig.getUserInfo().userImage)) {
                RequestOptions options = GlideUtils.getRequestOptions(true).transform(new GlideCircleTransform());
                GlideUtils.loadPicture(UserConfig.getUserInfo().userImage, accountIcon, options);
            }

            accountWx.setVisibility(View.VISIBLE);
            accountWx.setText(new StringBuilder().append(getUsername()).append("(").append(UserConfig.getUid()).append(")"));
            accountSingleWx.setText(new StringBuilder().append(getUsername()).append("(").append(UserConfig.getUid()).append(")"));

        } else {
            accountIcon.setImageResource(R.mipmap.img_head_nologin);
        }
    }

    private String getUsername() {
        // Falls back to the lyh_user string when the nickname is null or empty.
        return TextUtils.isEmpty(UserConfig.getUserInfo().getNickName()) ? getString(R.string.lyh_user) : UserConfig.getUserInfo().getNickName();
    }

    @Override
    public void onClick(View v) {
        // The QR fragment mode depends on the action: 3 rebinds an existing phone, 1 binds a
        // phone, 2 unbinds WeChat, 0 binds WeChat. Each action first makes the container visible.
        if (v == accountBindPhone) {
            if(!TextUtils.isEmpty(UserConfig.getUserInfo().getPhone())) {
                qrContainer.setVisibility(View.VISIBLE);
                addFragment(R.id.qr_code_container, QrCodeFragment.newInstance(3), "换绑手机号");
            } else {
                qrContainer.setVisibility(View.VISIBLE);
                addFragment(R.id.qr_code_container, QrCodeFragment.newInstance(1), "绑定手机号");
            }
        } else if (v == accountBindWx) {
            if (UserConfig.getUserInfo().isBindWX) {
                //未绑定手机不可解绑微信
                if (!TextUtils.isEmpty(UserConfig.getUserInfo().getPhone())) {
                    qrContainer.setVisibility(View.VISIBLE);
                    addFragment(R.id.qr_code_container, QrCodeFragment.newInstance(2), "解绑微信");
                } else {
                    ToastUtils.showToastShort(this, getString(R.string.unbind_wechat_fail));
                }
            } else {
                qrContainer.setVisibility(View.VISIBLE);
                addFragment(R.id.qr_code_container, QrCodeFragment.newInstance(0), "绑定微信");
            }
        } else if (v == accountExit) {
            doLoginInOut();
        }
    }

}
