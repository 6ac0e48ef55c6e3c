// Stand-in for recorderlib's RecordConfig (com.zlw.main.recorderlib.recorder): format and sample rate of a recording.
package com.zlw.main.recorderlib.recorder;

public class RecordConfig {
    private RecordFormat format = RecordFormat.MP3;
    private int sampleRate = 16000;

    public RecordFormat getFormat() {
        return format;
    }

    public RecordConfig setFormat(RecordFormat format) {
        this.format = format;
        return this;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public RecordConfig setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public enum RecordFormat {
        MP3(".mp3");

        private final String extension;

        RecordFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }
}
