/*
 * Adds no fields to AbstractResponse, for replies typed without a payload.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.net.AbstractResponse;

public class BaseResponse extends AbstractResponse {

}
