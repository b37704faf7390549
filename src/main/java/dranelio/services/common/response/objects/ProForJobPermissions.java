/*
 * Carries two permission flags for chatting and for calling and texting, both true by default,
 * with equals and hashCode based on exactly those two flags.
 */
package dranelio.services.common.response.objects;

import java.io.Serializable;

public class ProForJobPermissions extends AbstractResponseObject implements Serializable {
    private boolean canChatWithCustomers = true;
    private boolean canCallAndTextWithCustomers = true;

    public boolean isCanChatWithCustomers() {
        return canChatWithCustomers;
    }

    public void setCanChatWithCustomers(boolean canChatWithCustomers) {
        this.canChatWithCustomers = canChatWithCustomers;
    }

    public boolean isCanCallAndTextWithCustomers() {
        return canCallAndTextWithCustomers;
    }

    public void setCanCallAndTextWithCustomers(boolean canCallAndTextWithCustomers) {
        this.canCallAndTextWithCustomers = canCallAndTextWithCustomers;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // ProForJobPermissions.
        if (o == null || getClass() != o.getClass()) return false;

        ProForJobPermissions that = (ProForJobPermissions) o;

        if (canChatWithCustomers != that.canChatWithCustomers) return false;
        return canCallAndTextWithCustomers == that.canCallAndTextWithCustomers;
    }

    @Override
    public int hashCode() {
        // Each flag maps to 0 or 1: chat true and call false gives 31, both true gives 32, and
        // both false gives 0, so all four states hash to different values.
        int result = (canChatWithCustomers ? 1 : 0);
        result = 31 * result + (canCallAndTextWithCustomers ? 1 : 0);
        return result;
    }
}
