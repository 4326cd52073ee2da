package cn.com.gallelia.shangxia.net;

import android.net.Uri;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of every *Param: subclasses put their fields into params (or objectParams) and name the URL,
 * method and reply class. A GET sends its params in the URL.
 */
public abstract class AbstractParam implements IRequest {

    public static final int GET = Request.Method.GET;
    public static final int POST = Request.Method.POST;

    protected Map<String, String> params = new HashMap<>();
    protected Map<String, String> headers = new HashMap<>();
    protected Map<String, Object> objectParams = new HashMap<>();

    protected abstract String getRestUrl();

    @Override
    public Map<String, Object> getObjectParams() {
        return objectParams;
    }

    @Override
    public String getUrl() {
        String url = getRestUrl();
        Map<String, String> p = getParams();
        if (getMethod() != GET || p == null || p.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getValue() != null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }
}
