/*
 * Turns UploadService status broadcasts into three callbacks for a subclass: progress, error and
 * completion, each tagged with the upload's id. register must be paired with unregister on the
 * same context; between them every broadcast with the service's action reaches onReceive.
 */
package cn.com.gallelia.shangxia.utils.imageupload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hears what UploadService reports about the uploads: progress, failure and the server's reply.
 */
public abstract class AbstractUploadServiceReceiver extends BroadcastReceiver {

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(UploadService.BROADCAST_ACTION));
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String uploadId = intent.getStringExtra(UploadService.UPLOAD_ID);
        // A missing status reads as 0, which matches no case, so the broadcast is dropped.
        switch (intent.getIntExtra(UploadService.STATUS, 0)) {
            case UploadService.STATUS_IN_PROGRESS:
                onProgress(uploadId, intent.getIntExtra(UploadService.PROGRESS, 0));
                break;
            case UploadService.STATUS_ERROR:
                // The exception arrives as a Serializable extra and is cast back to Exception
                // here.
                onError(uploadId, (Exception) intent.getSerializableExtra(UploadService.ERROR_EXCEPTION));
                break;
            case UploadService.STATUS_COMPLETED:
                onCompleted(uploadId, intent.getIntExtra(UploadService.SERVER_RESPONSE_CODE, 0),
                        intent.getStringExtra(UploadService.SERVER_RESPONSE_MESSAGE));
                break;
            default:
                break;
        }
    }

    public abstract void onProgress(String uploadId, int progress);

    public abstract void onError(String uploadId, Exception exception);

    public abstract void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage);
}
