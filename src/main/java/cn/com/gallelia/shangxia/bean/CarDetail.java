package cn.com.gallelia.shangxia.bean;

/**
 * The payload of CarDetailResponse.
 */
public class CarDetail {
}
