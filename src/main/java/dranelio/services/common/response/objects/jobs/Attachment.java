/*
 * A job attachment type with no fields or methods of its own.
 */
package dranelio.services.common.response.objects.jobs;

public class Attachment {
}
