/*
 * Posts a phone-number change for a member, carrying the new number, an ID card value and a
 * verification code. The reply is read as UpdatePhoneResponse, and no headers are supplied.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.UpdatePhoneResponse;

import java.util.Map;

public class UpdatePhoneParam extends AbstractParam{

    private String memberNo;
    private String mobilePhone;
    private String idCard;
    private String veCode;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setVeCode(String veCode) {
        this.veCode = veCode;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/member/updatePhone.do";
    }

    /**
     * All four fields go into the inherited map exactly as set, with no null or empty handling, so
     * any setter left uncalled leaves a null value under its key. Repeated calls overwrite the
     * same four keys.
     */
    @Override
    public Map<String, String> getParams() {
        params.put("memberNo",memberNo);
        params.put("mobilePhone",mobilePhone);
        params.put("idCard",idCard);
        params.put("veCode",veCode);
        return params;
    }

    @Override
    public int getMethod() {
        return POST;
    }

    @Override
    public Class getResponseClazz() {
        return UpdatePhoneResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

}
