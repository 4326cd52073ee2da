package cn.com.gallelia.shangxia.bean;

/**
 * The payload of CheckIdResponse.
 */
public class CheckIdBean {
}
