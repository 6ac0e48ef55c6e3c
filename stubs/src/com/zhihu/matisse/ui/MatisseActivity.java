// Stand-in for Matisse's picker page (com.zhihu.matisse.ui.MatisseActivity): picks, in order, the files of
// Matisse.pickPaths that exist, are of a chosen type and pass the filters, up to maxSelectable, and returns their
// paths (RESULT_OK), or RESULT_CANCELED when none fits, as a user backing out would.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.util.ArrayList;

public class MatisseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SelectionSpec spec = SelectionSpec.getInstance();
        if (spec.themeId != 0) setTheme(spec.themeId);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(spec.orientation);
        ArrayList<String> picked = new ArrayList<>();
        for (String path : Matisse.pickPaths) {
            File file = new File(path);
            MimeType type = MimeType.of(path);
            if (picked.size() >= spec.maxSelectable) break;
            if (!file.isFile() || type == null || !spec.mimeTypeSet.contains(type)) continue;
            IncapableCause cause = null;
            Item item = new Item(Uri.fromFile(file), type.toString(), duration(file, type));
            for (Filter filter : spec.filters) {
                if ((cause = filter.filter(this, item)) != null) break;
            }
            if (cause == null) picked.add(path);
            else Toast.makeText(this, cause.message, Toast.LENGTH_SHORT).show();
        }
        setResult(picked.isEmpty() ? RESULT_CANCELED : RESULT_OK,
                new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, picked));
        finish();
    }

    private static long duration(File file, MimeType type) {
        if (!type.toString().startsWith("video/")) return 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
