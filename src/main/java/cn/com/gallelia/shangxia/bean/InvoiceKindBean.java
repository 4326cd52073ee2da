package cn.com.gallelia.shangxia.bean;

/**
 * The payload of InvoiceKindResponse.
 */
public class InvoiceKindBean {
}
