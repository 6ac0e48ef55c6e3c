// Stand-in for recorderlib's RecordFftDataListener (com.zlw.main.recorderlib.recorder.listener): spectrum bands while recording.
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordFftDataListener {
    void onFftData(byte[] data);
}
