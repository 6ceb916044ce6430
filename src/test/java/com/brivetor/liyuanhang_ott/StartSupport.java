package com.brivetor.liyuanhang_ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.liyuanhang_ott.act.SplashActivity;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.SharedPreferencesUtils;
import com.prisazo.core.utils.SharedPreferencesUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/**
 * Test support for the start: the stand-in backend on a free port, and waiting on the main looper
 * (its clock moves on while the app's network threads answer).
 */
public final class StartSupport {
    /** The device the app is made for: a 1920x1080 television with a remote and no touch screen. */
    public static final String TV = "w960dp-h540dp-xlarge-land-television-xhdpi-notouch-dpad";
    /** Media length in ms the shadow MediaPlayer reports, by resource code; others last 11 minutes. */
    public static final Map<String, Integer> durations = new ConcurrentHashMap<>();
    /** The SurfaceViews and TextureViews that have their surface. */
    private static final Map<View, Boolean> surfaces = new WeakHashMap<>();
    private static String backend;
    private static long lastKey;
    /** The active network the device had before network(false). */
    private static NetworkInfo lostNetwork;
    /** The application whose manifest receivers network() has taken off. */
    private static Application manifestReceiversOff;

    private StartSupport() {
    }

    /**
     * Starts the stand-in server once per JVM (unless one is already set) and points the app's
     * hosts at it (read when the app's Host class loads, so call it before the application is
     * created, e.g. in @BeforeClass).
     */
    public static synchronized String startBackend() throws IOException {
        if (backend == null) {
            // another test of this JVM may have started one already: the app keeps the hosts it
            // read first, so that one is used
            String running = System.getProperty("ott.backend");
            backend = running != null ? running : "http://127.0.0.1:" + BackendServer.start(0);
        }
        System.setProperty("ott.backend", backend);
        return backend;
    }

    /**
     * Runs the main looper, 100 ms of its clock at a time, until the condition holds.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.nanoTime() + timeoutMs * 1_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.nanoTime() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * Runs the main looper (idle(): its clock stands) until the condition holds, at most 20 s, failing
     * past that; then once more, for what the answer posted.
     */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted waiting for " + what);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Posts a body (JSON or a form: the stand-in reads either) to a path of the stand-in started
     * by startBackend; returns the answer.
     */
    public static String post(String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(startBackend() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    /**
     * Signs a member in on the stand-in's sign-in page and keeps the memberId it returns as the
     * app keeps a signed-in member; returns the memberId.
     */
    public static String signIn(String name) throws IOException {
        // the start's member check is answered first (an answer in flight may clear a member)
        await("the start's member check", () -> (boolean) ReflectionHelpers.getField(AppCommon.getInstance(), "hasInitAuthSuccess"));
        Matcher signedIn = Pattern.compile("memberId=(\\w+)").matcher(post("/API_UBP/product/member/login", "name=" + name));
        assertTrue("not signed in", signedIn.find());
        SPHelper.save(MemberDelegate.KEY_MEMBER, "{\"memberId\":\"" + signedIn.group(1) + "\"}");
        UserConfig.invalidateCache();
        return signedIn.group(1);
    }

    /** Forgets the member signIn kept (the app's cached user too), so later tests start signed out. */
    public static void signOut() {
        SPHelper.remove(MemberDelegate.KEY_MEMBER);
        UserConfig.invalidateCache();
    }

    /**
     * Records the notices a first start of the home screen shows (the update the stand-in offers,
     * its startup popup pop1, an expiring coupon) as seen now, the way the app records them, so a
     * test of something else starts the home screen with no dialog in front.
     */
    public static void startupNoticesSeen() {
        long now = System.currentTimeMillis();
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "currentDataTime", DateUtils.getDateTimeFromMillis(now));
        SharedPreferencesUtils.saveBoolean(RuntimeEnvironment.getApplication(), DateUtils.getToday() + "pop1", true);
        SharedPreferencesUtil.putLong("CouponDownDialog_false_false", now);
    }

    /**
     * Makes the device a TV beside the TV qualifiers (@Config(qualifiers = TV)): no touch screen
     * feature (a title bar with touchscreenBlocksFocus takes the focus then), not in touch mode (views
     * not yet attached read it from the TV resources, ShadowTvResources).
     */
    public static void beTv() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, false);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /**
     * The device loses (false) or regains its network: the active network the app reads and the
     * CONNECTIVITY_ACTION broadcast the system sends then. An app targeting API 24+ gets that
     * broadcast only through receivers it registers at run time, not through its manifest:
     * Robolectric registers the manifest's receivers before the app starts (the first registration
     * of each declared class), so those that take it are taken off first.
     */
    public static void network(boolean on) throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        if (manifestReceiversOff != app && app.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
            manifestReceiversOff = app;
            List<String> declared = new ArrayList<>();
            for (ActivityInfo r : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers) {
                declared.add(r.name);
            }
            for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
                if (declared.remove(w.broadcastReceiver.getClass().getName()) && w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    app.unregisterReceiver(w.broadcastReceiver);
                }
            }
        }
        if (!on && cm.getActiveNetworkInfo() != null) {
            lostNetwork = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(on ? lostNetwork : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The window in front: the one the window manager added last that is showing. */
    public static View frontWindow() {
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i);
            if (v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE && v.getViewRootImpl() != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * Presses keys as a remote does: each down and up goes to the window in front through its
     * ViewRootImpl (which moves the focus for an arrow no view takes, as on a device), the keys
     * apart by more than the app's key interval (BaseActivity.keyApartTime, real time).
     */
    public static void press(int... keyCodes) {
        pressMeta(0, keyCodes);
    }

    /** Keys pressed with a meta state (e.g. KeyEvent.META_SHIFT_ON for a capital), as press does. */
    public static void pressMeta(int metaState, int... keyCodes) {
        for (int code : keyCodes) {
            long wait = lastKey + 320 - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            View window = frontWindow();
            if (window == null) {
                return;
            }
            ViewRootImpl root = window.getViewRootImpl();
            if (!window.hasWindowFocus()) {
                root.windowFocusChanged(true);
                shadowOf(Looper.getMainLooper()).idle();
            }
            long now = SystemClock.uptimeMillis();
            root.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0, metaState));
            root.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0, metaState));
            lastKey = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Every stand-in media address (base/media/CODE.mp4 or .mp3) prepares at once with the length
     * given in durations, else with the length the stand-in's catalogue gives the episode (allTime, s).
     */
    public static void mediaOfTheStandIn() throws IOException {
        String base = startBackend();
        Map<String, Integer> lengths = new ConcurrentHashMap<>();
        JsonObject catalogue = JsonParser.parseString(Files.readString(Paths.get("stubs", "backend", "catalogue.json"))).getAsJsonObject();
        for (JsonElement album : catalogue.getAsJsonArray("albums")) {
            for (JsonElement episode : album.getAsJsonObject().getAsJsonArray("episodes")) {
                lengths.put(episode.getAsJsonObject().get("code").getAsString(), episode.getAsJsonObject().get("allTime").getAsInt() * 1000);
            }
        }
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            for (Map<String, Integer> known : List.of(durations, lengths)) {
                for (Map.Entry<String, Integer> e : known.entrySet()) {
                    for (String type : new String[] {".mp4", ".mp3"}) {
                        if (DataSource.toDataSource(base + "/media/" + e.getKey() + type).equals(dataSource)) {
                            return new ShadowMediaPlayer.MediaInfo(e.getValue(), 0);
                        }
                    }
                }
            }
            return new ShadowMediaPlayer.MediaInfo(660_000, 0);
        });
    }

    /**
     * The display's part for video (Robolectric creates no surface): a SurfaceView or TextureView
     * shown under root gets its surface (created, then its size), and one taken off its window
     * loses it, as on a device; a SurfaceView loses it too while its window is hidden (its activity
     * stopped, RunApp), and gets it again once shown (a TextureView keeps its SurfaceTexture then).
     */
    public static void showSurfaces(View root) {
        for (View v : new ArrayList<>(surfaces.keySet())) {
            if (!v.isAttachedToWindow() || v instanceof SurfaceView && v.getRootView().getVisibility() != View.VISIBLE) {
                surfaces.remove(v);
                if (v instanceof SurfaceView) {
                    ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
                    for (SurfaceHolder.Callback cb : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
                        cb.surfaceDestroyed(holder);
                    }
                }
            }
        }
        if (root == null || !root.isShown() || surfaces.containsKey(root)) {
            return;
        }
        if (root instanceof SurfaceView) {
            surfaces.put(root, true);
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) root).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback cb : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
                cb.surfaceCreated(holder);
                cb.surfaceChanged(holder, PixelFormat.RGBA_8888, root.getWidth(), root.getHeight());
            }
        } else if (root instanceof TextureView && ((TextureView) root).getSurfaceTextureListener() != null) {
            surfaces.put(root, true);
            ((TextureView) root).getSurfaceTextureListener()
                    .onSurfaceTextureAvailable(new SurfaceTexture(false), root.getWidth(), root.getHeight());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                showSurfaces(((ViewGroup) root).getChildAt(i));
            }
        }
    }

    /**
     * The launcher start of a guest on a TV: the protocol agreed by keys on the splash, the home it
     * opens, once its albums show.
     */
    public static MainActivity homeFromTheLauncher() {
        beTv();
        signOut();
        startupNoticesSeen();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, waitForStarted(splash, 15_000)).setup().get();
        await("the home's albums", () -> texts(home.getWindow().getDecorView()).contains("Album 1"));
        return home;
    }

    /**
     * The next activity the given one started, waiting for it up to timeoutMs; null if none.
     */
    public static Intent waitForStarted(Activity activity, long timeoutMs) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, timeoutMs);
        return started[0];
    }

    /**
     * The screen the given activity started (waiting for it up to 5 s), which must be of that class,
     * built and resumed.
     */
    public static <T extends Activity> ActivityController<T> openedFrom(Activity activity, Class<T> screen) {
        Intent started = waitForStarted(activity, 5000);
        assertNotNull("no screen was started", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup();
    }

    /**
     * The texts of the visible TextViews under view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
