package cn.com.gallelia.shangxia.utils.imageupload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.com.gallelia.shangxia.globle.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Where the camera writes a photo, and the shrinking of a photo before it is uploaded.
 */
public class PhotoUtil {

    /** Photos no larger than this are sent as they are. */
    private static final long MAX_BYTES = 300 * 1024;
    /** The longest side a shrunk photo keeps. */
    private static final int MAX_SIDE = 1280;

    /**
     * A new path in the app's pictures directory (shared with the camera through the
     * FileProvider); nothing is written there yet.
     */
    public static String getPhotoFileName() {
        File dir = MyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(MyApplication.getContext().getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return new File(dir, "IMG_" + UUID.randomUUID().toString().replace("-", "") + ".jpg").getAbsolutePath();
    }

    /**
     * Rewrites a large photo in place as a JPEG whose longest side is at most MAX_SIDE; a small
     * one is left alone.
     */
    public static void compressPic(String path) throws IOException {
        File file = new File(path);
        if (file.length() <= MAX_BYTES) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("不是图片: " + path);
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
    }
}
