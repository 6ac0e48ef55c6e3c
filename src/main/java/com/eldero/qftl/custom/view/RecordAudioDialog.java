/*
 * A recording dialog that draws audio wave data into an AudioView and shows a countdown in seconds
 * that closes the dialog when it runs out.
 */
package com.eldero.qftl.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eldero.qftl.R;

public class RecordAudioDialog extends Dialog {
    private View mView;
    private AudioView audioView;

    private TextView mChronometer;
    private CountDownTimer countDownTimer;

    private int END_TIME = 0;
    private int MAX_TIME = 60;    // 最大时长，单位：秒

    public RecordAudioDialog(@NonNull Context context) {
        super(context);
        setCustomDialog();
    }

    private void setCustomDialog() {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.custom_record_audio, null);
        // An empty drawable replaces the default window background, so only the inflated layout is
        // drawn.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        audioView = (AudioView) mView.findViewById(R.id.audio_view);
        mChronometer = (TextView) mView.findViewById(R.id.chronometer);
        super.setContentView(mView);
    }

    public void setAudioView(byte[] Buff) {
        audioView.setWaveData(Buff);
    }

    public void setmChronometer(int MAX_TIME) {
        // Counts MAX_TIME seconds in one-second ticks. Integer division floors the remaining time,
        // so 2500 ms left shows 2S. onFinish calls dismiss, which cancels this timer.
        countDownTimer = new CountDownTimer(MAX_TIME * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                mChronometer.setText(millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        }.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the countdown so it no longer updates the text or calls dismiss. It needs
        // setmChronometer to have run first, since countDownTimer is set only there.
        countDownTimer.cancel();
    }
}
