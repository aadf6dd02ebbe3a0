/*
 * Robolectric tests of picking photos from an album and of the crop screen. PhotoActivity gets a
 * PhotoAibum and a count limit in its intent and returns the picked paths. CropActivity resolves
 * its content uri through the Media provider, registered under the media authority. Media keeps
 * the file path in a static field, so each crop test registers the provider and sets the path
 * before starting the activity.
 */
package com.jaltaren.ihome.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.jaltaren.ihome.AppCase;
import com.jaltaren.ihome.R;
import com.jaltaren.ihome.ui.activity.aibum.PhotoActivity;
import com.jaltaren.ihome.ui.activity.aibum.PhotoAibum;
import com.jaltaren.ihome.ui.activity.aibum.PhotoItem;
import com.jaltaren.ihome.utils.crop.CropActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

public class PickAndCropTest extends AppCase {

    /**
     * The device's media store, which the host lacks: a scanned file gets a content uri, a query on
     * it the file's path (no row while there is none).
     */
    public static class Media extends ContentProvider {
        /**
         * Path that query returns, where null yields an empty cursor; being static, it carries
         * over between tests unless set again.
         */
        public static String path;

        public static void register() {
            Robolectric.setupContentProvider(Media.class, "media");
        }

        @Override public Bundle call(String method, String arg, Bundle extras) {
            // Records the path passed in and answers with a fixed content uri under
            // Intent.EXTRA_STREAM.
            path = arg;
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return b;
        }

        @Override public Cursor query(Uri uri, String[] cols, String s, String[] a, String o) {
            // Columns follow the caller's projection, and the single value goes in the first
            // column.
            MatrixCursor c = new MatrixCursor(cols);
            if (path != null) c.addRow(new Object[] {path});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void picksUpToCountAndReturnsPaths() throws Exception {
        PhotoAibum album = new PhotoAibum();
        // Three items with distinct paths are built through reflection on PhotoItem's path field.
        Field path = PhotoItem.class.getDeclaredField("path");
        path.setAccessible(true);
        for (int i = 0; i < 3; i++) {
            PhotoItem p = new PhotoItem();
            path.set(p, "/sdcard/DCIM/" + i + ".jpg");
            album.getBitList().add(p);
        }
        PhotoActivity a = start(PhotoActivity.class, new Intent().putExtra("aibum", album).putExtra("count", 2));
        GridView gv = (GridView) a.findViewById(R.id.photo_gridview);
        // With count 2, picking the third cell is refused with the tip_photo toast.
        for (int pos : new int[] {0, 1, 2}) gv.performItemClick(null, pos, pos);
        assertEquals(a.getString(R.string.tip_photo), toast());
        // Tapping cell 0 again drops it so cell 2 can be picked, leaving paths 1 and 2, which
        // tv_more returns with result code 1003.
        gv.performItemClick(null, 0, 0);
        gv.performItemClick(null, 2, 2);
        a.findViewById(R.id.tv_more).performClick();
        assertEquals(1003, shadowOf(a).getResultCode());
        assertEquals(Arrays.asList("/sdcard/DCIM/1.jpg", "/sdcard/DCIM/2.jpg"),
                shadowOf(a).getResultIntent().getStringArrayListExtra("paths"));
    }

    @Test
    public void cropShowsPictureOfItsUri() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A real 30x20 PNG on disk, so there is a file to decode from the path.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Media.register();
        Media.path = f.getPath();
        CropActivity a = start(CropActivity.class, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        View v = a.findViewById(R.id.cropimage);
        // Robolectric's shadow canvas keeps a text description of what was drawn, naming the file
        // a bitmap came from; finding the path shows the crop view drew the picture behind the
        // uri.
        Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        v.draw(c);
        assertTrue(shadowOf(c).getDescription().contains(f.getPath()));
    }

    @Test
    public void cropOfUriWithoutRowOpensEmpty() {
        Media.register();
        // No path means the query returns no row; the screen must still open rather than finish.
        Media.path = null;
        CropActivity a = start(CropActivity.class, new Intent().setData(Uri.parse("content://media/external/images/media/2")));
        assertFalse(a.isFinishing());
    }
}
