/*
 * Immutable value holding one flag. equals and hashCode both compare only that flag, so two
 * instances with the same flag are equal.
 */
package saas.ott.smarttv.ui.subscription.model;

import com.google.gson.annotations.SerializedName;

public final class SubsMetadata {
    @SerializedName("newSubscriber")
    private boolean newSubscriber;

    public SubsMetadata(boolean newSubscriber) {
        this.newSubscriber = newSubscriber;
    }

    public final boolean getNewSubscriber() {
        return newSubscriber;
    }

    /** A new subscriber has no subscription on record, so the metadata tells nothing: empty. */
    public final boolean isEmpty() {
        return newSubscriber;
    }

    @Override
    public boolean equals(Object other) {
        // Identity short-circuits to true, and any other object matches only if it is a
        // SubsMetadata with the same flag. A null argument falls to false.
        if (this != other) {
            if (other instanceof SubsMetadata) {
                SubsMetadata metadata = (SubsMetadata) other;
                return this.newSubscriber == metadata.newSubscriber;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash uses only the flag, which keeps it consistent with equals.
        return Boolean.hashCode(this.newSubscriber);
    }

    @Override
    public String toString() {
        return "SubsMetadata(newSubscriber=" + this.newSubscriber + ")";
    }
}
