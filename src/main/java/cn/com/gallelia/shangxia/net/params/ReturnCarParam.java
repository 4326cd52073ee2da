/*
 * Posts a return-car request with an order number and the car's position, and the reply is parsed
 * as ReturnCarResponse. Its data travels in the inherited object map rather than the string map,
 * which getParams leaves null.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.ReturnCarResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

public class ReturnCarParam extends AbstractParam{

    private String orderNo;
    private int carPosition;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setCarPosition(int carPosition) {
        this.carPosition = carPosition;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/car/returnCar.do";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * orderNo is stored as text via StringUtil.toStringValues, while carPosition stays a boxed int
     * that a string map could not hold. The result is whatever the superclass getObjectParams
     * returns after these puts.
     */
    @Override
    public Map<String, Object> getObjectParams() {
        objectParams.put("orderNo",StringUtil.toStringValues(orderNo));
        objectParams.put("carPosition",carPosition);
        return super.getObjectParams();
    }

    @Override
    public int getMethod() {
        return POST;
    }

    @Override
    public Class getResponseClazz() {
        return ReturnCarResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

}
