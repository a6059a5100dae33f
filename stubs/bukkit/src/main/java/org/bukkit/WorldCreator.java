// Stand-in for the Bukkit API (org.bukkit.WorldCreator).
package org.bukkit;

public class WorldCreator {
    private final String name;
    private World.Environment environment = World.Environment.NORMAL;
    private WorldType type = WorldType.NORMAL;
    private boolean structures = true;

    public WorldCreator(String name) { this.name = name; }

    public String name() { return name; }
    public WorldCreator environment(World.Environment environment) { this.environment = environment; return this; }
    public World.Environment environment() { return environment; }
    public WorldCreator type(WorldType type) { this.type = type; return this; }
    public WorldType type() { return type; }
    /**
     * Stores the flag without a getter, unlike Bukkit's generateStructures(), which reads it back.
     */
    public WorldCreator generateStructures(boolean structures) { this.structures = structures; return this; }
    public World createWorld() { return Bukkit.createWorld(this); }
}
