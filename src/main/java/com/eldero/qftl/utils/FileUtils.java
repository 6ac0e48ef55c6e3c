package com.eldero.qftl.utils;

import android.content.Context;

import java.io.File;

/**
 * 文件路径工具
 */
public class FileUtils {

    /**
     * 应用外部文件目录下的子目录（不存在则创建）
     */
    public static String getPath(Context context, String dirName) {
        File dir = new File(context.getExternalFilesDir(null), dirName);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
