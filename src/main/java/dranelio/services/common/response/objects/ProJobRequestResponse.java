package dranelio.services.common.response.objects;

import dranelio.services.common.time.HCTime;

/**
 * A service request of the user as the back-end reports it. status is e.g. "open",
 * "in progress", "needs scheduling", "submitted for signoff", "user payment failure" or
 * "complete unrated".
 */
public class ProJobRequestResponse {
    private int id;
    private String status;
    private String displayName;
    private Double amount;
    private double customerCharge;
    private HCTime scheduledTime;
    private int arrivalWindowMinutes;
    private ProForJob servicePro;
    private ServiceAddress serviceAddress;

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Double getAmount() {
        return amount;
    }

    public double getCustomerCharge() {
        return customerCharge;
    }

    public HCTime getScheduledTime() {
        return scheduledTime;
    }

    public int getArrivalWindowMinutes() {
        return arrivalWindowMinutes;
    }

    public ProForJob getServicePro() {
        return servicePro;
    }

    public ServiceAddress getServiceAddress() {
        return serviceAddress;
    }
}
