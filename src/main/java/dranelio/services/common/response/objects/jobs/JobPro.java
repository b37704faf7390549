package dranelio.services.common.response.objects.jobs;

/**
 * A pro assigned to a job.
 */
public class JobPro {
    private int id;
    private String fullName;

    public int getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }
}
