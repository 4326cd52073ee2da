/*
 * Carries one snapshot of car state as eleven fields and posts them as form fields. Numeric fields
 * become text through String.valueOf, and string fields through StringUtil.toStringValues. The
 * reply is parsed into CarStatusResponse, the same type CarStatusParam reads.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.CarStatusResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Reports the car state read over Bluetooth to blueToothControl.do.
 */
public class BlueToothControlParam extends AbstractParam {

    /**
     * The numeric fields are primitives, so a field whose setter was never called is still sent,
     * as its default zero.
     */
    private double auxBatteryVoltage;
    private int carDoorStatus;
    private String carPlateNo;
    private int carStatus;
    private String deviceNo;
    private double latitude;
    private double longitude;
    private double mileage;
    private int networkSignalValue;
    private String nowDate;
    private double speed;

    public void setAuxBatteryVoltage(double auxBatteryVoltage) {
        this.auxBatteryVoltage = auxBatteryVoltage;
    }

    public void setCarDoorStatus(int carDoorStatus) {
        this.carDoorStatus = carDoorStatus;
    }

    public void setCarPlateNo(String carPlateNo) {
        this.carPlateNo = carPlateNo;
    }

    public void setCarStatus(int carStatus) {
        this.carStatus = carStatus;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public void setNetworkSignalValue(int networkSignalValue) {
        this.networkSignalValue = networkSignalValue;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/car/blueToothControl.do";
    }

    @Override
    public Map<String, String> getParams() {
        // String.valueOf on a double always yields a decimal form: 12.5 gives "12.5", and an unset
        // value gives "0.0".
        params.put("auxBatteryVoltage", String.valueOf(auxBatteryVoltage));
        // An int field gives plain digits, so an unset carDoorStatus is sent as "0".
        params.put("carDoorStatus", String.valueOf(carDoorStatus));
        // Only the three String fields could be null; they go through StringUtil.toStringValues,
        // unlike the primitives.
        params.put("carPlateNo", StringUtil.toStringValues(carPlateNo));
        params.put("carStatus", String.valueOf(carStatus));
        params.put("deviceNo", StringUtil.toStringValues(deviceNo));
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("mileage", String.valueOf(mileage));
        params.put("networkSignalValue", String.valueOf(networkSignalValue));
        params.put("nowDate", StringUtil.toStringValues(nowDate));
        params.put("speed", String.valueOf(speed));
        // All eleven keys are written on every call, so the body always holds the same key set.
        return params;
    }

    @Override
    public int getMethod() {
        return POST;
    }

    @Override
    public Class getResponseClazz() {
        // The reply shares CarStatusResponse with the carStatus.do query, so one parser serves
        // both calls.
        return CarStatusResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
