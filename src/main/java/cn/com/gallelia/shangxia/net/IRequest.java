package cn.com.gallelia.shangxia.net;

import java.util.Map;

/**
 * What a request to the backend is: its URL, method, fields, headers and the class its JSON reply
 * is read into.
 */
public interface IRequest {

    String getUrl();

    int getMethod();

    Map<String, String> getParams();

    Map<String, Object> getObjectParams();

    Map<String, String> getHeaders();

    Class getResponseClazz();
}
