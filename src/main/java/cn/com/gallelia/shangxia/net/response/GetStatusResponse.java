/*
 * Adds a data field of one Status to AbstractResponse. Status holds two int codes behind getters
 * only, so a fresh Status reads 0 for both.
 */
package cn.com.gallelia.shangxia.net.response;

import cn.com.gallelia.shangxia.net.AbstractResponse;

/**
 * One Status with the member's censor and deposit status.
 */
public class GetStatusResponse extends AbstractResponse {

	private Status data;

	public Status getData() {
		return data;
	}

	public void setData(Status data) {
		this.data = data;
	}

	public static class Status {

		private int censorStatus;
		private int depositStatus;

		public int getCensorStatus() {
			return censorStatus;
		}

		public int getDepositStatus() {
			return depositStatus;
		}
	}
}
