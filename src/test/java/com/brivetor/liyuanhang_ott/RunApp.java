package com.brivetor.liyuanhang_ott;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.brivetor.liyuanhang_ott.act.SplashActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Runs the app for a user, Robolectric being the device: the stand-in backend is started (unless
 * -Dott.backend names one), the launcher activity is started, and commands typed on standard input
 * act as a TV remote:
 * <pre>
 *   up | down | left | right | ok | back | menu   a key press
 *   text WORDS                                    typed as key presses (a search field)
 *   wait [MS]                                     let the app work (default 2000 ms)
 *   shot FILE                                     save the screen as a PNG
 *   quit
 * </pre>
 * After each command it prints the current activity, the focused view and the visible texts. It
 * does only the host's part: it starts the activities the app asks for when the manifest declares
 * them, and hands keys to the activity in front.
 */
public class RunApp {

    public static void main(String[] args) throws Exception {
        // the app reads its hosts when it starts, so the backend is up before the session begins
        if (System.getProperty("ott.backend") == null) {
            System.out.println("backend: " + StartSupport.startBackend());
        }
        Result result = new JUnitCore().run(Session.class);
        for (org.junit.runner.notification.Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

        @Test
        public void run() throws Exception {
            // a TV has no touch screen: keys move the focus from the start
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
            stack.push(Robolectric.buildActivity(SplashActivity.class, launch).setup());
            settle(2000);
            print();

            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                String cmd = line.split("\\s+", 2)[0];
                String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
                switch (cmd) {
                    case "quit":
                    case "exit":
                        return;
                    case "up": key(KeyEvent.KEYCODE_DPAD_UP); break;
                    case "down": key(KeyEvent.KEYCODE_DPAD_DOWN); break;
                    case "left": key(KeyEvent.KEYCODE_DPAD_LEFT); break;
                    case "right": key(KeyEvent.KEYCODE_DPAD_RIGHT); break;
                    case "ok": key(KeyEvent.KEYCODE_DPAD_CENTER); break;
                    case "back": key(KeyEvent.KEYCODE_BACK); break;
                    case "menu": key(KeyEvent.KEYCODE_MENU); break;
                    case "text": type(arg); break;
                    case "wait": settle(arg.isEmpty() ? 2000 : Long.parseLong(arg)); break;
                    case "shot": shot(arg); break;
                    default:
                        System.out.println("? commands: up down left right ok back menu | text WORDS | wait [MS] | shot FILE | quit");
                        continue;
                }
                if (!cmd.equals("wait")) {
                    settle(1000);
                }
                if (stack.isEmpty()) {
                    System.out.println("the app has no activity left");
                    return;
                }
                print();
            }
        }

        private Activity front() {
            return stack.isEmpty() ? null : stack.peek().get();
        }

        /** A dialog that is showing is the window in front: keys go to it, as on a device. */
        private Dialog dialog() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? dialog : null;
        }

        private void dispatch(KeyEvent event) {
            Dialog dialog = dialog();
            Activity activity = front();
            if (dialog != null) {
                dialog.dispatchKeyEvent(event);
            } else if (activity != null) {
                activity.dispatchKeyEvent(event);
            }
        }

        private void key(int keyCode) {
            dispatch(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            dispatch(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }

        private void type(String text) {
            KeyEvent[] events = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray());
            if (events == null) {
                return;
            }
            for (KeyEvent event : events) {
                dispatch(event);
            }
        }

        /**
         * Lets the app run for about ms of its clock (network answers arrive meanwhile), starting
         * the activities it asks for and dropping the ones that finished.
         */
        private void settle(long ms) {
            long steps = Math.max(1, ms / 100);
            for (int i = 0; i < steps; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                follow();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }

        private void follow() {
            Activity activity = front();
            if (activity == null) {
                return;
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            while (next == null && activity != null && activity.isFinishing()) {
                stack.pop().pause().stop().destroy();
                activity = front();
                if (activity != null) {
                    stack.peek().restart().start().resume();
                    next = shadowOf(activity).getNextStartedActivity();
                }
            }
            if (next != null && next.getComponent() != null) {
                start(next);
            }
        }

        @SuppressWarnings("unchecked")
        private void start(Intent intent) {
            ComponentName component = intent.getComponent();
            try {
                RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0);
            } catch (PackageManager.NameNotFoundException e) {
                System.out.println("not in the manifest, not started: " + component.getClassName());
                return;
            }
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
                if (!stack.isEmpty()) {
                    stack.peek().pause().stop();
                }
                stack.push(Robolectric.buildActivity(cls, intent).setup());
            } catch (Throwable t) {
                System.out.println("could not start " + component.getClassName() + ": " + t);
            }
        }

        private void print() {
            Activity activity = front();
            if (activity == null) {
                return;
            }
            Dialog dialog = dialog();
            Window window = dialog != null ? dialog.getWindow() : activity.getWindow();
            System.out.println("activity: " + activity.getClass().getName()
                    + (dialog != null ? "  dialog: " + dialog.getClass().getName() : ""));
            System.out.println("focus: " + describe(window.getCurrentFocus()));
            System.out.println("texts: " + StartSupport.texts(window.getDecorView()));
            System.out.flush();
        }

        private static String describe(View view) {
            if (view == null) {
                return "none";
            }
            String id = "";
            if (view.getId() != View.NO_ID) {
                try {
                    id = " @" + view.getResources().getResourceEntryName(view.getId());
                } catch (RuntimeException ignored) {
                    id = " #" + view.getId();
                }
            }
            String text = StartSupport.texts(view).toString();
            return view.getClass().getSimpleName() + id + (text.equals("[]") ? "" : " " + text);
        }

        private void shot(String file) throws Exception {
            Activity activity = front();
            if (activity == null || file.isEmpty()) {
                return;
            }
            View root = activity.getWindow().getDecorView();
            int w = 1920;
            int h = 1080;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + file);
        }
    }
}
