/*
 * Tests CDKEYActivity's on-screen pad by clicking its RecyclerView items by adapter position and
 * reading the code field and the latest toast. open builds a fresh screen before each case and
 * lays out the pad so its view holders exist. press clicks one item and drains the main looper so
 * that posted work finishes. Submitted codes go to the backend from StartSupport, or in the last
 * case to a local server that answers "null". signOut runs after each case so no member is left
 * signed in.
 */
package com.brivetor.lib_common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.lib_common.R;
import com.brivetor.liyuanhang_ott.StartSupport;
import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The redeem-code pad: keys work by position (3 submits, 7 deletes, others append), the code is
 * capped at 20 characters, an empty code is never sent, and a sent code is refused with the
 * backend's reason (nothing grants membership).
 */
@RunWith(RobolectricTestRunner.class)
public class CdkeyPadTest {

    private CDKEYActivity activity;
    private RecyclerView pad;
    private EditText code;

    @BeforeClass
    public static void backend() throws Exception {
        StartSupport.startBackend();
    }

    @Before
    public void open() {
        activity = Robolectric.buildActivity(CDKEYActivity.class).setup().get();
        pad = activity.findViewById(R.id.rv_number);
        code = activity.findViewById(R.id.et_cdkey);
        // Measuring and laying out at 960 by 540 makes the RecyclerView bind its items; without
        // this, findViewHolderForAdapterPosition returns null.
        pad.measure(0, 0);
        pad.layout(0, 0, 960, 540);
    }

    @After
    public void signOut() {
        StartSupport.signOut();
    }

    private void press(int position) {
        pad.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling runs whatever the click posted before the case asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void keysAppendAndTheBackKeyDeletes() {
        // Positions 0, 5 and 11 type 1, 5 and 0, giving "150"; position 7 then removes the last
        // character.
        press(0);
        press(5);
        press(11);
        assertEquals("150", code.getText().toString());
        press(7);
        assertEquals("15", code.getText().toString());
    }

    @Test
    public void theCodeStopsAtTwentyCharacters() {
        code.setText("12345678901234567890");
        // With 20 characters already entered, another key adds nothing and shows cdkey_tips.
        press(0);
        assertEquals("12345678901234567890", code.getText().toString());
        assertEquals(activity.getString(R.string.cdkey_tips), ShadowToast.getTextOfLatestToast());
    }

    /** A member's code goes to the backend, which refuses it; the app shows the reason it gives. */
    @Test
    public void aRedeemCodeIsRefusedWithTheBackendsReason() throws Exception {
        // The code is submitted as the signed-in member Redeemer.
        StartSupport.signIn("Redeemer");
        press(0);
        press(5);
        press(11);
        press(3);
        // Waits until the toast shows the reason text from the backend's refusal.
        StartSupport.await("the refusal", () -> "The redeem code 150 is not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void submittingAnEmptyCodeOnlyHints() {
        // Submitting with an empty field only shows cdkey_hint and leaves the field empty.
        press(3);
        assertEquals(activity.getString(R.string.cdkey_hint), ShadowToast.getTextOfLatestToast());
        assertEquals("", code.getText().toString());
    }

    /** A redeem answer whose body is "null" leaves the screen up instead of crashing it. */
    @Test
    public void aNullRedeemAnswerDoesNotCrashTheScreen() throws Exception {
        AtomicBoolean answered = new AtomicBoolean();
        // Port 0 picks a free port; the handler answers the redeem path with the literal body null
        // and then marks answered.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/API_UBP/coupon/get/rewarded", exchange -> {
            byte[] bytes = "null".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
            answered.set(true);
        });
        server.start();
        String backend = System.getProperty("ott.backend");
        // ott.backend points at this server only for this case and is put back in finally.
        System.setProperty("ott.backend", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            press(0);
            press(3);
            // Also waiting for OkHttp's running calls to reach zero makes sure the answer's
            // callback has finished before the screen is checked.
            StartSupport.await("the answer", () -> answered.get()
                    && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
            assertFalse(activity.isFinishing());
        } finally {
            System.setProperty("ott.backend", backend);
            server.stop(0);
        }
    }
}
