/*
 * Posts one UploadRequest per start as a multipart/form-data body over HttpURLConnection, each on
 * a thread of its own. The body length is added up before sending so the connection can stream
 * with a fixed length and progress can be a true percentage. Each status goes out as a
 * package-limited broadcast, posted to the main thread, carrying the extras named by the public
 * keys, which AbstractUploadServiceReceiver reads.
 */
package cn.com.gallelia.shangxia.utils.imageupload;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts an UploadRequest as multipart/form-data on a thread of its own, and reports progress,
 * failure and the server's reply by broadcasts that AbstractUploadServiceReceiver hears.
 */
public class UploadService extends Service {

    /**
     * These action and extra keys are the contract with AbstractUploadServiceReceiver; a change
     * must be made on both sides.
     */
    public static final String BROADCAST_ACTION = "cn.com.gallelia.shangxia.uploadservice.broadcast.status";
    public static final String STATUS = "status";
    public static final int STATUS_IN_PROGRESS = 1;
    public static final int STATUS_COMPLETED = 2;
    public static final int STATUS_ERROR = 3;
    public static final String UPLOAD_ID = "id";
    public static final String PROGRESS = "progress";
    public static final String ERROR_EXCEPTION = "errorException";
    public static final String SERVER_RESPONSE_CODE = "serverResponseCode";
    public static final String SERVER_RESPONSE_MESSAGE = "serverResponseMessage";
    private static final String EXTRA_REQUEST = "request";

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void startUpload(UploadRequest request) {
        Intent intent = new Intent(request.getContext(), UploadService.class);
        intent.putExtra(EXTRA_REQUEST, request);
        request.getContext().startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Each start gets its own thread, so uploads can overlap; stopSelf(startId) stops the
        // service only once the latest start has finished.
        final UploadRequest request = (UploadRequest) intent.getSerializableExtra(EXTRA_REQUEST);
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(request);
                stopSelf(startId);
            }
        }).start();
        // START_NOT_STICKY: if the process is killed, the service is not restarted and the upload
        // is not retried.
        return START_NOT_STICKY;
    }

    private void upload(UploadRequest request) {
        String id = request.getUploadId();
        String boundary = "----UploadService" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            // First pass: build the text fields and each file's part header, and add up every byte
            // the body will hold.
            List<byte[]> heads = new ArrayList<>();
            long total = 0;
            ByteArrayOutputStream fields = new ByteArrayOutputStream();
            for (String[] p : request.parameters) {
                fields.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
                        + "\"\r\n\r\n" + p[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            total += fields.size();
            for (String[] f : request.files) {
                byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[1]
                        + "\"; filename=\"" + f[2] + "\"\r\nContent-Type: " + f[3] + "\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8);
                heads.add(head);
                // A file part counts its header, the file's size on disk and the CRLF written
                // after it; a 100-byte header and a 1000-byte file add 1102.
                total += head.length + new File(f[0]).length() + 2;
            }
            byte[] end = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
            total += end.length;

            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // The bytes written below must add up to total exactly, so both passes have to build
            // the same parts.
            conn.setFixedLengthStreamingMode(total);
            OutputStream out = conn.getOutputStream();
            long sent = 0;
            int lastPercent = -1;
            out.write(fields.toByteArray());
            sent += fields.size();
            for (int i = 0; i < request.files.size(); i++) {
                out.write(heads.get(i));
                sent += heads.get(i).length;
                InputStream in = new FileInputStream(request.files.get(i)[0]);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        sent += n;
                        // A percent is reported only when it changes; sent 51 of total 100 gives
                        // 51. Fields and headers count toward sent but report nothing until file
                        // bytes flow.
                        int percent = (int) (sent * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            report(id, STATUS_IN_PROGRESS, percent, 0, null, null);
                        }
                    }
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(end);
            out.close();
            // A last 100 goes out after the body closes, which also covers a request with no
            // files, where the loop reports nothing.
            report(id, STATUS_IN_PROGRESS, 100, 0, null, null);

            int code = conn.getResponseCode();
            // Codes of 400 and up are read from the error stream; either way the reply ends as
            // COMPLETED with its code, not as ERROR.
            InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (body != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = body.read(buf)) != -1) {
                    reply.write(buf, 0, n);
                }
                body.close();
            }
            report(id, STATUS_COMPLETED, 0, code, reply.toString("UTF-8"), null);
        } catch (IOException e) {
            // Only IOExceptions, among them a malformed URL or a missing file, become ERROR.
            report(id, STATUS_ERROR, 0, 0, null, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Broadcasts from the main thread, where the receivers run. */
    private void report(String id, int status, int progress, int code, String message, Exception error) {
        final Intent intent = new Intent(BROADCAST_ACTION);
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(getPackageName());
        intent.putExtra(UPLOAD_ID, id);
        intent.putExtra(STATUS, status);
        intent.putExtra(PROGRESS, progress);
        intent.putExtra(SERVER_RESPONSE_CODE, code);
        intent.putExtra(SERVER_RESPONSE_MESSAGE, message);
        intent.putExtra(ERROR_EXCEPTION, error);
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(intent);
            }
        });
    }
}
