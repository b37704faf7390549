/*
 * Rebuilds the job detail list for a scheduled job: it clears the list, then adds hero, contact,
 * service address, schedule, job detail and pro profile sections in that order.
 */
package dranelio.consumer.job.sections;

import dranelio.consumer.job.JobDetailConsumerActivity;
import dranelio.services.common.response.objects.ProJobRequestResponse;

public class JobDetailConsumerViewHelperJobStateScheduled {

    public static void createView( final JobDetailConsumerActivity activity, final ProJobRequestResponse job) {
        // Clearing first means repeated calls replace the list instead of adding sections after an
        // earlier render.
        activity.removeAllViewsFromScrollableList();
        //pro hero section
        JobDetailSectionBuilder.addProHeroFragment(activity, job);
        //contact section
        JobDetailSectionBuilder.addContactSection(activity, job);
        //service address section
        JobDetailSectionBuilder.addServiceAddressSection(activity, job);
        //schedule section
        JobDetailSectionBuilder.addScheduleSection(activity, job);
        //jobdetail section
        JobDetailSectionBuilder.addJobDetailSection(activity, job);
        //pro profile section
        JobDetailSectionBuilder.addProProfileSection(activity, job);
    }


}
