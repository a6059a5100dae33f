// Stand-in for the Bukkit API (org.bukkit.event.world.WorldUnloadEvent).
package org.bukkit.event.world;

import org.bukkit.World;
import org.bukkit.event.CancellableEvent;

public class WorldUnloadEvent extends CancellableEvent {
    private final World world;

    public WorldUnloadEvent(World world) { this.world = world; }

    public World getWorld() { return world; }
}
