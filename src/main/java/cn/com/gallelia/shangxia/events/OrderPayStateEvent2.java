/*
 * An empty type with no fields; only its type carries meaning.
 */
package cn.com.gallelia.shangxia.events;

public class OrderPayStateEvent2 {
}
