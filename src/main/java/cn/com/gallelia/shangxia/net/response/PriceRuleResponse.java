package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.bean.PriceRuleBean;
import cn.com.gallelia.shangxia.net.AbstractResponse;

/**
 * The car asked for and its pricing rule.
 */
public class PriceRuleResponse extends AbstractResponse {

	private PriceRuleBean data;

	public PriceRuleBean getData() {
		return data;
	}

	public void setData(PriceRuleBean data) {
		this.data = data;
	}
}
