// Stand-in for Matisse (com.zhihu.matisse), the photo/video picker. This machine has no gallery to browse: the
// "gallery" is Matisse.pickPaths, the files a test (or a run, by the system property matisse.pick, paths joined by
// File.pathSeparator) offers. forResult starts com.zhihu.matisse.ui.MatisseActivity, which picks from them.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public final class Matisse {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    /** 本机“相册”里的文件（绝对路径），选择页按所选类型、过滤器与数量从中挑出 */
    public static final List<String> pickPaths = new ArrayList<>();

    static {
        String paths = System.getProperty("matisse.pick", "");
        if (!paths.isEmpty()) pickPaths.addAll(Arrays.asList(paths.split(File.pathSeparator)));
    }

    final Activity activity;
    final Fragment fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }
}
