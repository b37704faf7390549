/*
 * Holds the amount of one sign-off as a double, which is zero until set.
 */
package dranelio.services.common.response.objects.jobs;

import dranelio.services.common.response.objects.AbstractResponseObject;

public class SignOff extends AbstractResponseObject{
	private double signoffAmount;

	public double getSignoffAmount() {
		return signoffAmount;
	}

	public void setSignoffAmount(double signoffAmount) {
		this.signoffAmount = signoffAmount;
	}
}
