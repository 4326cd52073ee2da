/*
 * Sends one plate number by GET to getCarByPlateNo.do and names GetCarByNoResponse as the reply
 * type. setCarPlateNo has to run before getParams, which reads the field when called.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.GetCarByNoResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Looks up a car number by plate number by GET.
 */
public class GetCarByPlatNoParam extends AbstractParam {

    private String carPlateNo;

    public void setCarPlateNo(String carPlateNo) {
        this.carPlateNo = carPlateNo;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/car/getCarByPlateNo.do";
    }

    @Override
    public Map<String, String> getParams() {
        // The key is carPlateNo. Unlike most requests here, no memberNo is sent, so the lookup
        // carries the plate alone.
        params.put("carPlateNo", StringUtil.toStringValues(carPlateNo));
        return params;
    }

    @Override
    public int getMethod() {
        return GET;
    }

    @Override
    public Class getResponseClazz() {
        return GetCarByNoResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
