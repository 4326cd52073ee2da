/*
 * Checks CarDoorParam without any network: getUrl joins MyApplication.BASE_URL to the path given
 * to setUr, and getParams leaves orderNo out unless it was set.
 */
package cn.com.gallelia.shangxia.net.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.com.gallelia.shangxia.globle.MyApplication;

import java.util.Map;

import org.junit.Test;

/** A door command goes to the path the app config named, with the order only when there is one. */
public class CarDoorParamTest {

    @Test
    public void sendsToTheConfiguredPathAndTheOrderOnlyWhenSet() {
        // Nothing is sent, so any URL works, but the static value is set here so the expected URL
        // is known.
        MyApplication.BASE_URL = "http://127.0.0.1:1";
        CarDoorParam lock = new CarDoorParam();
        lock.setUr("/app/car/lockCarDoor.do");
        lock.setMemberNo("M1");
        lock.setDeviceSn("SN1");
        assertEquals("http://127.0.0.1:1/app/car/lockCarDoor.do", lock.getUrl());
        assertFalse(lock.getParams().containsKey("orderNo"));

        CarDoorParam unlock = new CarDoorParam();
        unlock.setUr("/app/car/unLockCarDoor.do");
        unlock.setOrderNo("O1");
        Map<String, String> params = unlock.getParams();
        assertEquals("O1", params.get("orderNo"));
        // memberNo was never set on unlock, yet it is expected as an empty string rather than left
        // out, unlike orderNo.
        assertEquals("", params.get("memberNo"));
    }
}
