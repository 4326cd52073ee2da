package cn.com.gallelia.shangxia.bean;

/**
 * A comment tag of an order, the payload of GetOrderCommentResponse (a list) and
 * GetOrderCommentedResponse.
 */
public class CommentTagBean {
}
