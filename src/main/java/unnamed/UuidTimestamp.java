/*
 * Mutable pair of a UUID and a cn value, both set in the constructor and publicly reassignable.
 */
package unnamed;

import com.appdynamics.eumagent.runtime.private_.cn;

import java.util.UUID;

public final class UuidTimestamp {
    public UUID uuid;
    public cn timestamp;

    public UuidTimestamp(UUID uuid, cn timestamp) {
        this.uuid = uuid;
        this.timestamp = timestamp;
    }
}
