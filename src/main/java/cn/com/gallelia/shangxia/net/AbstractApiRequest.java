/*
 * Adapts an IRequest to Volley so that every backend call goes through one request type. The
 * constructor reads the method and URL once, and for a GET that URL already carries the query
 * string built by AbstractParam.getUrl. Volley then asks this object for headers and body. It
 * parses the raw reply on its network side and hands the typed result to deliverResponse.
 * Failures, whether from the network or from parsing, reach the MyResponseErrorListener passed in.
 */
package cn.com.gallelia.shangxia.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley request built from an IRequest: POST sends the params as a form body (the object params
 * when params is null), and the JSON reply is read by Gson into the request's response class.
 */
public class AbstractApiRequest<T> extends Request<T> {

    /**
     * One shared Gson instance serves every request, since Gson is thread-safe once built.
     */
    private static final Gson GSON = new Gson();

    private final IRequest request;
    private final Response.Listener<T> listener;

    public AbstractApiRequest(IRequest request, Response.Listener<T> listener, MyResponseErrorListener errorListener) {
        // request.getUrl() is called here only once, so fields set on the IRequest after
        // construction do not change the URL of a GET.
        super(request.getMethod(), request.getUrl(), errorListener);
        this.request = request;
        this.listener = listener;
        // Replies are never stored in Volley's disk cache, so every call reaches the server.
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        if (request.getParams() != null) {
            for (Map.Entry<String, String> e : request.getParams().entrySet()) {
                // Null values are dropped here, so they never reach the form encoder.
                if (e.getValue() != null) {
                    params.put(e.getKey(), e.getValue());
                }
            }
        }
        return params;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Object params are used only when getParams() returns null. Every AbstractParam subclass
        // shown returns a map, so they all take the super.getBody() path, which form-encodes
        // getParams().
        if (request.getParams() != null || request.getObjectParams() == null) {
            return super.getBody();
        }
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : request.getObjectParams().entrySet()) {
                if (e.getValue() != null) {
                    // The separator goes before every pair but the first, so no leading or
                    // trailing ampersand appears.
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    // Example: {a=1, b=null, c="x y"} gives "a=1&c=x+y", because URLEncoder turns
                    // a space into a plus sign and null values are skipped.
                    body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
            }
            return body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = request.getHeaders();
        // A null from the IRequest is replaced with an empty map, so the HTTP stack always has a
        // map to read.
        return headers == null ? Collections.<String, String>emptyMap() : headers;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with UTF-8 used when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // Because of erasure this cast is unchecked. If getResponseClazz() does not match T,
            // the ClassCastException surfaces later, in the listener.
            T result = (T) GSON.fromJson(json, request.getResponseClazz());
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure, including malformed JSON, becomes a ParseError that goes to the error
            // listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // With a null listener the parsed reply is silently dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
