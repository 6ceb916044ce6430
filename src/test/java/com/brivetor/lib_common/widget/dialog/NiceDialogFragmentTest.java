/*
 * Shows dialogs through a FragmentActivity's support fragment manager and idles the main looper so
 * the fragment transactions commit. The first test builds a NiceDialogFragment from a layout id
 * and keeps a button found by the convert listener. It then sends the back key through onKey and
 * checks the back count and that the fragment is gone. The second test shows a
 * CommonFragmentDialog, recreates the activity, and checks that the restored fragment still has
 * its layout.
 */
package com.brivetor.lib_common.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.exit.dialog.CommonFragmentDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The layout-driven dialogs (user protocol, logout, clear history/collection, buy pop-up): the
 * layout is inflated and handed to the convert listener, and the back key closes the dialog and
 * tells the back listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NiceDialogFragmentTest {

    @Test
    public void showsTheLayoutThroughTheConvertListenerAndBackClosesIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicInteger backs = new AtomicInteger();
        // A one-element array lets the lambda store the button, since a local captured by a lambda
        // must be effectively final.
        Button[] ok = new Button[1];
        NiceDialogFragment dialog = NiceDialogFragment.init()
                .setLayoutId(R.layout.dialog_base)
                .setConvertListener((holder, d) -> ok[0] = holder.getView(R.id.btn_left));
        // Each back notification adds one, so exactly 1 shows one call for the one key event.
        dialog.setOnBackClickListener(backs::incrementAndGet);
        dialog.show(activity.getSupportFragmentManager());
        // show only queues the fragment transaction; idling commits it and creates the dialog.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(ok[0]);
        assertTrue(dialog.getDialog().isShowing());

        // onKey is called directly with a back key down event; its return value says whether the
        // key was consumed.
        boolean used = dialog.onKey(dialog.getDialog(), KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(used);
        assertEquals(1, backs.get());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void theBackPopupDialogKeepsItsLayoutWhenTheActivityIsRecreated() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        CommonFragmentDialog.newInstance()
                .setLayoutId(R.layout.home_dialog_back_recommend)
                .show(controller.get().getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();

        // recreate replaces the activity with a new one, whose fragment manager restores the
        // dialog from saved state rather than from the builder calls above.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // The first fragment of the new activity's manager is taken as the restored dialog.
        CommonFragmentDialog restored = (CommonFragmentDialog) controller.get().getSupportFragmentManager().getFragments().get(0);
        assertNotNull(restored.getView().findViewById(R.id.iv_image_back));
    }
}
