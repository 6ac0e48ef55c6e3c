// Stand-in for RecordManager of zlw's recorderlib (com.zlw.main.recorderlib). The microphone is a device this
// machine lacks, so the recorder takes silence: while recording it hands the FFT listener empty (all-zero) bands
// every 100 ms; stop() writes a real MP3 file of that silence, as long as the recording lasted (silent MPEG audio
// Layer III frames, mono, 32 kbit/s, at the configured sample rate), into the record dir and gives it to the result
// listener on the main thread.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordManager {
    /** MPEG-1 的三种采样率，后接 MPEG-2 的三种；下标模 3 即帧头里的采样率位 */
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000, 22050, 24000, 16000};
    private static RecordManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordConfig config = new RecordConfig();
    private String recordDir;
    private RecordResultListener resultListener;
    private RecordFftDataListener fftDataListener;
    private long startTime = -1;

    private final Runnable fftTick = new Runnable() {
        @Override
        public void run() {
            if (fftDataListener != null) fftDataListener.onFftData(new byte[128]);
            handler.postDelayed(this, 100);
        }
    };

    public static RecordManager getInstance() {
        if (instance == null) instance = new RecordManager();
        return instance;
    }

    public void init(Application application, boolean showLog) {
        recordDir = application.getFilesDir() + "/Record/";
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        config.setFormat(format);
    }

    public RecordConfig getRecordConfig() {
        return config;
    }

    public void changeRecordConfig(RecordConfig config) {
        this.config = config;
    }

    public void changeRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    public void setRecordFftDataListener(RecordFftDataListener listener) {
        fftDataListener = listener;
    }

    public void start() {
        if (startTime >= 0) return;
        startTime = SystemClock.elapsedRealtime();
        handler.post(fftTick);
    }

    public void stop() {
        if (startTime < 0) return;
        handler.removeCallbacks(fftTick);
        long ms = SystemClock.elapsedRealtime() - startTime;
        startTime = -1;
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.CHINA).format(new Date());
        File file = new File(recordDir, name + config.getFormat().getExtension());
        try {
            file.getParentFile().mkdirs();
            writeSilentMp3(file, config.getSampleRate(), ms);
        } catch (IOException e) {
            Log.e("RecordManager", "record failed", e);
            return;
        }
        handler.post(() -> {
            if (resultListener != null) resultListener.onResult(file);
        });
    }

    private static void writeSilentMp3(File file, int sampleRate, long ms) throws IOException {
        int i = SAMPLE_RATES.length - 1;
        while (i > 0 && SAMPLE_RATES[i] != sampleRate) i--;
        boolean mpeg1 = i < 3;
        int rate = SAMPLE_RATES[i];
        int samples = mpeg1 ? 1152 : 576;
        // 帧长 = 每帧样本数 / 8 * 码率 / 采样率；边信息与主数据全 0 即静音帧
        byte[] frame = new byte[samples * 4000 / rate];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) (mpeg1 ? 0xFB : 0xF3);
        frame[2] = (byte) ((mpeg1 ? 0x10 : 0x40) | (i % 3) << 2);
        frame[3] = (byte) 0xC0;
        long frames = Math.max(1, ms * rate / 1000 / samples);
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            for (long n = 0; n < frames; n++) out.write(frame);
        }
    }
}
