/*
 * Posts the member number to the deposit-list endpoint and reads the answer as ReturnResponse,
 * with no headers supplied.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.ReturnResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

public class ReturnParam extends AbstractParam{

    private String memberNo;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL+"/app/deposit/myDepositList.do";
    }

    /**
     * The single memberNo key is put through StringUtil.toStringValues and the inherited map is
     * returned, so repeated calls overwrite that key.
     */
    @Override
    public Map<String, String> getParams() {
        params.put("memberNo", StringUtil.toStringValues(memberNo));
        return params;
    }

    @Override
    public int getMethod() {
        return AbstractParam.POST;
    }

    @Override
    public Class getResponseClazz() {
        return ReturnResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
