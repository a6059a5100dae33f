// Stand-in for the Bukkit API (org.bukkit.util.Vector).
package org.bukkit.util;

import org.bukkit.Location;
import org.bukkit.World;

public class Vector {
    private double x, y, z;

    public Vector(int x, int y, int z) { this((double) x, y, z); }

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public Vector setX(int x) { this.x = x; return this; }
    public Vector setY(int y) { this.y = y; return this; }
    public Vector setZ(int z) { this.z = z; return this; }
    public Vector setX(double x) { this.x = x; return this; }
    public Vector setY(double y) { this.y = y; return this; }
    public Vector setZ(double z) { this.z = z; return this; }
    public Location toLocation(World world) { return new Location(world, x, y, z); }
}
