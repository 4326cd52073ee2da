package cn.com.gallelia.shangxia.events;

/**
 * 整体押金状态改变
 */

public class OrderPayStateEvent {
}
