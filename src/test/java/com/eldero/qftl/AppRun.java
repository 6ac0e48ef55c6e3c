package com.eldero.qftl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.qftl.activity.MainActivity;
import com.eldero.qftl.ui.model.User;
import com.eldero.qftl.utils.LUserUtil;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as Android does: Robolectric has made MyApplication from the manifest; this resolves the launcher
 * intent through the package manager and starts that activity, and lets tests follow the activities it starts.
 */
public class AppRun {

    private static boolean serversUp;

    /** Waits for the stand-in servers that the build starts (the app server's port). */
    public static void servers() throws Exception {
        for (int i = 0; !serversUp && i < 300; i++) {
            try (Socket socket = new Socket("127.0.0.1", 443)) {
                serversUp = true;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
    }

    /** Runs the main looper until the condition holds (the app's HTTP and IM replies come back on it). */
    public static void waitFor(String what, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** A tap: ButterKnife's listeners take one click per main-loop turn, so the loop turns after it. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Activity launch() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        servers();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /**
     * A user that the server knows, signed in on this device as the app keeps it after a sign-in (LUserUtil);
     * fields go to the stand-in's /stub/user, e.g. signedIn("user_name", "小美", "charge_flag", 1).
     */
    public static User signedIn(Object... fields) throws Exception {
        servers();
        User user = new Gson().fromJson(Server.stub("user", fields).toString(), User.class);
        LUserUtil.getInstance().setUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** Starts the app for the signed-in user: the login screen routes the returning user on to MainActivity. */
    public static MainActivity main() throws Exception {
        Activity login = launch();
        waitFor("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return (MainActivity) next(login);
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one asked for last. */
    public static Activity next(Activity from) throws Exception {
        return start(Shadows.shadowOf(from).getNextStartedActivity());
    }

    /** Runs the activity the given one started for a result (a picker, the crop screen...) and hands its result back. */
    public static void answer(Activity from) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        Activity answering = start(asked.intent);
        shadowOf(from).receiveResult(asked.intent, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A real JPEG photo of this machine (as a camera would have left it), for the pickers to offer. */
    public static File photo(String name) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(1200, 900, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 1200; x++) for (int y = 0; y < 900; y++) image.setRGB(x, y, x * 255 / 1200 << 16 | y * 255 / 900);
        File file = new File("target/photos/" + name);
        file.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(image, "jpg", file);
        return file.getAbsoluteFile();
    }

    /**
     * The device's media player (Robolectric's ShadowMediaPlayer) plays what a file path or URL holds: an MP3 lasts as
     * long as its MPEG audio Layer III frames; a source that holds none cannot be played.
     */
    public static void mediaPlayer() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                java.lang.reflect.Field name = source.getClass().getDeclaredField("dataSource");
                name.setAccessible(true);
                String path = (String) name.get(source);
                byte[] b;
                try (java.io.InputStream in = path.startsWith("http") ? new java.net.URL(path).openStream() : new java.io.FileInputStream(path)) {
                    b = in.readAllBytes();
                }
                long micros = 0;
                for (int i = 0; i + 4 <= b.length; ) {
                    boolean mpeg1 = (b[i + 1] & 0x08) != 0;
                    int kbps = (mpeg1 ? new int[]{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0}
                            : new int[]{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0})[(b[i + 2] >> 4) & 15];
                    int rate = (mpeg1 ? new int[]{44100, 48000, 32000, 0} : new int[]{22050, 24000, 16000, 0})[(b[i + 2] >> 2) & 3];
                    if ((b[i] & 0xFF) != 0xFF || (b[i + 1] & 0xE6) != 0xE2 || kbps == 0 || rate == 0) {
                        i++;
                        continue;
                    }
                    int samples = mpeg1 ? 1152 : 576;
                    micros += samples * 1_000_000L / rate;
                    i += samples / 8 * kbps * 1000 / rate + ((b[i + 2] >> 1) & 1);
                }
                return micros == 0 ? null : new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo((int) (micros / 1000), 0);
            } catch (Exception e) {
                return null;
            }
        });
    }

    /** The visible texts of a screen, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Draws the screen into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
