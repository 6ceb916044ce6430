/*
 * Shows the member page: login state, VIP status and discount text, plus buttons for VIP purchase,
 * orders, favorites, feedback and login or logout. onCreate binds views and registers with
 * EventBus. onResume and the login events redraw the page from UserInfoManager, which is the
 * shared source of login and VIP state. Each click is recorded through recordManager and then
 * mapped to a number that handleMenuAction turns into navigation or the logout flow. Focus changes
 * scale and raise the focused tile for remote control use. A debug-only radio row picks the
 * channel PayConfig uses.
 */
package com.brivetor.lib_common.ui.member;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dr.iptv.msg.res.base.Response;
import com.google.gson.Gson;
import com.brivetor.util.Logger;
import com.brivetor.util.ToastUtil;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.user.UserInfoManager;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.vo.LoginPayStatues;
import com.brivetor.lib_common.request.impl.MemberRequesterImpl;
import com.brivetor.lib_common.request.MemberRequester;
import com.brivetor.lib_common.helper.focus.FocusHelper;
import com.brivetor.lib_common.record.RecordButton;
import com.brivetor.lib_common.image.AvatarTransformation;
import com.brivetor.lib_common.image.ImageLoader;
import com.brivetor.lib_common.ui.activity.flag.ActivityFlags;
import com.brivetor.lib_common.ui.collect.CollectActivity;
import com.brivetor.lib_common.view.widget.dialog.ExitDialogBuilder;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.bean.OttChannel;
import com.brivetor.lib_member.delegate.MemberDelegate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.prisazo.cn.libfocuslayout.callback.DataCallback;

public class MemberActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {



    /**
     * Clickable login tile. In onFocusChange it is handled apart from the other tiles, so that it
     * selects the logout view.
     */
    protected FrameLayout loginLayout;//登入layout
    protected ImageView headImage;//头像
    protected TextView nameText;//用户信息
    protected TextView idText;
    protected TextView vipButtonText;//vip开通按钮文字
    private ImageView vipImage;//vip图标按钮
    protected ImageView loginIcon;//登入背景图片
    protected View loginInfoLayout;//若是未登入,显示登入界面
    protected View userInfoLayout;//登入后,显示用户信息界面
    protected View logoutView;//退出登入按钮

    protected View vipButton;//vip开通按钮
    private TextView vipDaysText;//VIP有效期
    private TextView tipText;//提示文本
    /**
     * Created in onCreate and used only for logout. It must exist before any click reaches case 5
     * of handleMenuAction.
     */
    private MemberRequester memberRequester;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);

        // Views are bound first, because everything after this line, including focus callbacks,
        // reads the fields set here.
        initViews();
        memberRequester = new MemberRequesterImpl();
        setupChannelSpinner();

        // Read here rather than in initViews. The requestFocus there fires only for loginLayout,
        // and that branch does not use tipTranslation.
        tipTranslation = (int) getResources().getDimension(R.dimen.height_6);
        // 接收登入/会员状态事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, so that a login or purchase done on another screen,
        // such as the login web page, shows up here.
        refreshLoginState();
        updateVipHint(UserInfoManager.isVip());
    }

    /**
     * Distance in pixels, from R.dimen.height_6. The tip text moves left and down by this amount
     * while the VIP button has focus.
     */
    private int tipTranslation;//提示文字移动高度

    /**
     * Runs on the main thread because it changes views directly. "payAction" is matched but
     * ignored, "loginAction" redraws only the login area, and "loginInit" is matched ignoring case
     * and also redraws the VIP hint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberCallBack(LoginPayStatues statues) {
        Logger.i(TAG, "onMemberCallBack: LoginPayStatues =" + new Gson().toJson(statues));
        String action = statues.mAction;
        boolean status = statues.mStatues;

        if ("payAction".equals(action)) {
            // 支付事件在此不做处理
        } else if ("loginAction".equals(action)) {
            refreshLoginState();
        } else if ("loginInit".equalsIgnoreCase(action)) {
            updateVipHint(UserInfoManager.isVip());
            refreshLoginState();
        }
    }



    @Override
    public void onBackPressed() {
        // The flag is cleared before the reset, so the menu is reset only once per time the flag
        // is set.
        if (ActivityFlags.needReset) {
            ActivityFlags.needReset = false;
            menuHelper.reset();
        }

        super.onBackPressed();
    }

    private void setupChannelSpinner() {
        // All setup is inside one catch, so a missing view or a failing channel build only prints
        // a stack trace and the page still opens.
        try {
            final RadioGroup spinner = (RadioGroup) findViewById(R.id.test_spinner);
            // Outside channel debug builds the row is hidden and no buttons or listener are added.
            if (PayConfig.CHANNEL_DEBUG) {
                spinner.setVisibility(View.VISIBLE);

                final List<OttChannel> channels = buildChannelList();

                for (int i = 0; i < channels.size(); i++) {
                    RadioButton channelButton = createChannelButton(channels.get(i).channel);
                    // Ids start at 1 rather than 0. This keeps the button ids apart from
                    // RadioGroup's own "no selection" value of -1.
                    channelButton.setId(i + 1);
                    spinner.addView(channelButton);
                }
                spinner.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        Logger.d("==>", "--" + checkedId);

                        // Each button's id is its place in the list plus 1, so id 2 gives index 1,
                        // which is xiaomi.
                        int index = checkedId - 1;

                        // Stores the chosen channel in shared static config, so later pay requests
                        // use it. The toast echoes the channel, its type and the index.
                        PayConfig.testChannel = channels.get(index % channels.size());

                        Toast.makeText(MemberActivity.this, PayConfig.testChannel.channel + PayConfig.testChannel.type + "==" + index, Toast.LENGTH_SHORT).show();

                    }
                });
            } else {
                spinner.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private RadioButton createChannelButton(String text) {
        RadioButton radioButton = new RadioButton(this);
        // Weight 1 with wrap width makes the buttons share the row's width equally. The 1px side
        // margins keep their backgrounds apart.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT, 1);
        params.setMargins(1, 0, 1, 0);
        radioButton.setLayoutParams(params);
        radioButton.setClickable(true);
        // Removes the radio circle, so the checked and focused state shows only through the
        // background selector.
        radioButton.setButtonDrawable(null);
        radioButton.setBackground(getResources().getDrawable(R.drawable.selector_btn_default));
        radioButton.setText(text);
        radioButton.setGravity(Gravity.CENTER_HORIZONTAL);
        return radioButton;
    }

    /**
     * The order here sets the button ids and the index math in the check listener: UNKNOWN is id
     * 1, xiaomi 2, shafa 3, dalsaria 4, alitv 5.
     */
    private List<OttChannel> buildChannelList() {

        List<OttChannel> channels = new ArrayList<>();
        channels.add(OttChannel.UNKNOWN);
        channels.add(OttChannel.xiaomi);
        channels.add(OttChannel.shafa);
        channels.add(OttChannel.dalsaria);
        channels.add(OttChannel.alitv);

        return channels;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //更新登入视图显示
    protected void refreshLoginState() {

        if (UserInfoManager.isLogin()) {
            //用户已登入: 显示用户信息界面
            loginInfoLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
            // The avatar is loaded only when an image URL is present; otherwise the head image
            // keeps whatever it already shows. The load options come from
            // ImageLoader.createOptions(true) with an AvatarTransformation added.
            if (!TextUtils.isEmpty(UserInfoManager.getUserInfo().userImage)) {
                com.bumptech.glide.e.e options = ImageLoader.createOptions(true).a(new AvatarTransformation());
                ImageLoader.load(UserInfoManager.getUserInfo().userImage, headImage, options);
            }
            nameText.setText(UserInfoManager.getUserInfo().userName);
            // The id is shown with an "ID:" prefix, so a user id "123" displays as "ID:123".
            idText.setText( "ID:"+UserInfoManager.getUserId());
        } else {
            //用户未登入
            loginInfoLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
        }
    }

    //更新会员信息显示
    protected void updateVipHint(boolean isVip) {
        // The default text shows the lowest sale value times ten as the discount figure. A VIP
        // replaces it with the valid date, and a non-VIP with min4Sale at or below zero gets a
        // plain prompt with no figure.
        String content = "开通VIP低至" + FocusHelper.min4Sale * 10 + "折";
        if (isVip) {
            content = "VIP有效期：" + UserInfoManager.getUserInfo().vipValidDate;

        } else if (FocusHelper.min4Sale <= 0) {
            content = "开通VIP";
        }

        // Only one of the two text views is visible at a time. VIPs see the valid date and a renew
        // label on the button; others see the tip and an open-VIP label.
        if (isVip) {
            vipDaysText.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
            vipDaysText.setText(content);
            vipButtonText.setText("续费");
        } else {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(content);
            vipDaysText.setVisibility(View.GONE);
            vipButtonText.setText("开通VIP");
        }
    }


    /**
     * The numbers 1 to 5 come from onClick. Any other value, such as the -1 left for an unknown
     * view, matches no case and does nothing.
     */
    private void handleMenuAction(int buttonId) {
        switch (buttonId) {
            //去开通VIP
            case 1:
                menuHelper.open(0x2, null);
                break;
            //我的订单
            case 2:
                // Order history needs a logged-in user; without one the login web page opens
                // instead. The activity class comes from AppCommon's activity config.
                if (UserInfoManager.isLogin()) {

                    startActivity(new Intent(this, AppCommon.getInstance().getActivityConfig().OrderHistoryActivity()));
                } else {

                    MemberDelegate.open2LoginWeb(this, false);
                }
                break;
            //我的收藏
            case 3:
                startActivity(new Intent(this, CollectActivity.class));
                break;
            //反馈
            case 4:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            //登入/退出登入
            case 5:
                // The same tile logs in when logged out, and asks for confirmation to log out when
                // logged in.
                if (!UserInfoManager.isLogin()) {
                    MemberDelegate.open2LoginWeb(this, false);
                } else {

                    ExitDialogBuilder exitDialog =
                            new ExitDialogBuilder(this)
                                    .setCancelListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //取消
                                            dialog.dismiss();
                                        }
                                    }).setConfirmListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The dialog closes before the request starts, so it is not
                                    // left on screen while the logout request runs.
                                    dialog.dismiss();
                                    memberRequester.logout(new DataCallback() {
                                        @Override
                                        public void onGetDataSuccess(Object bean) {
                                            handleExitSuccess((Response) bean);
                                        }

                                        public void handleExitSuccess(Response response) {
                                            // On success the local login data is cleared and the
                                            // member timer is cancelled. The page is then redrawn
                                            // as a non-VIP, logged-out user.
                                            UserInfoManager.clearLoginInfo(MemberActivity.this);
                                            MemberDelegate.getInstance().cancelTimer();
                                            updateVipHint(false);
                                            refreshLoginState();
                                        }

                                        @Override
                                        public void onFailed(String message) {
                                            // On failure only a toast is shown, and the local
                                            // login state stays as it was.
                                            ToastUtil.show(MemberActivity.this, "退出失败");
                                        }
                                    });
                                }
                            });
                    exitDialog.create().show();

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Stays -1 when the clicked view is none of the five tiles, so handleMenuAction then does
        // nothing.
        int buttonId = -1;
        PageOnclickRecordBean bean = getPageRecordBean();

        if (v.getId() == R.id.ib_2vip) {
            buttonId = 0x1;
            bean.setButtonByName(RecordButton.buttonVIPBtn.byName);
            bean.setButtonName(RecordButton.buttonVIPBtn.name);
            // Each branch fills the shared record bean with that button's names and records the
            // click before the action runs.
            recordManager.record(bean);

        } else if (v.getId() == R.id.ib_order) {
            buttonId = 0x2;
            bean.setButtonByName(RecordButton.buttonBuyListBtn.byName);
            bean.setButtonName(RecordButton.buttonBuyListBtn.name);
            recordManager.record(bean);
        } else if (v.getId() == R.id.ib_favorite) {
            buttonId = 0x3;
            bean.setButtonByName(RecordButton.buttonFavoriteBtn.byName);
            bean.setButtonName(RecordButton.buttonFavoriteBtn.name);
            recordManager.record(bean);
        } else if (v.getId() == R.id.iv_feedback) {
            buttonId = 0x4;
            bean.setButtonByName(RecordButton.buttonUserFeedbackBtn.byName);
            bean.setButtonName(RecordButton.buttonUserFeedbackBtn.name);
            recordManager.record(bean);
        } else if (v.getId() == R.id.rf_login) {
            buttonId = 0x5;
            // The record names for the login tile depend on whether a user id is stored: empty
            // records the login button, otherwise the logout button.
            if (TextUtils.isEmpty(UserInfoManager.getUserId())) {
                bean.setButtonByName(RecordButton.buttonMyInfoHtn.byName);
                bean.setButtonName(RecordButton.buttonMyInfoHtn.name);
            } else {
                bean.setButtonByName(RecordButton.buttonMyInfoOut.byName);
                bean.setButtonName(RecordButton.buttonMyInfoOut.name);
            }
            recordManager.record(bean);
        }
        handleMenuAction(buttonId);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v != null) {

            // The focused view grows to 105% over 300 ms, and on focus loss it animates back to
            // 100%.
            v.animate().scaleY(hasFocus ? 1.05f : 1).scaleX(hasFocus ? 1.05f : 1).setDuration(300).start();
            if (v != loginLayout) {
                // bringToFront keeps the enlarged tile drawn above its neighbours instead of under
                // them.
                if (hasFocus) v.bringToFront();
                if (v == vipButton) {
                    // Moves the tip text left and down by tipTranslation while the VIP button is
                    // focused, and back to 0 when focus leaves.
                    tipText.animate().translationX(hasFocus ? -tipTranslation : 0).translationY(hasFocus ? tipTranslation : 0).setDuration(300).start();
                }
            } else {
                // The login tile's focus is mirrored into the selected state of the logout view,
                // so that view can change its look.
                logoutView.setSelected(hasFocus);
                if (hasFocus) loginLayout.bringToFront();
            }

            // Only the first child of a focused group is marked selected, so its selector can show
            // a focused style.
            if (v instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) v;
                if (viewGroup.getChildCount() > 0) {
                    View view = viewGroup.getChildAt(0);
                    if (view != null)
                        view.setSelected(hasFocus);
                }
            }
        }
    }

    protected void initViews() {
        loginLayout = (FrameLayout) findViewById(R.id.rf_login);
        headImage = (ImageView) findViewById(R.id.iv_head);
        nameText = (TextView) findViewById(R.id.tv_name);
        idText = (TextView) findViewById(R.id.tv_id);
        vipButtonText = (TextView) findViewById(R.id.tv_bevip);
        vipImage = (ImageView) findViewById(R.id.iv_vip);
        loginIcon = (ImageView) findViewById(R.id.ib_login);
        loginInfoLayout = findViewById(R.id.ll_login);
        userInfoLayout = findViewById(R.id.ll_user_info);
        logoutView = findViewById(R.id.iv_logout);
        vipButton = findViewById(R.id.ib_2vip);
        vipDaysText = (TextView) findViewById(R.id.tv_vip_days);
        tipText = (TextView) findViewById(R.id.text_tip);

        //订单
        View orderButton = findViewById(R.id.ib_order);
        //收藏
        View favoriteButton = findViewById(R.id.ib_favorite);
        //反馈
        View feedbackBtn = findViewById(R.id.iv_feedback);
        loginLayout.setOnClickListener(this);
        vipButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        feedbackBtn.setOnClickListener(this);

        loginLayout.setOnFocusChangeListener(this);
        vipButton.setOnFocusChangeListener(this);
        orderButton.setOnFocusChangeListener(this);
        favoriteButton.setOnFocusChangeListener(this);
        feedbackBtn.setOnFocusChangeListener(this);
        // Gives the login tile first focus, which also triggers onFocusChange and shows it
        // enlarged.
        loginLayout.requestFocus();
    }
}
