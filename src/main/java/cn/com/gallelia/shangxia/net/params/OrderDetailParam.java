package cn.com.gallelia.shangxia.net.params;

/**
 * The same getOrderDetail.do request as GetOrderDetailParam, under the name MainActivity uses.
 */
public class OrderDetailParam extends GetOrderDetailParam {
}
