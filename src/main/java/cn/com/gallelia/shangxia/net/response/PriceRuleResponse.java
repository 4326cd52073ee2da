package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.net.AbstractResponse;

/**
 * Has no payload field; only AbstractResponse's fields are read.
 */
public class PriceRuleResponse extends AbstractResponse {
}
