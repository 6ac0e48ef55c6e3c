package com.eldero.qftl.activity;

/**
 * Scales a video down in the background, then sends it encrypted from the UI thread, free of charge
 * (the priced sender at price "0").
 */
class ChatRoomNewActivityVideoSender extends ChatRoomNewActivityPricedVideoSender {

    ChatRoomNewActivityVideoSender(final ChatRoomNewActivity chatRoomNewActivity, final String videoName, final String path, final int oldWidth, final int oldHeight, final int oldBitrate) {
        super(chatRoomNewActivity, videoName, path, oldWidth, oldHeight, oldBitrate, "0");
    }
}
