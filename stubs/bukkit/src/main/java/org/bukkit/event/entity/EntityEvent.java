// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityEvent).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.CancellableEvent;

/**
 * Unlike Bukkit's, this EntityEvent is cancellable.
 */
public abstract class EntityEvent extends CancellableEvent {
    private final Entity entity;

    protected EntityEvent(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return entity; }
}
