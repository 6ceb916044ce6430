package com.brivetor.lib_common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.lib_common.R;
import com.brivetor.liyuanhang_ott.StartSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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
        pad.measure(0, 0);
        pad.layout(0, 0, 960, 540);
    }

    @After
    public void signOut() {
        StartSupport.signOut();
    }

    private void press(int position) {
        pad.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void keysAppendAndTheBackKeyDeletes() {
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
        press(0);
        assertEquals("12345678901234567890", code.getText().toString());
        assertEquals(activity.getString(R.string.cdkey_tips), ShadowToast.getTextOfLatestToast());
    }

    /** A member's code goes to the backend, which refuses it; the app shows the reason it gives. */
    @Test
    public void aRedeemCodeIsRefusedWithTheBackendsReason() throws Exception {
        StartSupport.signIn("Redeemer");
        press(0);
        press(5);
        press(11);
        press(3);
        StartSupport.await("the refusal", () -> "The redeem code 150 is not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void submittingAnEmptyCodeOnlyHints() {
        press(3);
        assertEquals(activity.getString(R.string.cdkey_hint), ShadowToast.getTextOfLatestToast());
        assertEquals("", code.getText().toString());
    }
}
