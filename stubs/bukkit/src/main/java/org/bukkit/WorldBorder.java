// Stand-in for the Bukkit API (org.bukkit.WorldBorder).
package org.bukkit;

public class WorldBorder {
    private Location center;
    private double size = 6.0E7;

    public Location getCenter() { return center; }
    public void setCenter(Location center) { this.center = center; }
    public double getSize() { return size; }
    public void setSize(double size) { this.size = size; }
}
