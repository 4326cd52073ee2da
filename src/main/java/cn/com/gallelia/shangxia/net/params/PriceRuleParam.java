/*
 * Requests the pricing rule for a car and a member by POST, and the reply is parsed into
 * PriceRuleResponse.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.PriceRuleResponse;

import java.util.Map;

public class PriceRuleParam extends AbstractParam{
    private String carNo;
    private String memberNo;

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL+"/app/car/getPricingRule.do";
    }

    /**
     * Unlike most params here, each key is put only when its field is non-null, so an unset carNo
     * or memberNo is left out of the request rather than sent as a placeholder. The inherited map
     * is returned directly.
     */
    @Override
    public Map<String, String> getParams() {
        if (carNo != null) {
            params.put("carNo", carNo);
        }
        if(memberNo != null) {
            params.put("memberNo", memberNo);
        }
        return params;
    }

    @Override
    public int getMethod() {
        return POST;
    }

    @Override
    public Class getResponseClazz() {
        return PriceRuleResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
