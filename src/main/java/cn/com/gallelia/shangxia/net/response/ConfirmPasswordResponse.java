/*
 * Adds nothing to AbstractResponse; the reply carries no typed payload here.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.net.AbstractResponse;

public class ConfirmPasswordResponse extends AbstractResponse {
}
