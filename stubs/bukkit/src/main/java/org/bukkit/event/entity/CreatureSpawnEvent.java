// Stand-in for the Bukkit API (org.bukkit.event.entity.CreatureSpawnEvent).
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public class CreatureSpawnEvent extends EntityEvent {
    public enum SpawnReason { NATURAL, SPAWNER, SPAWNER_EGG, CUSTOM }

    private final SpawnReason reason;

    public CreatureSpawnEvent(Entity entity, SpawnReason reason) {
        super(entity);
        this.reason = reason;
    }

    public Location getLocation() { return getEntity().getLocation(); }
    public SpawnReason getSpawnReason() { return reason; }
}
