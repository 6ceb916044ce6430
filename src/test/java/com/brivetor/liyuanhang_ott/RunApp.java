package com.brivetor.liyuanhang_ott;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.brivetor.liyuanhang_ott.act.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the app for a user, Robolectric being a TV (1920x1080, a remote, no touch screen): the
 * stand-in backend is started (unless -Dott.backend names one), the launcher activity is started
 * (or, with arguments {@code CLASS key=value ...}, that activity with those extras, as another app
 * starts it), and commands typed on standard input act as the remote:
 * <pre>
 *   up | down | left | right | ok | back | menu   a key press
 *   text WORDS                                    typed one key at a time (on a web page: its input)
 *   wait [MS]                                     let the app work (default 2000 ms)
 *   net off | net on                              the device loses / regains its network
 *   shot FILE                                     save the screen as a PNG
 *   quit
 * </pre>
 * After each command it prints the activity in front, the window in front, its focused view and
 * texts, a web page shown and the media playing. It does the device's part only: keys go to the
 * window in front (StartSupport.press), activities start, finish and hand back their results as
 * the system runs them, video surfaces are created, media plays through Robolectric's MediaPlayer,
 * and a plain stand-in renderer shows the web pages that WebViews load.
 */
public class RunApp {

    public static void main(String[] args) throws Exception {
        // the app reads its hosts when it starts, so the backend is up before the session begins
        if (System.getProperty("ott.backend") == null) {
            System.out.println("backend: " + StartSupport.startBackend());
        }
        // the session runs in Robolectric's class loader: the start reaches it as a property
        System.setProperty("runapp.start", String.join("\n", args));
        Result result = new JUnitCore().run(Session.class);
        for (org.junit.runner.notification.Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = StartSupport.TV)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        /** The activities, the one in front first. */
        private final Deque<Running> stack = new ArrayDeque<>();
        private final Map<WebView, Page> pages = new WeakHashMap<>();
        private final Map<MediaPlayer, ShadowMediaPlayer> players = new WeakHashMap<>();
        /** Results not handed over yet, by the activity that asked (it is not in front). */
        private final Map<Activity, List<Runnable>> results = new WeakHashMap<>();
        /** How many toasts the app has shown (a reused Toast counts at each show), and the lines not printed yet. */
        private int toastsShown;
        private final List<String> toastLines = new ArrayList<>();

        /** An activity and, when it was started for a result, the one that asked. */
        private static final class Running {
            final ActivityController<? extends Activity> controller;
            final Intent intent;
            final Activity caller;

            Running(ActivityController<? extends Activity> controller, Intent intent, Activity caller) {
                this.controller = controller;
                this.intent = intent;
                this.caller = caller;
            }

            Activity activity() {
                return controller.get();
            }
        }

        @Test
        public void run() throws Exception {
            StartSupport.beTv();
            // frames run as settle() moves the clock, not on every idle (a drawn marquee would jump it)
            ShadowChoreographer.setPaused(true);
            StartSupport.mediaOfTheStandIn();
            ShadowMediaPlayer.setCreateListener(players::put);
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
            String[] args = System.getProperty("runapp.start", "").split("\n");
            if (!args[0].isEmpty()) {
                launch = new Intent().setClassName(RuntimeEnvironment.getApplication(), activityName(args[0]))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                for (int i = 1; i < args.length; i++) {
                    int eq = args[i].indexOf('=');
                    launch.putExtra(args[i].substring(0, eq), args[i].substring(eq + 1));
                }
            }
            start(launch, -1);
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
                    case "net": StartSupport.network(arg.equals("on")); break;
                    case "wait": settle(arg.isEmpty() ? 2000 : Long.parseLong(arg)); break;
                    case "shot": shot(arg); break;
                    default:
                        System.out.println("? commands: up down left right ok back menu | text WORDS | wait [MS] | net off|on | shot FILE | quit");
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

        /** The class of an activity the manifest declares, by its full or simple name. */
        private static String activityName(String name) throws PackageManager.NameNotFoundException {
            for (ActivityInfo a : RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (a.name.equals(name) || a.name.endsWith("." + name)) {
                    return a.name;
                }
            }
            return name;
        }

        private Activity front() {
            return stack.isEmpty() ? null : stack.peek().activity();
        }

        /** A key of the remote: to the web page in front when it has the focus, else to the window in front. */
        private void key(int keyCode) {
            WebView web = focusedWeb();
            if (web != null && keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU) {
                pages.get(web).key(this, web, keyCode);
            } else {
                StartSupport.press(keyCode);
            }
        }

        /** Types a key a character, each one after the app's key interval (on its clock too). */
        private void type(String text) {
            WebView web = focusedWeb();
            if (web != null) {
                pages.get(web).fill(text);
                return;
            }
            KeyCharacterMap map = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
            for (char c : text.toCharArray()) {
                KeyEvent[] events = map.getEvents(new char[]{c});
                KeyEvent key = null;
                for (int i = 0; events != null && i < events.length && key == null; i++) {
                    if (events[i].getAction() == KeyEvent.ACTION_DOWN && !KeyEvent.isModifierKey(events[i].getKeyCode())) {
                        key = events[i];
                    }
                }
                if (key == null) {
                    System.out.println("no key types " + c);
                    continue;
                }
                StartSupport.pressMeta(key.getMetaState(), key.getKeyCode());
                settle(400);
            }
        }

        /**
         * Lets the app run for about ms of its clock (network answers arrive meanwhile), doing the
         * device's part meanwhile.
         */
        private void settle(long ms) {
            long steps = Math.max(1, ms / 100);
            for (int i = 0; i < steps; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                follow();
                toasts();
                for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                    StartSupport.showSurfaces(window);
                    loadPages(window);
                    if (window.isAttachedToWindow() && window.getVisibility() == View.VISIBLE) {
                        draw(window, frame); // the device draws its frames: animations that a draw starts run
                    }
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }

        // ------------------------------------------------------------------ activities

        /** Starts the activities the app asked for and takes away the ones that finished. */
        private void follow() {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
                start(next.intent, next.requestCode);
            }
            sweep();
        }

        /** Starts an activity as the system does, with its launch flags. */
        @SuppressWarnings("unchecked")
        private void start(Intent intent, int requestCode) {
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            if (Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(intent.getAction()) && requestCode >= 0 && !stack.isEmpty()) {
                // the system's screen for installing unknown apps: the user allows this app and goes back
                System.out.println("settings: install unknown apps: allowed");
                shadowOf(pm).setCanRequestPackageInstalls(true);
                Running caller = stack.peek();
                caller.controller.pause();
                shadowOf(caller.activity()).receiveResult(intent, Activity.RESULT_OK, null);
                caller.controller.resume();
                return;
            }
            if (intent.getComponent() == null) {
                ResolveInfo found = pm.resolveActivity(intent, 0);
                if (found == null) {
                    System.out.println("no activity takes " + intent);
                    return;
                }
                intent.setClassName(found.activityInfo.packageName, found.activityInfo.name);
            }
            ComponentName component = intent.getComponent();
            int mode;
            try {
                mode = pm.getActivityInfo(component, 0).launchMode;
            } catch (PackageManager.NameNotFoundException e) {
                System.out.println("not in the manifest, not started: " + component.getClassName());
                return;
            }
            int flags = intent.getFlags();
            boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE;
            boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode >= ActivityInfo.LAUNCH_SINGLE_TASK;
            Running existing = null;
            for (Running r : stack) {
                if (existing == null && r.activity().getClass().getName().equals(component.getClassName()) && !r.activity().isFinishing()) {
                    existing = r;
                }
            }
            if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                stack.forEach(r -> r.activity().finish());
            } else if (existing != null && clearTop) {
                // the system finishes the ones above (and, not single-top, the one found) with
                // RESULT_CANCELED, whatever result they set
                for (Running r : stack) {
                    if (r == existing && singleTop) {
                        break;
                    }
                    if (!r.activity().isFinishing()) {
                        r.activity().setResult(Activity.RESULT_CANCELED);
                        r.activity().finish();
                    }
                    if (r == existing) {
                        break;
                    }
                }
                sweep();
                if (singleTop) {
                    existing.controller.pause().newIntent(intent).resume();
                    return;
                }
            } else if (existing != null && existing == stack.peek() && singleTop) {
                existing.controller.pause().newIntent(intent).resume();
                return;
            }
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
                Running below = stack.peek();
                if (below != null) {
                    below.controller.pause();
                }
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
                stack.push(new Running(controller, intent, requestCode >= 0 && below != null ? below.activity() : null));
                controller.setup();
                if (below != null) {
                    below.controller.stop();
                    // as the system hides a stopped activity's window (its SurfaceViews lose their surface)
                    below.activity().getWindow().getDecorView().setVisibility(View.INVISIBLE);
                }
            } catch (Throwable t) {
                System.out.println("could not start " + component.getClassName() + ": " + t);
            }
        }

        /**
         * Takes away the activities that finished; one started for a result hands it to the one
         * that asked; the one then in front comes back (restart, result, resume).
         */
        private void sweep() {
            Running top = stack.peek();
            List<Running> gone = new ArrayList<>();
            for (Iterator<Running> it = stack.iterator(); it.hasNext(); ) {
                Running r = it.next();
                if (r.activity().isFinishing()) {
                    it.remove();
                    gone.add(r);
                }
            }
            if (gone.isEmpty()) {
                return;
            }
            if (gone.contains(top)) {
                top.controller.pause();
            }
            Running now = stack.peek();
            if (now != null && now != top) {
                now.controller.restart();
                now.activity().getWindow().getDecorView().setVisibility(View.VISIBLE);
            }
            for (Running r : gone) {
                if (r.caller != null && !r.caller.isFinishing()) {
                    ShadowActivity finished = shadowOf(r.activity());
                    int code = finished.getResultCode();
                    Intent data = finished.getResultIntent();
                    System.out.println("result to " + r.caller.getClass().getSimpleName() + ": " + code
                            + (data == null ? "" : " " + data.getExtras()));
                    results.computeIfAbsent(r.caller, k -> new ArrayList<>()).add(() -> shadowOf(r.caller).receiveResult(r.intent, code, data));
                }
            }
            if (now != null && now != top) {
                // as the system does, the one that asked gets its results when it comes back to the front
                List<Runnable> due = results.remove(now.activity());
                if (due != null) {
                    due.forEach(Runnable::run);
                }
                now.controller.resume();
            }
            for (Running r : gone) {
                if (r == top) {
                    r.controller.stop();
                }
                r.controller.destroy();
            }
        }

        // ------------------------------------------------------------------ what is shown

        private void print() {
            Activity activity = front();
            View window = StartSupport.frontWindow();
            if (activity == null || window == null) {
                return;
            }
            String kind = window == activity.getWindow().getDecorView() ? ""
                    : window.getClass().getName().contains("PopupDecorView") ? "  window: PopupWindow" : "  window: another";
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.getWindow().getDecorView() == window) {
                    kind = "  dialog: " + dialog.getClass().getName();
                }
            }
            System.out.println("activity: " + activity.getClass().getName() + kind
                    + (stack.size() > 1 ? "  (" + (stack.size() - 1) + " below)" : ""));
            System.out.println("focus: " + describe(window.findFocus()));
            System.out.println("texts: " + StartSupport.texts(window));
            if (!kind.isEmpty()) {
                System.out.println("behind: " + StartSupport.texts(activity.getWindow().getDecorView()));
            }
            WebView web = web(window);
            if (web != null && pages.containsKey(web)) {
                pages.get(web).print(web == focusedWeb());
            }
            toasts();
            toastLines.forEach(System.out::println);
            toastLines.clear();
            players.forEach((player, shadow) -> {
                ShadowMediaPlayer.State state = shadow.getState();
                if (state == ShadowMediaPlayer.State.STARTED || state == ShadowMediaPlayer.State.PAUSED
                        || state == ShadowMediaPlayer.State.PLAYBACK_COMPLETED) {
                    System.out.println("media: " + ReflectionHelpers.getField(shadow.getDataSource(), "dataSource") + " " + state + " "
                            + shadow.getCurrentPositionRaw() / 1000 + "s of " + shadow.getDurationRaw() / 1000 + "s");
                }
            });
            System.out.flush();
        }

        /** The toasts shown since the last look, each with its text (or its view's texts) as it is shown. */
        private void toasts() {
            List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toastsShown < shown.size(); toastsShown++) {
                Toast t = shown.get(toastsShown);
                Object text = ReflectionHelpers.getField(shadowOf(t), "text");
                toastLines.add("toast " + (toastsShown + 1) + ": " + (text != null ? text : String.join(" ", StartSupport.texts(t.getView()))));
            }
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

        /** Where the frames that no shot keeps are drawn. */
        private final Canvas frame = new Canvas(Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888));

        /**
         * Draws the window at the frame's time, as ViewRootImpl sets it before it draws: views with an
         * animation are drawn as it has them now (one that ended and keeps its end, at its end).
         */
        private static void draw(View window, Canvas canvas) {
            ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            window.draw(canvas);
        }

        /** The screen as it is: the windows shown, in their order, at their places. */
        private void shot(String file) throws Exception {
            if (file.isEmpty()) {
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Rect screen = new Rect(0, 0, 1920, 1080);
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                if (!window.isAttachedToWindow() || window.getVisibility() != View.VISIBLE) {
                    continue;
                }
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                }
                // where the window manager places it: its gravity and offset, kept on the screen
                Rect at = new Rect();
                Gravity.apply(lp.gravity, window.getWidth(), window.getHeight(), screen, lp.x, lp.y, at);
                if ((lp.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == 0) {
                    Gravity.applyDisplay(lp.gravity, screen, at);
                }
                // a frame first, as the device has drawn them meanwhile (the draw that ends an
                // animation still shows its place)
                draw(window, frame);
                canvas.save();
                canvas.translate(at.left, at.top);
                draw(window, canvas);
                canvas.restore();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + file);
        }

        // ------------------------------------------------------------------ web pages

        /** The first WebView under view that is shown. */
        private static WebView web(View view) {
            if (view instanceof WebView) {
                return view.isShown() ? (WebView) view : null;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    WebView found = web(((ViewGroup) view).getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        /** The WebView of the window in front that shows a page and has the focus (or nothing else has). */
        private WebView focusedWeb() {
            View window = StartSupport.frontWindow();
            WebView web = window == null ? null : web(window);
            View focus = window == null ? null : window.findFocus();
            return web != null && pages.containsKey(web) && (focus == null || focus == web) ? web : null;
        }

        /** What the app asked a WebView to load: a page, or a call of the page's script. */
        private void loadPages(View window) {
            WebView web = web(window);
            String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
            if (url != null) {
                ReflectionHelpers.setField(shadowOf(web), "lastUrl", null);
                navigate(web, url, null, false);
            }
        }

        /**
         * Opens an address in the WebView as its renderer does: a javascript: call goes to the
         * object the app registered under its name; a page's own navigation is offered to the app
         * first (shouldOverrideUrlLoading); an http page is fetched and shown, with the client's
         * page started / title / finished calls.
         */
        void navigate(WebView web, String url, String form, boolean byPage) {
            ShadowWebView shadow = shadowOf(web);
            if (url.startsWith("javascript:")) {
                callScript(web, url.substring("javascript:".length()));
                return;
            }
            if (byPage && form == null && shadow.getWebViewClient() != null
                    && shadow.getWebViewClient().shouldOverrideUrlLoading(web, url)) {
                System.out.println("page hands " + url + " to the app");
                return;
            }
            if (!url.startsWith("http")) {
                System.out.println("page: cannot open " + url);
                return;
            }
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                if (form != null) {
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream o = c.getOutputStream()) {
                        o.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                }
                String html;
                try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                    html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                Page page = new Page(url, html);
                pages.put(web, page);
                if (shadow.getWebViewClient() != null) {
                    shadow.getWebViewClient().onPageStarted(web, url, null);
                }
                if (shadow.getWebChromeClient() != null) {
                    shadow.getWebChromeClient().onReceivedTitle(web, page.title);
                }
                if (shadow.getWebViewClient() != null) {
                    shadow.getWebViewClient().onPageFinished(web, url);
                }
                if (page.redirect != null) {
                    navigate(web, page.resolve(page.redirect), null, true);
                }
            } catch (Exception e) {
                System.out.println("page: " + url + " not loaded: " + e);
            }
        }

        /** {@code NAME.method(args)}: the method of the object registered as NAME, by reflection. */
        private void callScript(WebView web, String script) {
            Matcher m = Pattern.compile("\\s*(\\w+)\\.(\\w+)\\((.*)\\)\\s*;?\\s*", Pattern.DOTALL).matcher(script);
            if (!m.matches()) {
                return; // other scripts: the stand-in renderer runs none
            }
            Object target = shadowOf(web).getJavascriptInterface(m.group(1));
            List<String> values = new ArrayList<>();
            Matcher a = Pattern.compile("\\s*(?:'((?:[^'\\\\]|\\\\.)*)'|\"((?:[^\"\\\\]|\\\\.)*)\"|([^,]*?))\\s*(?:,|$)").matcher(m.group(3));
            for (int at = 0; !m.group(3).trim().isEmpty() && at < m.group(3).length() && a.find(at); at = a.end()) {
                String v = a.group(1) != null ? a.group(1) : a.group(2) != null ? a.group(2) : a.group(3);
                values.add(a.group(3) != null ? v : v.replaceAll("\\\\(['\"\\\\])", "$1"));
            }
            for (Method method : target == null ? new Method[0] : target.getClass().getMethods()) {
                if (method.getName().equals(m.group(2)) && method.isAnnotationPresent(JavascriptInterface.class)
                        && method.getParameterCount() == values.size()) {
                    Object[] params = new Object[values.size()];
                    Class<?>[] types = method.getParameterTypes();
                    for (int i = 0; i < params.length; i++) {
                        String v = values.get(i);
                        params[i] = types[i] == int.class ? (Object) Integer.parseInt(v) : types[i] == long.class ? (Object) Long.parseLong(v)
                                : types[i] == boolean.class ? (Object) Boolean.parseBoolean(v) : v;
                    }
                    System.out.println("page calls " + m.group(1) + "." + m.group(2) + values);
                    try {
                        method.invoke(target, params);
                    } catch (Exception e) {
                        System.out.println("the call failed: " + e.getCause());
                    }
                    return;
                }
            }
            System.out.println("page: no " + m.group(1) + "." + m.group(2) + " with " + values.size() + " arguments");
        }

        /**
         * A page as the stand-in renderer holds it: title, text, the items the focus moves over
         * (inputs, buttons, links) and the form.
         */
        private static final class Page {
            final String url;
            final String title;
            final String text;
            final String redirect;
            final List<Map<String, String>> items = new ArrayList<>();
            final Map<String, String> fields = new LinkedHashMap<>();
            String action;
            String method = "get";
            int focus;

            Page(String url, String html) {
                this.url = url;
                Matcher t = Pattern.compile("(?is)<title>(.*?)</title>").matcher(html);
                title = t.find() ? unescape(t.group(1)) : "";
                Matcher r = Pattern.compile("location\\.href\\s*=\\s*'([^']*)'").matcher(html);
                redirect = r.find() ? r.group(1) : null;
                String body = html.replaceAll("(?is)<(script|style|title)\\b.*?</\\1>", " ");
                text = unescape(body.replaceAll("<[^>]*>", " ")).replaceAll("\\s+", " ").trim();
                Matcher f = Pattern.compile("(?is)<form\\b([^>]*)>").matcher(html);
                if (f.find()) {
                    Map<String, String> attrs = attributes(f.group(1));
                    action = attrs.getOrDefault("action", "");
                    method = attrs.getOrDefault("method", "get").toLowerCase();
                }
                Matcher e = Pattern.compile("(?is)<a\\b([^>]*)>(.*?)</a>|<button\\b([^>]*)>(.*?)</button>|<input\\b([^>]*)>").matcher(body);
                while (e.find()) {
                    Map<String, String> attrs = attributes(e.group(1) != null ? e.group(1) : e.group(3) != null ? e.group(3) : e.group(5));
                    String label = e.group(2) != null ? e.group(2) : e.group(4);
                    attrs.put("kind", e.group(1) != null ? "link" : e.group(3) != null ? "button" : "input");
                    attrs.put("label", label == null ? "" : unescape(label.replaceAll("<[^>]*>", "")).trim());
                    if ("hidden".equals(attrs.get("type"))) {
                        fields.put(attrs.get("name"), attrs.getOrDefault("value", ""));
                    } else if (!"link".equals(attrs.get("kind")) || attrs.containsKey("href")) {
                        if (attrs.containsKey("autofocus")) {
                            focus = items.size();
                        }
                        items.add(attrs);
                    }
                }
            }

            private static Map<String, String> attributes(String s) {
                Map<String, String> out = new LinkedHashMap<>();
                Matcher m = Pattern.compile("([\\w-]+)(?:\\s*=\\s*\"([^\"]*)\")?").matcher(s);
                while (m.find()) {
                    out.put(m.group(1).toLowerCase(), m.group(2) == null ? "" : unescape(m.group(2)));
                }
                return out;
            }

            private static String unescape(String s) {
                return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                        .replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
            }

            String resolve(String href) {
                return href.matches("^[a-zA-Z][\\w+.-]*:.*") ? href : URI.create(url).resolve(href).toString();
            }

            /** Arrows move the focus over the page's items; ok submits the form or follows the link. */
            void key(Session session, WebView web, int keyCode) {
                if (items.isEmpty()) {
                    return;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    focus = Math.max(0, focus - 1);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    focus = Math.min(items.size() - 1, focus + 1);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    Map<String, String> item = items.get(focus);
                    if ("link".equals(item.get("kind"))) {
                        session.navigate(web, resolve(item.get("href")), null, true);
                    } else if (action != null) {
                        StringBuilder query = new StringBuilder();
                        Map<String, String> values = new LinkedHashMap<>(fields);
                        for (Map<String, String> i : items) {
                            if ("input".equals(i.get("kind")) && i.containsKey("name")) {
                                values.put(i.get("name"), i.getOrDefault("value", ""));
                            }
                        }
                        values.forEach((k, v) -> query.append(query.length() > 0 ? "&" : "")
                                .append(URLEncoder.encode(k, StandardCharsets.UTF_8)).append('=')
                                .append(URLEncoder.encode(v, StandardCharsets.UTF_8)));
                        String target = resolve(action.isEmpty() ? url : action);
                        if (method.equals("post")) {
                            session.navigate(web, target, query.toString(), true);
                        } else {
                            session.navigate(web, target.replaceAll("\\?.*", "") + "?" + query, null, true);
                        }
                    }
                }
            }

            /** Fills the input in focus, or the page's first. */
            void fill(String value) {
                for (int i = 0; i < items.size(); i++) {
                    if ("input".equals(items.get(i).get("kind")) && (i == focus || !"input".equals(items.get(focus).get("kind")))) {
                        items.get(i).put("value", value);
                        return;
                    }
                }
                System.out.println("page: no input to fill");
            }

            void print(boolean focused) {
                System.out.println("page: " + title + "  " + url.replaceAll("\\?.*", "?..."));
                System.out.println("page text: " + text);
                if (!items.isEmpty()) {
                    Map<String, String> item = items.get(focus);
                    System.out.println("page focus" + (focused ? "" : " (the page has no key focus)") + ": " + item.get("kind") + " "
                            + (item.get("label").isEmpty() ? item.getOrDefault("name", "") : item.get("label"))
                            + ("input".equals(item.get("kind")) ? " = \"" + item.getOrDefault("value", "") + "\"" : ""));
                }
            }
        }
    }
}
