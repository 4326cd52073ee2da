package cn.com.gallelia.shangxia.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import cn.com.gallelia.shangxia.bean.UpdateProgressBean;
import cn.com.gallelia.shangxia.globle.MyApplication;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new app version into the app's download folder and starts its install. The
 * download reports on EventBus with UpdateProgressBean: state 100 with the progress (100 once
 * the file is complete), 101 bad data, 102 no storage, 103 server error, 104 other failure.
 */
public class DownLoadUtil {

    private static final String APK_NAME = "update.apk";

    private static DownLoadUtil instance;

    public static synchronized DownLoadUtil getInstance() {
        if (instance == null) {
            instance = new DownLoadUtil();
        }
        return instance;
    }

    /** The download folder on the app's external storage, or null when there is none. */
    private File getDownloadDir() {
        File root = MyApplication.getContext().getExternalFilesDir(null);
        return root == null ? null : new File(root, "download");
    }

    public void crateFiles() {
        File dir = getDownloadDir();
        if (dir != null) {
            dir.mkdirs();
        }
    }

    /** Fetches url into the download folder on a background thread. */
    public void download(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) {
                    post(101, 0);
                    return;
                }
                File dir = getDownloadDir();
                if (dir == null) {
                    post(102, 0);
                    return;
                }
                dir.mkdirs();
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        post(103, 0);
                        return;
                    }
                    int length = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(new File(dir, APK_NAME));
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int last = -1;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // 100 is posted only after the file is closed: it starts the install.
                        int progress = length > 0 ? (int) (done * 100 / length) : 0;
                        if (progress != last && progress < 100) {
                            last = progress;
                            post(100, progress);
                        }
                    }
                    out.close();
                    in.close();
                    post(100, 100);
                } catch (IOException e) {
                    post(104, 0);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private void post(int state, int progress) {
        EventBus.getDefault().post(new UpdateProgressBean(state, progress));
    }

    /** Opens the installer on the downloaded file, shared through the app's file provider. */
    public void onInstall(Context context, String packageName) {
        File apk = new File(getDownloadDir(), APK_NAME);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, packageName + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
