/*
 * Posts an ID card number to checkIdCard.do. The number travels in the form body, and the reply is
 * read into CheckIdResponse.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.CheckIdResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Posts an ID card number to checkIdCard.do.
 */
public class CheckIdParam extends AbstractParam {

    private String idCardNo;

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/member/checkIdCard.do";
    }

    @Override
    public Map<String, String> getParams() {
        // Sending the number by POST keeps it out of the URL query string that a GET would build.
        params.put("idCardNo", StringUtil.toStringValues(idCardNo));
        return params;
    }

    @Override
    public int getMethod() {
        // The method choice decides whether getUrl appends params or the body carries them.
        return POST;
    }

    @Override
    public Class getResponseClazz() {
        return CheckIdResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
