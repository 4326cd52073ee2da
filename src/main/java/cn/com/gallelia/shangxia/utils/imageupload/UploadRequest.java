package cn.com.gallelia.shangxia.utils.imageupload;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One multipart upload: its id, the URL it is posted to, the text fields and the files.
 */
public class UploadRequest implements Serializable {

    private final transient Context context;
    private final String uploadId;
    private final String url;
    final ArrayList<String[]> parameters = new ArrayList<>();
    final ArrayList<String[]> files = new ArrayList<>();

    public UploadRequest(Context context, String uploadId, String url) {
        this.context = context;
        this.uploadId = uploadId;
        this.url = url;
    }

    public void addParameter(String name, String value) {
        parameters.add(new String[]{name, value});
    }

    /** The file at path is sent as the field paramName, named fileName, of type contentType. */
    public void addFileToUpload(String path, String paramName, String fileName, String contentType) {
        files.add(new String[]{path, paramName, fileName, contentType});
    }

    Context getContext() {
        return context;
    }

    String getUploadId() {
        return uploadId;
    }

    String getUrl() {
        return url;
    }
}
