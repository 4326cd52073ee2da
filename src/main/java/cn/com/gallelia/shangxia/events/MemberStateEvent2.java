/*
 * An empty type that differs from MemberStateEvent only by type.
 */
package cn.com.gallelia.shangxia.events;

public class MemberStateEvent2 {
}
