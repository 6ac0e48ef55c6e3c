/*
 * Maps voice-message ids to their layouts so that only the matching layout plays while every other
 * registered one is stopped. Layouts must be added with addRecordLayout before they can be played;
 * playUnReadMedia steps through a list of ids using the shared index and each layout's finish
 * listener.
 */
package com.eldero.qftl.utils;

import com.eldero.qftl.custom.view.RecordRelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LRecordManager {

    private static LRecordManager instance;
    private Map<Long, RecordRelativeLayout> layoutMap = new HashMap<>();
    /**
     * Position in the current unread id list, shared by the calls chained through finish
     * listeners.
     */
    private int index = 0;

    private LRecordManager(){

    }

    public static LRecordManager getInstance(){
        if(instance == null){
            instance = new LRecordManager();
        }
        return instance;
    }

    public void addRecordLayout(long id, RecordRelativeLayout layout){
        // A later layout with the same id replaces the earlier one.
        layoutMap.put(id, layout);
    }

    public void clearRecordMap(){
        layoutMap.clear();
    }

    public void playMedia(long id, String path){
        for(Map.Entry<Long, RecordRelativeLayout> layoutEntry : layoutMap.entrySet()) {
            long key = layoutEntry.getKey();
            RecordRelativeLayout layout = layoutEntry.getValue();
            if(key == id) layout.playSound(path);
            else layout.stopSound();
        }
    }

    public void playUnReadMedia(List<Long> msgId, String path, boolean isInit){
        // Example: ids [5, 9] play 5; its finish sets index 1 and plays 9, whose finish makes
        // index 2, past the end, so the chain stops. The same path is used for each step.
        if(isInit) index = 0;
        for(Map.Entry<Long, RecordRelativeLayout> layoutEntry : layoutMap.entrySet()) {
            long key = layoutEntry.getKey();
            RecordRelativeLayout layout = layoutEntry.getValue();
            if(key == msgId.get(index)){
                layout.playSound(path);
                // 播放结束后继续播放下一条未读语音
                layout.setOnFinishRecordListener(() -> {
                    index++;
                    if(index > msgId.size() -1){
                        return;
                    }
                    playUnReadMedia(msgId, path, false);
                });
            }else
                layout.stopSound();
        }
    }


    public void stopAllMedia(){
        for(Map.Entry<Long, RecordRelativeLayout> layoutEntry : layoutMap.entrySet()) {
            RecordRelativeLayout layout = layoutEntry.getValue();
            layout.stopSound();
        }
    }

}
