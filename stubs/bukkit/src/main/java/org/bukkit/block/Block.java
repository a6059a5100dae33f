// Stand-in for the Bukkit API (org.bukkit.block.Block).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private byte data;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Location getLocation() { return new Location(world, x, y, z); }
    public Material getType() { return type; }
    public int getTypeId() { return type.getId(); }
    public byte getData() { return data; }
    public void setType(Material type) { setTypeAndData(type, (byte) 0); }

    public void setTypeAndData(Material type, byte data) {
        this.type = type;
        this.data = data;
        // Each change rewrites blocks.txt at once, where the game writes blocks only when chunks
        // are saved.
        world.save();
    }
}
