package cn.com.gallelia.shangxia.bean;

/**
 * The payload of ChangeCouponResponse, the reply to exchanging a coupon code.
 */
public class ChangeCouponBean {
}
