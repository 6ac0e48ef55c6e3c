package com.eldero.qftl.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.eldero.qftl.R;

/**
 * 录音时的音频波形(频谱柱状图)，数据来自录音的FFT回调
 */
public class AudioView extends View {

    private static final int BAR_COUNT = 32;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] waveData;

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.widget_audio_wave));
    }

    public void setWaveData(byte[] data) {
        waveData = data;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveData == null || waveData.length == 0) {
            return;
        }
        float barWidth = getWidth() / (float) BAR_COUNT;
        int height = getHeight();
        int step = Math.max(1, waveData.length / BAR_COUNT);
        for (int i = 0; i < BAR_COUNT && i * step < waveData.length; i++) {
            float level = Math.min(1f, Math.abs(waveData[i * step]) / 127f);
            float barHeight = Math.max(2, level * height);
            float left = i * barWidth;
            float top = (height - barHeight) / 2;
            canvas.drawRect(left + barWidth / 4, top, left + barWidth * 3 / 4, top + barHeight, paint);
        }
    }
}
