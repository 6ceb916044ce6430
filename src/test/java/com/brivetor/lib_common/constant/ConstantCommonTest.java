package com.brivetor.lib_common.constant;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brivetor.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The channel and mode checks the screens branch on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConstantCommonTest {

    private final String channel = ConstantCommon.channel;
    private final String pageId = ConstantCommon.PAGE_ID;
    private final String pageHome = ConstantCommon.pageHome;

    @After
    public void restore() {
        ConstantCommon.channel = channel;
        ConstantCommon.PAGE_ID = pageId;
        ConstantCommon.pageHome = pageHome;
    }

    /** The flavour's own channel ("dalsaria") takes none of the vendor branches and shows the protocol. */
    @Test
    public void flavourChannelTakesNoVendorBranch() {
        ConstantCommon.channel = "dalsaria";
        assertFalse(ConstantCommon.isXiaomi() || ConstantCommon.isLeiNiao() || ConstantCommon.isFengXing()
                || ConstantCommon.isHaiXin() || ConstantCommon.isKukai() || ConstantCommon.isBesTv()
                || ConstantCommon.isDalsaRiaSx() || ConstantCommon.isDalsaRiaOs() || ConstantCommon.isDalsaRiaDz()
                || ConstantCommon.isThirdLogin() || ConstantCommon.isHuangPay());
        assertTrue(ConstantCommon.isNeedProtocol());
    }

    /** Each Dangbei device check picks only its own channel; family checks take their variants, any case. */
    @Test
    public void channelChecksMatchTheirChannelsOnly() {
        ConstantCommon.channel = "dangbeisx";
        assertTrue(ConstantCommon.isDalsaRiaSx());
        assertFalse(ConstantCommon.isDalsaRiaOs() || ConstantCommon.isDalsaRiaDz());

        ConstantCommon.channel = "LeiNiao_LM";
        assertTrue(ConstantCommon.isLeiNiao());

        ConstantCommon.channel = "boshilian_sy";
        assertTrue(ConstantCommon.isAllBoshilian());
        assertFalse(ConstantCommon.isBoShiLian());

        ConstantCommon.channel = "bestv";
        assertFalse(ConstantCommon.isNeedProtocol());

        ConstantCommon.channel = null;
        assertFalse(ConstantCommon.isXiaomi() || ConstantCommon.isAllBoshilian() || ConstantCommon.isLeiNiao());
    }

    /** Old-man mode is the model SelectModelActivity stored; nothing stored means normal mode. */
    @Test
    public void oldManModeFollowsStoredModel() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(ConstantCommon.isOldMan());
        SharedPreferencesUtils.saveString(app, "main_model", "model_old_man");
        assertTrue(ConstantCommon.isOldMan());
        SharedPreferencesUtils.saveString(app, "main_model", "model_normal");
        assertFalse(ConstantCommon.isOldMan());
    }

    /** A channel page chosen at start makes the page special; the two default pages do not. */
    @Test
    public void specialPageOnlyForChannelPages() {
        ConstantCommon.PAGE_ID = "ad_lyhott_tcwl5.7.4";
        assertFalse(ConstantCommon.isSpecialPage());
        ConstantCommon.PAGE_ID = "MBCZ_lyh_default";
        assertFalse(ConstantCommon.isSpecialPage());
        ConstantCommon.PAGE_ID = "bsl_lyhott";
        assertTrue(ConstantCommon.isSpecialPage());
    }

    /** Only the app's home page code is the home ("sy") navigation. */
    @Test
    public void homeNavigationIsThePageHome() {
        ConstantCommon.pageHome = "ad_lyhott_home5.7.4";
        assertTrue(ConstantCommon.isSyNavigation("ad_lyhott_home5.7.4"));
        assertFalse(ConstantCommon.isSyNavigation("lyhott_life_channel"));
        assertFalse(ConstantCommon.isSyNavigation(null));
    }
}
