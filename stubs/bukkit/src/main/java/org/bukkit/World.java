// Stand-in for the Bukkit API (org.bukkit.World): a world of the stand-in server, its changed blocks kept in blocks.txt of its folder.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class World {
    public enum Environment { NORMAL, NETHER, THE_END }

    private final String name;
    private final File folder;
    private final UUID uid;
    private final Map<String, Block> blocks = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final WorldBorder border = new WorldBorder();
    private Location spawn = new Location(this, 0, 64, 0);
    private boolean keepSpawnInMemory = true;

    public World(String name, File folder, UUID uid) {
        this.name = name;
        this.folder = folder;
        this.uid = uid;
        border.setCenter(new Location(this, 0, 0, 0));
        try {
            File file = new File(folder, "blocks.txt");
            if (file.exists()) for (String line : Files.readAllLines(file.toPath())) {
                String[] p = line.split(" ");
                getBlockAt(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])).setTypeAndData(Material.valueOf(p[3]), Byte.parseByte(p[4]));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getName() { return name; }
    public File getWorldFolder() { return folder; }
    public WorldBorder getWorldBorder() { return border; }
    public Location getSpawnLocation() { return spawn.clone(); }
    public boolean setSpawnLocation(int x, int y, int z) { spawn = new Location(this, x, y, z); return true; }
    /**
     * The flag is only stored here, whereas the game keeps or frees the spawn chunks.
     */
    public void setKeepSpawnInMemory(boolean keep) { keepSpawnInMemory = keep; }

    public List<Player> getPlayers() {
        return Bukkit.getServer().getOnlinePlayers().stream().filter(p -> p.getWorld() == this).collect(Collectors.toList());
    }

    public List<Entity> getEntities() {
        List<Entity> all = new ArrayList<>(getPlayers());
        all.addAll(entities);
        return all;
    }

    public void addEntity(Entity entity) { entities.add(entity); }
    public void removeEntity(Entity entity) { entities.remove(entity); }

    public Block getBlockAt(int x, int y, int z) {
        // Unknown positions come back as new air blocks, with no generated terrain as in a game
        // world.
        return blocks.computeIfAbsent(x + " " + y + " " + z, k -> new Block(this, x, y, z));
    }

    public void playEffect(Location location, Effect effect, int data, int radius) {
        // Only prints a line to standard output, where Bukkit shows the effect to players near the
        // location.
        System.out.println("[" + name + "] effect " + effect + " (" + data + ") at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
    }

    /** Writes the blocks that are not air to blocks.txt, as the game saves its chunks. */
    public void save() {
        try {
            Files.write(new File(folder, "blocks.txt").toPath(), blocks.values().stream().filter(b -> b.getType() != Material.AIR)
                    .map(b -> b.getX() + " " + b.getY() + " " + b.getZ() + " " + b.getType() + " " + b.getData()).collect(Collectors.toList()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
