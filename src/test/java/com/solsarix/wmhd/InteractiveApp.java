package com.solsarix.wmhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import standin.StandIn;

/**
 * The host's part that Robolectric leaves out, for the start: it creates GameApplication and
 * MainActivity as Android would, keeps the main looper running with its clock on real time, opens
 * the activities the app starts, closes the ones that finish (handing a result back to the one
 * that asked for it), and reads commands from standard input.
 * Not a test (its name does not match surefire's patterns): run by {@link Launcher}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class InteractiveApp {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** An activity started for a result: the activity that started it and the intent. */
    private final Map<Activity, Object[]> resultTo = new HashMap<>();
    private final Map<WebView, String> pageScripts = new HashMap<>();
    private int toastsShown;
    private Dialog lastDialog;
    private long lastSettle = System.currentTimeMillis();

    @Test
    public void run() throws Exception {
        StandIn.start();
        stack.add(Robolectric.buildActivity(MainActivity.class).setup());
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.put(line);
                }
            } catch (Exception ignored) {
            }
            lines.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        System.out.println("app started; commands: see the README (NAME MESSAGE, views, click, type, row, js, back,"
                + " wait, shot, quit)");
        while (true) {
            settle();
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line == null || line.trim().isEmpty()) {
                continue;
            }
            try {
                if (!command(line.trim())) {
                    return;
                }
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            // the servers' answers to a command come back before the next line is read, as for
            // a person typing
            for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) {
                settle();
                Thread.sleep(20);
            }
        }
    }

    /** Lets the main looper's clock catch up with the real time passed, then does the host's part. */
    private void settle() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(now - lastSettle, 0)));
        lastSettle = now;
        host();
    }

    /** Runs what the main looper holds and does the host's part for what it did. */
    private void host() {
        shadowOf(Looper.getMainLooper()).idle();
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsShown)), "text"));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            System.out.println("dialog opened: " + dialog.getClass().getName());
        }
        Activity top = top();
        // Robolectric keeps each started intent in both lists, the request code -1 when no result is asked
        IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
        Intent next = shadowOf(top).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            try {
                Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> opened = Robolectric.buildActivity(c, next);
                // the activity below is paused while another shows over it
                stack.get(stack.size() - 1).pause();
                stack.add(opened);
                if (started.requestCode >= 0) {
                    resultTo.put(opened.get(), new Object[]{top, next});
                }
                opened.setup();
                System.out.println("activity opened: " + c.getName());
            } catch (ClassNotFoundException e) {
                System.out.println("no such activity: " + next.getComponent().getClassName());
            }
        } else if (next != null) {
            System.out.println("intent sent: " + next);
        }
        for (int i = stack.size() - 1; i > 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing()) {
                System.out.println("activity closed: " + a.getClass().getName());
                boolean wasTop = i == stack.size() - 1;
                ActivityController<? extends Activity> closed = stack.remove(i);
                (wasTop ? closed.pause() : closed).stop().destroy();
                closeWindowsOf(a);
                Object[] to = resultTo.remove(a);
                if (to != null) {
                    // Android hands the result to the activity that started this one, before it resumes
                    shadowOf((Activity) to[0]).receiveResult((Intent) to[1], shadowOf(a).getResultCode(),
                            shadowOf(a).getResultIntent());
                }
                if (wasTop) {
                    stack.get(i - 1).resume();
                }
            }
        }
        WebView web = webView(topWindow());
        if (web != null) {
            String script = shadowOf(web).getLastEvaluatedJavascript();
            if (script != null && !script.equals(pageScripts.put(web, script))) {
                System.out.println("to page: " + script);
            }
        }
    }

    /** As Android does, removes the windows that a destroyed activity still holds (its dialogs and popups). */
    private static void closeWindowsOf(Activity activity) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            Context c = root == null ? null : root.getContext();
            while (c != activity && c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c == activity) {
                windows.removeView(root, true);
            }
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** The top window: the newest window that shows (an activity, a dialog or a popup window). */
    private View topWindow() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View root = windows.getRootView(names[i]);
            if (root != null && root.isShown()) {
                return root;
            }
        }
        return top().getWindow().getDecorView();
    }

    private boolean command(String line) throws Exception {
        String[] parts = line.split(" ", 3);
        switch (parts[0]) {
            case "quit":
                return false;
            case "views":
                list(topWindow());
                break;
            case "click":
                View clicked = find(parts[1]);
                for (int i = parts.length > 2 ? Integer.parseInt(parts[2]) : 1; i > 0 && tap(clicked, parts[1]); i--) {
                    host();
                }
                break;
            case "type":
                ((TextView) find(parts[1])).setText(parts.length > 2 ? parts[2] : "");
                break;
            case "row":
                row(line.split(" "));
                break;
            case "js":
                js(line.split(" ", 3));
                break;
            case "back":
                View window = topWindow();
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                // that much time passes on the main looper's clock, a second at a time, with the
                // servers' answers taken in between
                for (int i = Integer.parseInt(parts[1]); i > 0; i--) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    Thread.sleep(10);
                    host();
                }
                lastSettle = System.currentTimeMillis();
                break;
            case "shot":
                View v = topWindow();
                Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
                v.draw(new android.graphics.Canvas(b));
                try (FileOutputStream out = new FileOutputStream(parts[1])) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved " + parts[1]);
                break;
            default:
                String message = line.length() > parts[0].length() ? line.substring(parts[0].length() + 1) : "";
                if (!loadedEngine().callFromGame(parts[0], message)) {
                    System.out.println("? " + line);
                }
        }
        return true;
    }

    /**
     * A tap on the view, if it shows: taken by it or by the nearest clickable view that holds it,
     * and acting only if that one is enabled; false when nothing takes it.
     */
    private static boolean tap(View view, String name) {
        View tapped = view;
        while (!tapped.isClickable() && tapped.getParent() instanceof View) {
            tapped = (View) tapped.getParent();
        }
        if (!view.isShown() || !tapped.isEnabled() || !tapped.isClickable()) {
            System.out.println(name + " can't be tapped now");
            return false;
        }
        tapped.performClick();
        return true;
    }

    /** row LIST N [ID]: the item click on row N (from 1) of a list, or a click on a view inside it. */
    private void row(String[] args) throws InterruptedException {
        AdapterView<?> list = (AdapterView<?>) find(args[1]);
        int position = Integer.parseInt(args[2]) - 1;
        if (position >= 0 && position < list.getCount()
                && (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition())) {
            // a player scrolls the row into view first
            list.setSelection(position);
            Thread.sleep(50);
            settle();
        }
        View item = list.getChildAt(position - list.getFirstVisiblePosition());
        if (item == null) {
            throw new IllegalArgumentException("no row " + args[2]);
        }
        if (args.length > 3) {
            tap(find(item, args[3]), args[3]);
        } else if (list.getAdapter() instanceof ListAdapter && !((ListAdapter) list.getAdapter()).isEnabled(position)) {
            // a row that is no item (a list's footer) takes no item click
            System.out.println("row " + args[2] + " can't be tapped now");
        } else {
            list.performItemClick(item, position, list.getItemIdAtPosition(position));
        }
    }

    /** js INTERFACE METHOD ARG...: what the page's script does, a call of a JavaScript interface. */
    private void js(String[] args) throws Exception {
        WebView web = webView(topWindow());
        Object target = web == null ? null : shadowOf(web).getJavascriptInterface(args[1]);
        if (target == null) {
            throw new IllegalArgumentException("no JavaScript interface " + args[1]);
        }
        String[] call = args.length > 2 ? args[2].split(" ", 2) : new String[]{""};
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(call[0]) && m.isAnnotationPresent(JavascriptInterface.class)) {
                String[] values = call.length > 1 ? call[1].split(" ", m.getParameterCount()) : new String[0];
                m.setAccessible(true);
                System.out.println("page got: " + m.invoke(target, (Object[]) values));
                return;
            }
        }
        throw new IllegalArgumentException("no method " + call[0]);
    }

    /**
     * The engine once the game has loaded: the game calls only then, so time passes first (with the
     * servers' answers taken in), up to five seconds.
     */
    private EgretNativeAndroid loadedEngine() throws Exception {
        Field f = MainActivity.class.getDeclaredField("nativeAndroid");
        f.setAccessible(true);
        for (long end = System.currentTimeMillis() + 5000; ; ) {
            EgretNativeAndroid engine = (EgretNativeAndroid) f.get(stack.get(0).get());
            if (engine != null && engine.getUrl() != null) {
                return engine;
            }
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("the game has not loaded yet");
            }
            Thread.sleep(20);
            settle();
        }
    }

    private View find(String name) {
        return find(topWindow(), name);
    }

    /** A view by its id name (the app's, then android's), else by its text or tag. */
    private View find(View root, String name) {
        for (String pkg : new String[]{root.getContext().getPackageName(), "android"}) {
            int id = root.getResources().getIdentifier(name, "id", pkg);
            View v = id == 0 ? null : root.findViewById(id);
            if (v != null) {
                return v;
            }
        }
        View v = first(root, x -> x.isShown() && (x instanceof TextView && name.equals(((TextView) x).getText().toString())
                || x.getTag() != null && name.equals(x.getTag().toString())));
        if (v == null) {
            throw new IllegalArgumentException("no view " + name);
        }
        return v;
    }

    /** The first view of the tree, depth first, that passes the test. */
    private static View first(View v, Predicate<View> test) {
        if (test.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = first(((ViewGroup) v).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static WebView webView(View root) {
        return (WebView) first(root, v -> v instanceof WebView);
    }

    private void list(View v) {
        String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String tag = v.getTag() != null ? " tag=" + v.getTag() : "";
        String url = v instanceof WebView ? " url=" + ((WebView) v).getUrl() : "";
        System.out.println(name + " " + v.getClass().getSimpleName() + text + tag + url + (v.isShown() ? "" : " (hidden)"));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                list(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
