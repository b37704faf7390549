/*
 * Rebuilds the job detail list after a payment failure. The clickable approval row comes right
 * after the hero, followed by contact, address, schedule, job detail and pro profile sections,
 * once the list has been cleared.
 */
package dranelio.consumer.job.sections;

import dranelio.consumer.job.JobDetailConsumerActivity;
import dranelio.services.common.response.objects.ProJobRequestResponse;

public class JobDetailConsumerViewHelperJobStatePaymentFailure {

    public static void createView( final JobDetailConsumerActivity activity, final ProJobRequestResponse job) {
        // Clearing first means repeated calls replace the list instead of adding sections after an
        // earlier render.
        activity.removeAllViewsFromScrollableList();
        //pro hero section
        JobDetailSectionBuilder.addProHeroFragment(activity, job);
        //approve section
        JobDetailSectionBuilder.addApproveSection(activity, job);
        //Contact section
        JobDetailSectionBuilder.addContactSection(activity, job);
        //Service address section
        JobDetailSectionBuilder.addServiceAddressSection(activity, job);
        //schedule section
        JobDetailSectionBuilder.addScheduleSection(activity, job);
        //job detail section
        JobDetailSectionBuilder.addJobDetailSection(activity, job);
        //pro profile section
        JobDetailSectionBuilder.addProProfileSection(activity, job);
    }


}
