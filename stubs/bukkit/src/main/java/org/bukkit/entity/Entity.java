// Stand-in for the Bukkit API (org.bukkit.entity.Entity).
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final UUID uuid;
    private final String type;
    protected Location location;

    public Entity(UUID uuid, String type, Location location) {
        this.uuid = uuid;
        this.type = type;
        this.location = location;
    }

    public UUID getUniqueId() { return uuid; }
    /**
     * The type is a String here, while Bukkit gives an EntityType.
     */
    public String getType() { return type; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }

    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    /** Stand-in only: places the entity without the game's events, as the server does when a player joins. */
    public void place(Location at) { location = at.clone(); }

    public void remove() { location.getWorld().removeEntity(this); }
}
