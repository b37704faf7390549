/*
 * A data type with no fields, only an empty public constructor.
 */
package dranelio.services.pro.job.detail;

public class BaseDetailData {
    public BaseDetailData() {
    }
}
