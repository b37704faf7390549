/*
 * Fetches a single Jobs object; the call takes no arguments.
 */
package dranelio.services.pro.job.list;

import dranelio.services.common.response.objects.jobs.Jobs;

public interface ProJobsModel {
    Jobs getJobs();
}
