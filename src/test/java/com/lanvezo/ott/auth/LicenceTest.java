package com.lanvezo.ott.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanvezo.ott.beans.AuthUser;
import com.lanvezo.ott.beans.BesTVResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The BesTV licence gate: there is no licence server, so the sync login is refused, and the user
 * auth that needs it is refused too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LicenceTest {

    @Test
    public void licenceLoginIsRefusedAndUserAuthStaysClosed() {
        AuthSdk.init(RuntimeEnvironment.getApplication(), false, "AA:BB:CC:DD:EE:FF");
        assertTrue(AuthSdk.isInit);

        AtomicReference<BesTVResult> login = new AtomicReference<>();
        AuthSdk.initSyncLogin(login::set);

        assertNotEquals(0, login.get().getResultCode());
        assertNull(login.get().getClientID());
        assertFalse(AuthSdk.isInitSuccess());
        assertEquals(login.get(), AuthSdk.deviceReport());

        AtomicReference<BesTVResult> user = new AtomicReference<>();
        AuthUser authUser = new AuthUser();
        authUser.setOpenID("M1");
        AuthSdk.authUser(authUser, 3000, user::set);
        assertNotEquals(0, user.get().getResultCode());
    }
}
