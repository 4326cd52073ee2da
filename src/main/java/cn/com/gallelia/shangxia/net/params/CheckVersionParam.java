/*
 * Sends the app's versionCode with a GET to checkVersion.do. The value goes into the params map,
 * getUrl appends it as a query parameter, and the reply is parsed into CheckVersionResponse.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.CheckVersionResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Asks by GET whether a newer version of the app than versionCode is out.
 */
public class CheckVersionParam extends AbstractParam {

    /**
     * The int field is sent as its zero default unless setVersionCode is called.
     */
    private int versionCode;

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/config/checkVersion.do";
    }

    @Override
    public Map<String, String> getParams() {
        // Unlike the other int fields in these params, this one goes through
        // StringUtil.toStringValues, not String.valueOf.
        params.put("versionCode", StringUtil.toStringValues(versionCode));
        return params;
    }

    @Override
    public int getMethod() {
        // With GET the URL, for example checkVersion.do?versionCode=12, is fixed when the request
        // object is built.
        return GET;
    }

    @Override
    public Class getResponseClazz() {
        return CheckVersionResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
