package cn.com.gallelia.shangxia.bean;

import java.util.List;

/**
 * The member's identity check: state (0 to 3), whether another paper is needed and
 * which, the reason of a refusal and the credit score. The lower-case name is the one
 * the callers import. cencorMemo is spelled as the callers have it.
 */
public class searchMemberCensor {

	private int censorStatus;
	private String cencorMemo;
	private int isPapers;
	private List<PapersVo> papers;
	private String creditScore;

	public int getCensorStatus() {
		return censorStatus;
	}

	public String getCencorMemo() {
		return cencorMemo;
	}

	public int getIsPapers() {
		return isPapers;
	}

	public List<PapersVo> getPapers() {
		return papers;
	}

	public String getCreditScore() {
		return creditScore;
	}

	/**
	 * A kind of paper the member may upload.
	 */
	public static class PapersVo {

		private String paperName;

		public String getPaperName() {
			return paperName;
		}
	}
}
