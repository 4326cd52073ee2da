package cn.com.gallelia.shangxia.bean;

/**
 * The payload of GetCarIllegalDetailResponse, one traffic violation in detail.
 */
public class CarIllegalDetailBean {
}
