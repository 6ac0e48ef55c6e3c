package com.eldero.qftl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldero.qftl.activity.MainActivity;
import com.eldero.qftl.ui.model.User;
import com.eldero.qftl.utils.LUserUtil;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as Android does: Robolectric has made MyApplication from the manifest; this resolves the launcher
 * intent through the package manager and starts that activity, and lets tests follow the activities it starts.
 */
public class AppRun {

    private static boolean serversUp;

    /** A phone's screen, for @Config(qualifiers = ...): Robolectric's default (320x470dp) leaves the home grid no room. */
    public static final String PHONE = "w360dp-h760dp";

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

    /**
     * Gives the app the empty EventBus a new process has: the activities of earlier tests are never destroyed, so
     * their fragments would still take the events (MineRefresh...) of this one.
     */
    public static void newEventBus() throws Exception {
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Opens the Mine tab of the signed-in user's main screen, waits for its overview, taps a button there; answers the screen it opens (null if none). */
    public static Activity fromMine(int button) throws Exception {
        newEventBus();
        MainActivity main = main();
        click(main, R.id.layout_mine);
        waitFor("the Mine tab", () -> ((TextView) main.findViewById(R.id.tv_id)).getText().length() > 0);
        main.findViewById(button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    /** Waits until the IM server has the signed-in user online (MainActivity's IM register, connect and login). */
    public static void imOnline() throws Exception {
        int id = LUserUtil.getInstance().getUser(RuntimeEnvironment.getApplication()).getUser_id();
        waitFor("the IM login", () -> {
            try {
                return Server.stub("user", "user_id", id).getInt("online_flag") == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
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

    /** A tap on a list's row: scrolls it into view, lets the list lay it out, clicks it. */
    public static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every row of a list as its adapter binds it (rows off screen too). */
    @SuppressWarnings("unchecked")
    public static java.util.List<View> rowViews(RecyclerView list) {
        java.util.List<View> rows = new java.util.ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** The showing dialog whose texts contain the given text, or null (a loading dialog may have come after it). */
    public static android.app.Dialog dialog(String text) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) return dialog;
        }
        return null;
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
                java.lang.reflect.Field dataSource = source.getClass().getDeclaredField("dataSource");
                dataSource.setAccessible(true);
                String path = (String) dataSource.get(source);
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

    /** The texts of a list's rows, one a line, as its adapter makes them. */
    public static String rows(AdapterView<?> list) {
        StringBuilder out = new StringBuilder();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) out.append(texts(adapter.getView(i, null, list)));
        return out.toString();
    }

    /**
     * What a WebView's engine does with the page it was asked for (Robolectric's WebView loads nothing): fetches the
     * last loaded url and tells the WebViewClient that it finished or failed; answers the page's HTML (null on failure).
     */
    public static String browse(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (client != null) client.onPageFinished(web, url);
            return html;
        } catch (IOException e) {
            if (client != null) client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, e.toString(), url);
            return null;
        }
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

    /** A picture file of this machine (a PNG of one colour), e.g. for Matisse.pickPaths or an upload. */
    public static File image(String name, int rgb) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, rgb);
        File file = new File("target/images/" + name + ".png");
        file.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(image, "png", file);
        return file;
    }

    /** Waits until a row of the list (ListView, RecyclerView...) shows the text, and answers that row. */
    public static View row(ViewGroup list, String text) throws Exception {
        View[] row = new View[1];
        waitFor("\"" + text + "\" in the list", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    /**
     * Starts the activity that the given one asked a result from (and those that one asks in turn), and hands the
     * result it finishes with back to the asker, as the system does; answers the started activity.
     */
    public static Activity forResult(Activity from) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        Activity started = start(asked.intent);
        while (shadowOf(started).peekNextStartedActivityForResult() != null) forResult(started);
        shadowOf(from).receiveResult(asked.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        return started;
    }
}
