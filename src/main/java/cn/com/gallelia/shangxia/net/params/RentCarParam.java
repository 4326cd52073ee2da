/*
 * Carries a rent-car request, which is posted to the rentCar endpoint and parsed as
 * RentCarResponse. The caller sets car, member and parking numbers, an isBizOrder int, the
 * regardlessFranchise amount and an order source, and getParams turns them into the inherited
 * string map. regardlessFranchise is the only field in these params that also has a getter.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.RentCarResponse;

import java.util.Map;

/**
 * 立即租车接口
 */

public class RentCarParam extends AbstractParam{
    private String carNo;
    private int isBizOrder;
    private String startParkNo;
    private String parkNo;
    private String memberNo;
    /**
     * Sent through String.valueOf(double), so an unset 0 goes out as "0.0" and 12.5 as "12.5".
     */
    private double regardlessFranchise;

    private String orderSource;


    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setIsBizOrder(int isBizOrder) {
        this.isBizOrder = isBizOrder;
    }

    public void setStartParkNo(String startParkNo) {
        this.startParkNo = startParkNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setParkNo(String parkNo) {
        this.parkNo = parkNo;
    }

    public double getRegardlessFranchise() {
        return regardlessFranchise;
    }

    public void setRegardlessFranchise(double regardlessFranchise) {
        this.regardlessFranchise = regardlessFranchise;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/car/rentCar.do";
    }

    /**
     * carNo and memberNo go through String.valueOf(Object), so a null one is sent as the text
     * "null". orderSource, startParkNo and parkNo are put unconverted, so a null one stays null in
     * the map.
     */
    @Override
    public Map<String, String> getParams() {
        params.put("carNo",String.valueOf(carNo));
        params.put("memberNo",String.valueOf(memberNo));
        params.put("regardlessFranchise",String.valueOf(regardlessFranchise));
        params.put("isBizOrder",String.valueOf(isBizOrder));
        params.put("orderSource",orderSource);
        params.put("startParkNo",startParkNo);
        params.put("parkNo",parkNo);
        return params;
    }

    @Override
    public int getMethod() {
        return AbstractParam.POST;
    }

    @Override
    public Class getResponseClazz() {
        return RentCarResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
