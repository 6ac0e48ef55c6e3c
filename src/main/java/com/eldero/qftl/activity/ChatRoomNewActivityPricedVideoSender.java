/*
 * Runs on its own thread to re-encode a chosen video at half its width and height and one
 * sixteenth of its bitrate, writing it into the app's documents folder under the same name. The
 * encrypted result is then handed to the chat activity on the UI thread. A price of "0" sends flag
 * 0 and price "0"; any other price sends flag 1 with the price parsed as an integer. Exceptions
 * thrown while scaling are printed and nothing is sent.
 */
package com.eldero.qftl.activity;

import android.os.Environment;

import com.hw.videoprocessor.VideoProcessor;
import com.eldero.qftl.utils.aes.AESUtils;

import java.io.File;

/**
 * Scales a video down in the background, then sends it encrypted from the UI thread,
 * charged at the price {@code pri} unless it is "0".
 */
class ChatRoomNewActivityPricedVideoSender extends Thread {
    final ChatRoomNewActivity chatRoomActivity;
    final String videoName;
    final String path;
    final int oldWidth;
    final int oldHeight;
    final int oldBitrate;
    final String pri;

    ChatRoomNewActivityPricedVideoSender(final ChatRoomNewActivity chatRoomNewActivity, final String videoName, final String path, final int oldWidth, final int oldHeight, final int oldBitrate, final String pri) {
        super();
        this.chatRoomActivity = chatRoomNewActivity;
        this.videoName = videoName;
        this.path = path;
        this.oldWidth = oldWidth;
        this.oldHeight = oldHeight;
        this.oldBitrate = oldBitrate;
        this.pri = pri;
    }

    @Override
    public void run() {
        try {
            final String outputVideoPath = this.chatRoomActivity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/img_video/" + this.videoName;
            VideoProcessor.processor(this.chatRoomActivity)
                    .input(this.path)
                    .output(outputVideoPath)
                    .outWidth(this.oldWidth / 2)
                    .outHeight(this.oldHeight / 2)
                    .bitrate(this.oldBitrate / 16)
                    .process();
            // The send is queued only after process() returns, so the encrypted file is the
            // finished scaled copy.
            this.chatRoomActivity.runOnUiThread(() -> {
                // Example: pri "15" gives flag 1 and price "15"; pri "007" gives flag 1 and price
                // "7", because Integer.valueOf drops leading zeros.
                this.chatRoomActivity.sendIO(AESUtils.encryptFile(this.chatRoomActivity, new File(outputVideoPath), this.chatRoomActivity.aes_key), 3, !this.pri.equals("0") ? 1 : 0, !this.pri.equals("0") ? ("" + Integer.valueOf(pri)) : "0");
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
