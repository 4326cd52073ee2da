package cn.com.gallelia.shangxia.bean;

import java.util.List;

/**
 * The member's deposit: the amount that can be refunded and the refunds so far.
 */
public class ReturnBean {

	private double availableAmount;
	private List<DepositRefundsBean> depositRefunds;

	public double getAvailableAmount() {
		return availableAmount;
	}

	public List<DepositRefundsBean> getDepositRefunds() {
		return depositRefunds;
	}

	/**
	 * One deposit refund.
	 */
	public static class DepositRefundsBean {

		private double refundAmount;
		private String applyTime;
		private String refundStatusName;

		public double getRefundAmount() {
			return refundAmount;
		}

		public String getApplyTime() {
			return applyTime;
		}

		public String getRefundStatusName() {
			return refundStatusName;
		}
	}
}
