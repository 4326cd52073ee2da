/*
 * Has no fields, so only the type itself carries meaning.
 */
package cn.com.gallelia.shangxia.events;

public class MemberStateEvent {
}
