package dranelio.services.common.response.objects;

/**
 * Reply whose contents are not read; only its errors count.
 */
public class User extends AbstractResponseObject {
}
