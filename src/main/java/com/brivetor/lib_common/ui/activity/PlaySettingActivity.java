/*
 * Lets the user choose one of three player options and hardware or software decoding, storing them
 * in SharedPreferences. The player choice goes under "player_model" as "1", "2" or "3", and
 * decoding goes under "player_model_type" as a boolean that defaults to true. initView reads both
 * saved values to show the check icons and request focus on the current choices, then wires click
 * and focus listeners that each update the icons and preferences. Simply moving focus onto an
 * option therefore changes the setting. The canPause flag, set by onPause and cleared by onResume,
 * stops player-choice writes while the activity is paused.
 */
package com.brivetor.lib_common.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prisazo.core.AppConstants;
import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.utils.SharedPreferencesUtils;

public class PlaySettingActivity extends BaseActivity implements View.OnClickListener {
    private View mPlayer, aliPlayer, tencentPlayer, playerHard, playerSoft;
    private ImageView mPlayerIcon, aliPlayerIcon, tencentPlayerIcon, playerHardIcon, playerSoftIcon;
    /**
     * Set in onPause and cleared in onResume. While it is set, switcPlayMode ignores
     * every call.
     */
    private boolean canPause;
    /**
     * findView and findViewById both need the layout set by onCreate before init runs. Otherwise
     * the views are null and the setOnClickListener calls fail.
     */
    private void initView(){
        aliPlayer = findViewById(R.id.play_default);
        mPlayer = findViewById(R.id.play_system);
        tencentPlayer = findViewById(R.id.play_self);
        playerHard = findViewById(R.id.code_hard);
        playerSoft = findViewById(R.id.code_soft);
        mPlayerIcon = (ImageView) findView(R.id.play_system_icon);
        aliPlayerIcon = (ImageView) findView(R.id.play_default_icon);
        tencentPlayerIcon = (ImageView) findView(R.id.play_self_icon);
        playerSoftIcon = (ImageView) findView(R.id.code_soft_icon);
        playerHardIcon = (ImageView) findView(R.id.code_hard_icon);
        mPlayer.setOnClickListener(this);
        aliPlayer.setOnClickListener(this);
        tencentPlayer.setOnClickListener(this);
        playerHard.setOnClickListener(this);
        playerSoft.setOnClickListener(this);
        boolean bl = SharedPreferencesUtils.getBoolean(AppCommon.getInstance(), "player_model_type", true);
        // A view is made focusable only when AppConstants.isGlobleDefaultTouch() is true. The
        // player view's requestFocus comes after the decoding view's, so when both are focusable
        // the player view ends with focus.
        if (bl) {//硬解码
            playerHard.setFocusable(AppConstants.isGlobleDefaultTouch());
            playerHard.requestFocus();
            playerHardIcon.setVisibility(View.VISIBLE);
        }else {
            playerSoft.setFocusable(AppConstants.isGlobleDefaultTouch());
            playerSoft.requestFocus();
            playerSoftIcon.setVisibility(View.VISIBLE);
        }
        String type = SharedPreferencesUtils.getString(AppCommon.getInstance(), "player_model", "1");
        // Any stored value other than "1", "2" or "3" shows no player check icon and requests no
        // focus.
        switch (type){
            case "1":
                mPlayer.setFocusable(AppConstants.isGlobleDefaultTouch());
                mPlayer.requestFocus();
                mPlayerIcon.setVisibility(View.VISIBLE);
                break;
            case "2":
                aliPlayer.setFocusable(AppConstants.isGlobleDefaultTouch());
                aliPlayer.requestFocus();
                aliPlayerIcon.setVisibility(View.VISIBLE);
                break;
            case "3":
                tencentPlayer.setFocusable(AppConstants.isGlobleDefaultTouch());
                tencentPlayer.requestFocus();
                tencentPlayerIcon.setVisibility(View.VISIBLE);
                break;
        }
        // These focus listeners are attached after the initial requestFocus calls above, so
        // restoring the saved choices does not write the preferences again.
        ViewHelper.setOnFocusChangeListener(mPlayer,(view, b) -> {
            if (b) {
                switcPlayMode(1);
                mPlayerIcon.setVisibility(View.VISIBLE);
                aliPlayerIcon.setVisibility(View.GONE);
                tencentPlayerIcon.setVisibility(View.GONE);
            }
        });
        ViewHelper.setOnFocusChangeListener(aliPlayer,(view, b) -> {
            if (b) {
                switcPlayMode(2);
                aliPlayerIcon.setVisibility(View.VISIBLE);
                mPlayerIcon.setVisibility(View.GONE);
                tencentPlayerIcon.setVisibility(View.GONE);
            }
        });
        ViewHelper.setOnFocusChangeListener(tencentPlayer,new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    switcPlayMode(3);
                    tencentPlayerIcon.setVisibility(View.VISIBLE);
                    aliPlayerIcon.setVisibility(View.GONE);
                    mPlayerIcon.setVisibility(View.GONE);
                }
            }
        });
        // Unlike the player listeners, the decoding listeners write without the canPause guard.
        ViewHelper.setOnFocusChangeListener(playerHard,(view, b) -> {
            if (b) {
                playerHardIcon.setVisibility(View.VISIBLE);
                playerSoftIcon.setVisibility(View.GONE);
                SharedPreferencesUtils.saveBoolean(AppCommon.getInstance(), "player_model_type", true);
            }
        });
        ViewHelper.setOnFocusChangeListener(playerSoft,new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    playerSoftIcon.setVisibility(View.VISIBLE);
                    playerHardIcon.setVisibility(View.GONE);
                    SharedPreferencesUtils.saveBoolean(AppCommon.getInstance(), "player_model_type", false);
                }
            }
        });
    }

    /**
     * Does nothing while the activity is paused. Any mode other than 1 or 2 stores "3".
     */
    private void switcPlayMode(int mode){
        if (canPause){
            return;
        }
        if (1 == mode) {
            SharedPreferencesUtils.saveString(AppCommon.getInstance(), "player_model", "1");
        } else if (2 == mode) {
            SharedPreferencesUtils.saveString(AppCommon.getInstance(), "player_model", "2");
        } else {
            SharedPreferencesUtils.saveString(AppCommon.getInstance(), "player_model", "3");
        }
    }

    @Override
    protected void init() {
        super.init();
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_play_setting);
        // init runs after setContentView because the view lookups in initView need the inflated
        // layout.
        init();
    }

    @Override
    public void onClick(View v) {
        // This repeats the focus-listener logic for clicks, so touch and remote input store the
        // same values.
        if (v == mPlayer) {
            switcPlayMode(1);
            mPlayerIcon.setVisibility(View.VISIBLE);
            aliPlayerIcon.setVisibility(View.GONE);
            tencentPlayerIcon.setVisibility(View.GONE);
        } else if(v == aliPlayer){
            switcPlayMode(2);
            aliPlayerIcon.setVisibility(View.VISIBLE);
            mPlayerIcon.setVisibility(View.GONE);
            tencentPlayerIcon.setVisibility(View.GONE);
        }else if(v == tencentPlayer){
            switcPlayMode(3);
            tencentPlayerIcon.setVisibility(View.VISIBLE);
            aliPlayerIcon.setVisibility(View.GONE);
            mPlayerIcon.setVisibility(View.GONE);
        }else if(v == playerHard){
            playerHardIcon.setVisibility(View.VISIBLE);
            playerSoftIcon.setVisibility(View.GONE);
            SharedPreferencesUtils.saveBoolean(AppCommon.getInstance(), "player_model_type", true);
        }else if(v == playerSoft){
            playerSoftIcon.setVisibility(View.VISIBLE);
            playerHardIcon.setVisibility(View.GONE);
            SharedPreferencesUtils.saveBoolean(AppCommon.getInstance(), "player_model_type", false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once this is set, focus callbacks that arrive after pausing cannot overwrite the stored
        // player choice.
        canPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        canPause = false;
    }
}
