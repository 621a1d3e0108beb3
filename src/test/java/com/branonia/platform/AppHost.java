package com.branonia.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.branonia.platform.util.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import standin.AppServer;

/**
 * The host's part, for the runner and the tests: the server stand-in with the app's settings
 * pointed at it, the launcher activity started from the manifest, the activities that the app
 * starts brought up and finished ones taken down, keys and clicks handed to the top window, and
 * the screen read back as text or a PNG.
 */
public class AppHost {
    public final AppServer server;
    /** Intents the app started that no activity of its own answers (the installer, say). */
    public final List<Intent> outsideIntents = new ArrayList<>();
    public final List<String> toasts = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private int toastCount = 0;

    public AppHost(File dataDir) throws IOException {
        resetSingletons();
        // a television has a remote, not a touch screen
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // frames follow the clock that settle() moves on, so endless animations don't spin
        ShadowChoreographer.setPaused(true);
        server = new AppServer(dataDir);
        server.start();
        server.installProxy();
        String base = server.getBaseUrl();
        apiPrefs().edit()
                .putString("apkUpdate", base).putString("contact_us", base).putString("ipinfo", base)
                .putString("pull_config", base + "/config/app/pull_config").commit();
        for (int i = 0; i < NetworkUtils.PING_HOSTS.length; i++) {
            NetworkUtils.PING_HOSTS[i] = "127.0.0.1:" + server.getListeningPort();
        }
    }

    /** A copy of the stand-in's data folder that a test may change. */
    public static File copyData() throws IOException {
        Path from = new File("stubs/standin/data").toPath();
        Path to = Files.createTempDirectory("standin");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path path : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return to.toFile();
    }

    /** Sets one field of a JSON object file of the stand-in's data. */
    public static void setJson(File file, String key, Object value) throws IOException {
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        json.add(key, new Gson().toJsonTree(value));
        Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(File file) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** The app's "apis.prefs" store: the server's address under each API tag. */
    public SharedPreferences apiPrefs() {
        return app.getSharedPreferences("apis.prefs", Context.MODE_PRIVATE);
    }

    /** The app's "INSTALL_CONFIG" settings. */
    public SharedPreferences prefs() {
        return app.getSharedPreferences("INSTALL_CONFIG", Context.MODE_PRIVATE);
    }

    /** App singletons outlive a test in Robolectric's class loader; each test starts them afresh. */
    private static void resetSingletons() {
        for (String name : new String[]{"com.branonia.platform.net.HttpClientHolder", "app.pull.config.PullConfig",
                "app.download.DownloadManager", "com.branonia.platform.util.DeviceIdManager"}) {
            try {
                Field field = Class.forName(name).getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        com.branonia.platform.util.UpdateDownloader.updateDisabled = false;
    }

    /** Stops the server stand-in, as when it goes down. */
    public void stop() {
        server.stop();
    }

    /** Ends the run: the app's activities are closed and the server stopped. */
    public void close() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> controller = stack.remove(stack.size() - 1);
            if (!controller.get().isFinishing()) {
                controller.pause().stop();
            }
            controller.destroy();
        }
        server.stop();
    }

    /** Starts the manifest's launcher activity, as the launcher of the device does, and returns it. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app.getPackageName(), info.activityInfo.name);
        start(main);
        Activity launched = top();
        settle(300);
        return launched;
    }

    /** Starts an activity of the app by its class name, as a caller outside the app does. */
    public Activity open(String className) {
        app.startActivity(new Intent().setClassName(app, className).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle(300);
        return top();
    }

    /** Launches with the consent given and the server's version declined, so it goes straight home. */
    public Activity launchHome() {
        prefs().edit().putBoolean("agreePrivacy", true).putInt("Key_version_update", 2)
                .putLong("Key_time_update", System.currentTimeMillis()).commit();
        launch();
        if (!waitFor(() -> top() instanceof com.branonia.platform.activity.MainAppStoreActivity, 5000)) {
            throw new IllegalStateException("home not reached");
        }
        return top();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the app for about the given time: its main looper, its clock and the activities it starts or finishes. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                    start(intent);
                } else {
                    outsideIntents.add(intent);
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    ActivityController<? extends Activity> done = stack.remove(i);
                    if (wasTop) {
                        done.pause().stop();
                    }
                    done.destroy();
                    if (wasTop && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().resume();
                    }
                }
            }
            while (toastCount < ShadowToast.shownToastCount()) {
                toastCount++;
                toasts.add(ShadowToast.getTextOfLatestToast());
            }
            sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Settles until the condition holds; false when it does not within the time. */
    public boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            settle(50);
        }
        return true;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The shown view with this id name, looked up from the topmost window down. */
    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    public void click(String idName) {
        View view = find(idName);
        if (view == null) {
            throw new IllegalStateException("no shown view " + idName);
        }
        view.performClick();
        settle(100);
    }

    /** A key pressed on the remote: down and up, to the top window. */
    public void key(int keyCode) {
        settle(200);
        List<View> windows = windows();
        View window = windows.get(windows.size() - 1);
        boolean handled = window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // an arrow that no view takes moves the focus, as the window does on the device
        int[] arrows = {KeyEvent.KEYCODE_DPAD_UP, View.FOCUS_UP, KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN,
                KeyEvent.KEYCODE_DPAD_LEFT, View.FOCUS_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT};
        View focused = window.findFocus();
        for (int i = 0; i < arrows.length && !handled && focused != null; i += 2) {
            View next = keyCode == arrows[i] ? focused.focusSearch(arrows[i + 1]) : null;
            if (next != null) {
                next.requestFocus(arrows[i + 1]);
            }
        }
        settle(100);
    }

    /** The id name of the view that has the focus in the top window. */
    public String focused() {
        List<View> windows = windows();
        View focus = windows.get(windows.size() - 1).findFocus();
        return focus == null ? "none" : focus.getId() == View.NO_ID ? focus.getClass().getSimpleName() : app.getResources().getResourceEntryName(focus.getId());
    }

    /** The visible texts of each window, bottom first. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View window : windows()) {
            collectTexts(window, texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The windows on screen: those of the top activity and the ones above it. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        for (int i = 0; i < stack.size() - 1; i++) {
            windows.remove(stack.get(i).get().getWindow().getDecorView());
        }
        return windows;
    }

    /** Draws every window, each where its gravity puts it, into a PNG. */
    public void screenshot(File png) throws IOException {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect screen = new Rect(0, 0, decor.getWidth(), decor.getHeight());
        for (View window : windows()) {
            if (!window.isShown() && window != decor) {
                continue;
            }
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            Rect place = new Rect();
            Gravity.apply(params.gravity == 0 ? Gravity.CENTER : params.gravity, window.getWidth(), window.getHeight(), screen, place);
            canvas.save();
            canvas.translate(place.left, place.top);
            window.draw(canvas);
            canvas.restore();
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
