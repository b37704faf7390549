/*
 * Groups the pre-work, post-work and estimate-approval sign-offs that are returned together. Each
 * one starts null and gets no default, so callers must check for null before reading an amount.
 */
package dranelio.services.common.response.objects.jobs;

import dranelio.services.common.response.objects.AbstractResponseObject;

public class SignOffsResponse extends AbstractResponseObject{
	private SignOff preworkSignoff;
	private SignOff postworkSignoff;
	private SignOff approveEstimateSignoff;

	public SignOff getPreworkSignoff() {
		return preworkSignoff;
	}

	public void setPreworkSignoff(SignOff preworkSignoff) {
		this.preworkSignoff = preworkSignoff;
	}

	public SignOff getPostworkSignoff() {
		return postworkSignoff;
	}

	public void setPostworkSignoff(SignOff postworkSignoff) {
		this.postworkSignoff = postworkSignoff;
	}

	public SignOff getApproveEstimateSignoff() {
		return approveEstimateSignoff;
	}

	public void setApproveEstimateSignoff(SignOff approveEstimateSignoff) {
		this.approveEstimateSignoff = approveEstimateSignoff;
	}

	
}
