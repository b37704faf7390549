package dranelio.services.common.response.objects;

/**
 * The pro shown on the booking info screen: the same pro as ProForJob, under the name BookingInfo uses.
 */
public class Pro extends ProForJob {
}
