package dranelio.services.common.bucket;

/**
 * An element of a Bucket: grouped by its group key and ordered inside the group by its sort key.
 */
public interface BucketElement<T> {
    String getGroupKey();

    String getSortKey();
}
