/*
 * Checks the pay helpers' entitlement rules against the single user held by UserConfig. authAfter
 * builds a login answer, lets UnifyPayHelper.setPayConfig apply it, and reads back the resulting
 * auth; the mapping and failure cases build on it. The expiry case calls
 * BasePayHelper.setUserAuthDate on loose users. The VIP case installs users by hand. Because
 * UserConfig keeps one user between calls, each case installs its own user before it asserts.
 */
package com.brivetor.lib_common.pay.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivetor.lib_common.bean.UserInfo;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.liyuanhang_ott.StartSupport;
import com.brivetor.lib_member.bean.LoginInitResponse;
import com.brivetor.lib_member.bean.OttChannel;
import com.brivetor.lib_member.bean.ProStatus;
import com.brivetor.lib_member.delegate.OttPayDelegate;
import com.brivetor.lib_member.utils.MemberUtil;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The entitlement rules: the server's order state maps to the local auth state, the expiry date
 * gives the days left only while it is ahead, VIP needs a member, and the build's channel is
 * detected.
 */
@RunWith(RobolectricTestRunner.class)
public class EntitlementRulesTest {

    @BeforeClass
    public static void backend() throws Exception {
        // The backend from StartSupport is started once for the whole class, before any case runs.
        StartSupport.startBackend();
    }

    /**
     * Each call installs a new user with member M1, so no auth from an earlier call carries over.
     * A null order puts no ProStatus under ConstantValue.project, which gives an answer with no
     * status for this project.
     */
    private static int authAfter(Integer order) {
        UserInfo user = new UserInfo();
        user.memberId = "M1";
        UserConfig.setUserInfo(user);
        LoginInitResponse response = new LoginInitResponse();
        response.setCode(ConstantCode.code_success);
        response.statusMap = new HashMap<>();
        if (order != null) {
            ProStatus status = new ProStatus();
            status.order = order;
            response.statusMap.put(ConstantValue.project, status);
        }
        new UnifyPayHelper().setPayConfig(response);
        // Auth is read from Gson's JSON tree of the stored user, so the value compared is whatever
        // is serialized under the name auth.
        return new Gson().toJsonTree(UserConfig.getUserInfo()).getAsJsonObject().get("auth").getAsInt();
    }

    @Test
    public void serverOrderStateMapsToTheLocalAuthState() {
        // Traced pairs: order 3 gives 2, 1 gives 1, 2 gives 5, 0 and -1 give 0, 7 gives -10, and a
        // missing status gives 0.
        assertEquals(2, authAfter(3));
        assertEquals(1, authAfter(1));
        assertEquals(5, authAfter(2));
        assertEquals(0, authAfter(0));
        assertEquals(-10, authAfter(7));
        assertEquals(0, authAfter(-1));
        assertEquals(0, authAfter(null));
        assertTrue(authAfter(1) > 0 && UserConfig.isVipAndMember());
        // The same member with order 0 is no longer VIP-and-member, so the check follows auth and
        // not memberId alone.
        authAfter(0);
        assertFalse(UserConfig.isVipAndMember());
    }

    @Test
    public void failedAnswerChangesNothing() {
        authAfter(1);
        LoginInitResponse failed = new LoginInitResponse();
        // An answer with code 20000000 is not applied, so the VIP state from order 1 stays.
        failed.setCode(20000000);
        new UnifyPayHelper().setPayConfig(failed);
        assertTrue(UserConfig.getUserInfo().isVIP());
    }

    @Test
    public void expiryGivesDaysLeftOnlyWhileTheDateIsAhead() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        UserInfo user = new UserInfo();
        user.vipDays = -3;
        // A date five days back leaves vipDays at its earlier -3 but still sets vipValidDate.
        BasePayHelper.setUserAuthDate(user, day.format(new Date(System.currentTimeMillis() - 5L * 86400000L)));
        assertEquals(-3, user.vipDays);
        assertTrue(user.vipValidDate != null);

        BasePayHelper.setUserAuthDate(user, day.format(new Date(System.currentTimeMillis() + 10L * 86400000L)));
        // The date carries no time of day, so ten days ahead may count as 9 or 10; the message
        // shows the actual value.
        assertTrue(String.valueOf(user.vipDays), user.vipDays >= 9 && user.vipDays <= 10);

        UserInfo untouched = new UserInfo();
        // An unparseable string leaves a fresh user's vipValidDate null.
        BasePayHelper.setUserAuthDate(untouched, "not a date");
        assertNull(untouched.vipValidDate);
    }

    @Test
    public void vipCountsOnlyWithAMemberUnlessTmjl() {
        UserInfo user = new UserInfo();
        user.setAuth(1);
        UserConfig.setUserInfo(user);
        // Auth 1 with no memberId is not enough.
        assertFalse(UserConfig.isVipAndMember());

        user.memberId = "M1";
        UserConfig.setUserInfo(user);
        assertTrue(UserConfig.isVipAndMember());

        UserInfo tmjl = new UserInfo();
        tmjl.isTmjlVip = true;
        // isTmjlVip alone, with neither auth nor member set, counts as VIP-and-member.
        UserConfig.setUserInfo(tmjl);
        assertTrue(UserConfig.isVipAndMember());
    }

    @Test
    public void buildChannelIsDetected() {
        // The channel is fixed by this build: it reports dalsaria, and OttPayDelegate then asks
        // for reporting.
        assertEquals(OttChannel.dalsaria, MemberUtil.getChanel());
        assertTrue(OttPayDelegate.getInstance().isNeedReport());
    }
}
