/*
 * Posts a member number and a type string to the trigger-event endpoint, and the reply is parsed
 * as TriggerResponse. It sends its data through the inherited object map, so getParams and
 * getHeaders both return null.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.TriggerResponse;

import java.util.Map;

public class TriggerParam extends AbstractParam{

    private String memberNo;
    private String type;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getMethod() {
        return POST;
    }

    @Override
    public Class getResponseClazz() {
        return TriggerResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Each field is copied when non-null and replaced by an empty string otherwise, so both keys
     * are always present. For example, with only memberNo set, the map ends with type="". The
     * inherited map is returned directly.
     */
    @Override
    public Map<String, Object> getObjectParams() {
        if (memberNo != null) {
            objectParams.put("memberNo",memberNo);
        } else {
            objectParams.put("memberNo", "");
        }

        if (type != null) {
            objectParams.put("type",type);
        } else {
            objectParams.put("type", "");
        }

        return objectParams;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL+"/app/member/getTriggerEvent.do";
    }



}
