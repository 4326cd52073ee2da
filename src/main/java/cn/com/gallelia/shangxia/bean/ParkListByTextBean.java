package cn.com.gallelia.shangxia.bean;

/**
 * The payload of GetParkListByTextResponse, the parks found by text.
 */
public class ParkListByTextBean {
}
