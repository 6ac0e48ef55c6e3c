// Stand-in for recorderlib's RecordResultListener (com.zlw.main.recorderlib.recorder.listener): the finished file.
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

public interface RecordResultListener {
    void onResult(File result);
}
