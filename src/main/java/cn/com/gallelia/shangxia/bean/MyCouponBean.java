package cn.com.gallelia.shangxia.bean;

/**
 * A coupon of the member, one of GetCouponListResponse's list.
 */
public class MyCouponBean {
}
