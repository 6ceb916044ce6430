/*
 * Shows a QR code that encodes a binding web address for the signed-in user, and tells the hosting
 * activity when binding info changes. The integer passed to newInstance is read back in
 * onCreateView and picks the titles and the address, which initView builds from UserConfig's user
 * info and ConstantCommon values. createAndShowQrCode then draws it into the image view. initView
 * also registers a BindInfoManager listener under the key "bind_info_change" that calls the host
 * through QrCodeFragmentListener, and onDestroy removes it under the same key.
 */
package com.brivetor.lib_common.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common.bean.UserInfo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_member.utils.ChannelUtils;
import com.brivetor.manager.BindInfoManager;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.QRCodeUtils;
import com.brivetor.utils.UumsManager;

import java.net.URLEncoder;

public class QrCodeFragment extends BaseAppFragment {
    private TextView qrCodeTitle;
    private TextView qrCodeSubtitle;
    private ImageView qrCodeIma;
    private TextView qrCodeImaDes;
    /**
     * Selects the screen: 0 WeChat bind, 1 phone bind, 2 unbind WeChat, 3 change phone; any other
     * value keeps the generic scan tip, draws no QR code, yet still registers the listener.
     */
    private int type = 0;
    private Handler handler = new Handler();
    private String sceneStr;
    private boolean isBindSuccess = false;
    private BindInfoManager.BindInfoListener bindInfoChangeListener;

    /**
     * Stores the position under "navigation_postion", the same key onCreateView reads back.
     */
    public static QrCodeFragment newInstance(int postion) {
        Bundle args = new Bundle();
        args.putInt("navigation_postion", postion);
        QrCodeFragment fragment = new QrCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }


    @Override
    public Bundle onSavedInstance() {
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_qr_code, container, false);

        // Without arguments, type stays 0 and the WeChat bind code is shown.
        if (getArguments() != null) {
            type = getArguments().getInt("navigation_postion");
        }
        initView(rootView);
        return rootView;
    }


    private void initView(View rootView) {
        qrCodeTitle = rootView.findViewById(R.id.qr_code_title);
        qrCodeSubtitle = rootView.findViewById(R.id.qr_code_subtitle);
        qrCodeIma = rootView.findViewById(R.id.qr_code_ima);
        qrCodeImaDes = rootView.findViewById(R.id.qr_code_ima_des);
        // Generic tip set first; only type 0 replaces it with the WeChat tip.
        qrCodeImaDes.setText(getString(R.string.qr_code_scan_tip));
        // Every address embeds ConstantCommon.devUid, so this tries to restore it first and asks
        // UumsManager for it only when the restore returns false.
        if (TextUtils.isEmpty(ConstantCommon.devUid)){
            if(!UumsManager.restoreDevUidIfNeeded()){
                //devUid为空，没有取过
                UumsManager.getDevUid();
            }
        }
        if (type == 0) {
            qrCodeTitle.setText(getString(R.string.qr_code_title_wx));
            qrCodeSubtitle.setText(getString(R.string.qr_code_subtitle_wx));
            qrCodeImaDes.setText(getString(R.string.qr_code_wx_scan_tip));
            createBindWxQrCode();
        } else if (type == 1) {
            qrCodeTitle.setText(getString(R.string.qr_code_title_phone));
            qrCodeSubtitle.setText(getString(R.string.qr_code_subtitle_phone));
            createBindPhoneQrCode();
        } else if (type == 2) {
            qrCodeTitle.setText(getString(R.string.unbind_wechat));
            qrCodeSubtitle.setText(getString(R.string.unbind_wechat_tip));
            createBindUrl(BindType.UNBIND_WECHAT);
        }else if (type == 3) {
            qrCodeTitle.setText(getString(R.string.change_bind_phone));
            qrCodeSubtitle.setText(getString(R.string.change_bind_phone_tip));
            createBindUrl(BindType.CHANGE_PHONE);
        }
        // Registered for every type, after the code is drawn.
        checkScanResult();
    }

    private void checkScanResult() {
        bindInfoChangeListener = new BindInfoManager.BindInfoListener() {
            @Override
            public void onChange() {
                closeFragment();
            }
        };
        BindInfoManager.getInstance().addListener("bind_info_change",
                bindInfoChangeListener);
    }

    private void closeFragment() {
        // The host must implement QrCodeFragmentListener; otherwise the change is only logged and
        // the screen stays open.
        if (this.parentActivity instanceof QrCodeFragmentListener) {
            ((QrCodeFragmentListener) this.parentActivity).didWeChatBindSuccess();
        } else {
            Log.d(TAG, "请实现 QrCodeFragmentListener 接口");
        }
    }

    private void createBindPhoneQrCode() {
        UserInfo userInfo = UserConfig.getUserInfo();
        // Uses WECHAT_BIND_PHONE_URL with the key "phoneNumber", while createBindUrl sends
        // "phoneNum"; values are appended as they are, and bindType is "wxBindPhone".
        String bindUrl = ConstantCommon.WECHAT_BIND_PHONE_URL + "memberId=" + userInfo.getMemberId() + "&item=" + ConstantCommon.projectItem + "&project=" + ConstantValue.project+ "&phoneNumber=" + userInfo.getPhone() + "&devUid=" + ConstantCommon.devUid + "&uid=" + userInfo.getUid() + "&client=" + (ChannelUtils.isTv() ? "Tv" : "Pad") + "&province=" + ConstantCommon.province+ "&bindType="+(BindType.BIND_PHONE.getValue())+"&ifH5=true";

        LogUtils.d("bindUrl", bindUrl);
        createAndShowQrCode(bindUrl);
    }

    /**
     * This parameter shadows the type field; only its enum value goes into bindType.
     */
    private void createBindUrl(BindType type) {
        UserInfo userInfo = UserConfig.getUserInfo();
        String bindUrl = ConstantCommon.BIND_WEB_URL + "memberId=" + userInfo.getMemberId()
                + "&item=" + ConstantCommon.projectItem + "&project=" + ConstantValue.project
                + "&phoneNum=" + userInfo.getPhone() + "&devUid=" + ConstantCommon.devUid
                + "&uid=" + userInfo.getUid() + "&client=" + (ChannelUtils.isTv() ? "Tv" : "Pad") + "&province=" + ConstantCommon.province
                + "&bindType=" + (type.getValue()) + "&ifH5=true";

        LogUtils.d("bindUrl", bindUrl);
        createAndShowQrCode(bindUrl);
    }

    private void createBindWxQrCode() {
        UserInfo userInfo = UserConfig.getUserInfo();

        // The redirect address and the whole state string are each URL-encoded, so their own '&'
        // and '=' stay inside single query values; bindType here is BIND_WECHAT.
        String bindUrl = ConstantCommon.PHONE_WECHAT_AUTH_URL
                + URLEncoder.encode(ConstantCommon.PHONE_WECHAT_BIND_URL)
                +"&response_type=code&scope=snsapi_userinfo&state="+URLEncoder.encode("state=name&memberId=" + userInfo.getMemberId() + "&item=" + ConstantCommon.projectItem + "&project=" + ConstantValue.project+ "&phoneNumber=" + userInfo.getPhone() + "&devUid=" + ConstantCommon.devUid + "&uid=" + userInfo.getUid() + "&client=" + (ChannelUtils.isTv() ? "Tv" : "Pad") + "&province=" + ConstantCommon.province+ "&bindType="+BindType.BIND_WECHAT.getValue()+"&ifH5=true")+"#wechat_redirect";

        LogUtils.d("bindUrl", bindUrl);
        createAndShowQrCode(bindUrl);
    }

    private void createAndShowQrCode(String bindUrl) {
        // Renders an 800x800 bitmap; each call replaces whatever image was shown before.
        Bitmap qrCodeBitmap = QRCodeUtils.createQRCodeBitmap(bindUrl,800,800 , "UTF-8", "M","1", Color.BLACK,Color.WHITE);
        qrCodeIma.setImageBitmap(qrCodeBitmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any callbacks still posted to this fragment's handler.
        handler.removeCallbacksAndMessages(null);
        if(bindInfoChangeListener != null){
            // Removal goes by key alone; nulling the field keeps a repeated onDestroy from
            // removing it again.
            BindInfoManager.getInstance().removeListener("bind_info_change");
            bindInfoChangeListener = null;
        }
    }

    /**
     * Each constant's string is the bindType value sent in the bind address.
     */
    public enum BindType {
        BIND_PHONE("wxBindPhone"),
        CHANGE_PHONE("changePhone"),
        UNBIND_WECHAT("unbindWeChat"),
        BIND_WECHAT("phoneBindWx");

        private final String value;

        BindType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Implemented by the host activity, which createBindUrl-style screens rely on to react once
     * binding info changes.
     */
    public interface QrCodeFragmentListener {

        void didWeChatBindSuccess();

    }

}
