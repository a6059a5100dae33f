// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityDamageEvent).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Damage here is fixed, unlike Bukkit's.
 */
public class EntityDamageEvent extends EntityEvent {
    private final double damage;

    public EntityDamageEvent(Entity entity, double damage) {
        super(entity);
        this.damage = damage;
    }

    public double getDamage() { return damage; }
}
