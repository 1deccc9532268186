package com.solsarix.wmhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandIn;

/**
 * The host's part that Robolectric leaves out, for the start: it creates GameApplication and
 * MainActivity as Android would, keeps the main looper running, opens the activities the app
 * starts and closes the ones that finish, and reads commands from standard input.
 * Not a test (its name does not match surefire's patterns): run by {@link Launcher}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class InteractiveApp {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Toast lastToast;
    private Dialog lastDialog;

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
        System.out.println("app started; commands: NAME MESSAGE (a game call, e.g. H5Login {}) | views | click ID"
                + " | type ID TEXT | back | shot FILE.png | quit");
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

    /** Runs what the main looper holds and does the host's part for what it did. */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            System.out.println("dialog opened: " + dialog.getClass().getName());
        }
        Activity top = top();
        Intent next = shadowOf(top).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            try {
                Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                stack.add(Robolectric.buildActivity(c, next).setup());
                System.out.println("activity opened: " + c.getName());
            } catch (ClassNotFoundException e) {
                System.out.println("no such activity: " + next.getComponent().getClassName());
            }
        } else if (next != null) {
            System.out.println("intent sent: " + next);
        }
        for (int i = stack.size() - 1; i > 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                System.out.println("activity closed: " + stack.get(i).get().getClass().getName());
                stack.remove(i).pause().stop().destroy();
            }
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** The top window: a dialog that shows, else the top activity. */
    private View topWindow() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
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
                find(parts[1]).performClick();
                break;
            case "type":
                ((TextView) find(parts[1])).setText(parts.length > 2 ? parts[2] : "");
                break;
            case "back":
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.onBackPressed();
                } else {
                    top().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    if (stack.size() > 1) {
                        top().finish();
                    }
                }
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
                if (!engine().callFromGame(parts[0], message)) {
                    System.out.println("? " + line);
                }
        }
        return true;
    }

    private EgretNativeAndroid engine() throws Exception {
        Field f = MainActivity.class.getDeclaredField("nativeAndroid");
        f.setAccessible(true);
        EgretNativeAndroid engine = (EgretNativeAndroid) f.get(stack.get(0).get());
        if (engine == null) {
            throw new IllegalStateException("the engine has not started yet");
        }
        return engine;
    }

    private View find(String idName) {
        View root = topWindow();
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        View v = id == 0 ? null : root.findViewById(id);
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName);
        }
        return v;
    }

    private void list(View v) {
        String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(name + " " + v.getClass().getSimpleName() + text + (v.isShown() ? "" : " (hidden)"));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                list(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
