// Stand-in for a Minecraft server (CraftBukkit): keeps worlds, players and plugins in memory, loads every plugin.yml
// that its class loader sees (the plugin jars it is given, or the classpath in tests), fires the game's events where
// the game would, and prints everything that a player or the console is sent with the receiver's name.
package standin;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.world.WorldUnloadEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server {
    private final File dir;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<String> consoleReceived = new ArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override public void sendMessage(String message) { consoleReceived.add(print("console", message)); }
        @Override public boolean hasPermission(String permission) { return true; }
        @Override public boolean isOp() { return true; }
        @Override public String getName() { return "CONSOLE"; }
    };

    private StandInServer(File dir) { this.dir = dir; }

    /** Starts a server in the folder dir (worlds, plugins/&lt;name&gt; data folders, usercache.yml) with the plugins of the jars. */
    public static StandInServer start(File dir, List<File> jars) throws IOException {
        Logger root = Logger.getLogger("");
        for (Handler h : root.getHandlers()) root.removeHandler(h);
        root.addHandler(new Handler() {
            @Override public void publish(LogRecord r) {
                System.out.println("[" + r.getLevel() + "] [" + r.getLoggerName() + "] " + r.getMessage() + (r.getThrown() == null ? "" : ": " + r.getThrown()));
            }
            @Override public void flush() {}
            @Override public void close() {}
        });
        StandInServer server = new StandInServer(dir);
        Bukkit.setServer(server);
        dir.mkdirs();
        // Only the world named world is made at start; CraftBukkit also loads world_nether and
        // world_the_end by default.
        server.createWorld(new WorldCreator("world"));
        YamlConfiguration cache = YamlConfiguration.loadConfiguration(new File(dir, "usercache.yml"));
        for (String id : cache.getKeys(false)) {
            World world = server.getWorld(String.valueOf(cache.get(id + ".world")));
            Location at = world == null ? server.getWorld("world").getSpawnLocation()
                    : new Location(world, (Double) cache.get(id + ".x"), (Double) cache.get(id + ".y"), (Double) cache.get(id + ".z"));
            Player p = new Player(UUID.fromString(id), (String) cache.get(id + ".name"), at, true);
            p.setOp(Boolean.TRUE.equals(cache.get(id + ".op")));
            server.players.put(p.getUniqueId(), p);
        }
        URL[] urls = new URL[jars.size()];
        for (int i = 0; i < urls.length; i++) urls[i] = jars.get(i).toURI().toURL();
        ClassLoader loader = jars.isEmpty() ? Thread.currentThread().getContextClassLoader() : new URLClassLoader(urls, StandInServer.class.getClassLoader());
        server.loadPlugins(loader);
        return server;
    }

    private void loadPlugins(ClassLoader loader) throws IOException {
        Map<PluginDescriptionFile, URL> pending = new LinkedHashMap<>();
        // Plugins are every plugin.yml on this one class loader; CraftBukkit loads each jar in the
        // plugins folder with a loader of its own.
        for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
            try (var in = url.openStream()) {
                pending.put(new PluginDescriptionFile(new String(in.readAllBytes(), StandardCharsets.UTF_8)), url);
            }
        }
        boolean progress = true;
        while (progress) {
            progress = false;
            for (PluginDescriptionFile d : new ArrayList<>(pending.keySet())) {
                // Only depend orders loading here; Bukkit also honours softdepend and loadbefore,
                // and calls onLoad on every plugin before enabling any.
                if (!d.getDepend().stream().allMatch(n -> plugins.stream().anyMatch(p -> p.getName().equals(n)))) continue;
                enable(loader, d, pending.remove(d));
                progress = true;
            }
        }
        pending.keySet().forEach(d -> Logger.getLogger("Server").severe("Could not load " + d.getName() + ": unknown dependency " + d.getDepend()));
    }

    private void enable(ClassLoader loader, PluginDescriptionFile d, URL url) {
        JavaPlugin plugin;
        try {
            plugin = (JavaPlugin) loader.loadClass(d.getMain()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Logger.getLogger("Server").log(Level.SEVERE, "Could not load " + d.getName(), e);
            return;
        }
        plugin.init(this, d, new File(dir, "plugins/" + d.getName()), url);
        plugins.add(plugin);
        plugin.getLogger().info("Enabling " + d.getName() + " v" + d.getVersion());
        try {
            plugin.onEnable();
        } catch (RuntimeException | LinkageError e) {
            plugin.getLogger().log(Level.SEVERE, "Error occurred while enabling " + d.getName(), e);
            e.printStackTrace(System.out);
            disable(plugin);
        }
    }

    private void disable(JavaPlugin plugin) {
        plugins.remove(plugin);
        scheduler.cancelTasks(plugin);
        pluginManager.unregisterAll(plugin);
    }

    /** Disables the plugins (last enabled first), saves the worlds and remembers the players. */
    public void stop() throws IOException {
        List<JavaPlugin> enabled = new ArrayList<>(plugins);
        Collections.reverse(enabled);
        for (JavaPlugin plugin : enabled) {
            plugin.getLogger().info("Disabling " + plugin.getName());
            try {
                plugin.onDisable();
            } catch (RuntimeException e) {
                plugin.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
            }
            disable(plugin);
        }
        YamlConfiguration cache = new YamlConfiguration();
        for (Player p : players.values()) {
            p.setOnline(false);
            String id = p.getUniqueId().toString();
            cache.set(id + ".name", p.getName());
            cache.set(id + ".op", p.isOp());
            cache.set(id + ".world", p.getWorld().getName());
            cache.set(id + ".x", p.getLocation().getX());
            cache.set(id + ".y", p.getLocation().getY());
            cache.set(id + ".z", p.getLocation().getZ());
        }
        cache.save(new File(dir, "usercache.yml"));
        worlds.values().forEach(World::save);
    }

    // ---- players ----

    public static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Player join(String name) {
        // Only PlayerJoinEvent fires here; the game fires AsyncPlayerPreLoginEvent and
        // PlayerLoginEvent first, and either can turn the player away.
        Player p = players.computeIfAbsent(offlineUUID(name), id -> new Player(id, name, getWorld("world").getSpawnLocation(), true));
        if (p.isOnline()) return p;
        if (!worlds.containsValue(p.getWorld())) p.place(getWorld("world").getSpawnLocation());
        p.setOnline(true);
        // The join line is printed before the event, which cannot change it; Bukkit broadcasts the
        // event's join message afterwards, and quit messages likewise.
        print("server", name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(p));
        return p;
    }

    public void quit(Player p) {
        pluginManager.callEvent(new PlayerQuitEvent(p));
        p.closeInventory();
        p.setOnline(false);
        print("server", p.getName() + " left the game");
    }

    /** The known player of that name, online or not, or null. */
    public Player player(String name) {
        return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public List<String> getConsoleReceived() { return consoleReceived; }

    // ---- what the game does on a player's action ----

    /** A click on raw slot of the player's open view: below the top inventory's size in it, else in the player's own inventory; -999 outside. */
    public void click(Player p, int rawSlot, ClickType type) {
        InventoryView view = p.getOpenInventory();
        // Every slot but -999 counts as CONTAINER, and nothing moves after an uncancelled click;
        // the game also reports QUICKBAR, ARMOR, RESULT and other slot types and moves the items.
        InventoryType.SlotType slotType = rawSlot == -999 ? InventoryType.SlotType.OUTSIDE : InventoryType.SlotType.CONTAINER;
        pluginManager.callEvent(new InventoryClickEvent(view, slotType, rawSlot, type));
    }

    public void place(Player p, int x, int y, int z) {
        Block block = p.getWorld().getBlockAt(x, y, z);
        ItemStack hand = p.getItemInHand();
        if (!hand.getType().isBlock() || hand.getType() == Material.AIR) return;
        BlockPlaceEvent event = new BlockPlaceEvent(block, p);
        pluginManager.callEvent(event);
        // The held item is not used up here, unlike a survival placement in the game.
        if (!event.isCancelled()) block.setTypeAndData(hand.getType(), (byte) hand.getDurability());
    }

    public void breakBlock(Player p, int x, int y, int z) {
        Block block = p.getWorld().getBlockAt(x, y, z);
        BlockBreakEvent event = new BlockBreakEvent(block, p);
        pluginManager.callEvent(event);
        // The block leaves no drops here, unlike a survival break in the game.
        if (!event.isCancelled()) block.setType(Material.AIR);
    }

    public void leftClick(Player p, int x, int y, int z) {
        pluginManager.callEvent(new PlayerInteractEvent(p, Action.LEFT_CLICK_BLOCK, p.getWorld().getBlockAt(x, y, z)));
    }

    public void damage(Player p, double amount) {
        EntityDamageEvent event = new EntityDamageEvent(p, amount);
        pluginManager.callEvent(event);
        // Health stops at 0 with nothing more here; in the game a player at 0 health dies and
        // PlayerDeathEvent fires.
        if (!event.isCancelled()) p.setHealth(Math.max(0, p.getHealth() - amount));
    }

    public void hunger(Player p, int level) {
        FoodLevelChangeEvent event = new FoodLevelChangeEvent(p, level);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) p.setFoodLevel(event.getFoodLevel());
    }

    public Entity spawn(World world, String type, CreatureSpawnEvent.SpawnReason reason) {
        // The entity joins the world before the event, is removed if cancelled and is returned
        // either way; in the game a cancelled spawn never enters the world.
        Entity entity = new Entity(UUID.randomUUID(), type, world.getSpawnLocation());
        world.addEntity(entity);
        CreatureSpawnEvent event = new CreatureSpawnEvent(entity, reason);
        pluginManager.callEvent(event);
        if (event.isCancelled()) entity.remove();
        return entity;
    }

    public void tick(long ticks) { scheduler.tick(ticks); }

    // ---- org.bukkit.Server ----

    @Override public World getWorld(String name) { return worlds.get(name); }
    public Collection<World> getWorlds() { return worlds.values(); }

    @Override
    public World createWorld(WorldCreator creator) {
        World loaded = worlds.get(creator.name());
        if (loaded != null) return loaded;
        File folder = new File(dir, creator.name());
        try {
            folder.mkdirs();
            File level = new File(folder, "level.dat");
            if (!level.exists()) Files.writeString(level.toPath(), "name: " + creator.name() + "\ntype: " + creator.type() + "\n");
            File uid = new File(folder, "uid.dat");
            if (!uid.exists()) Files.writeString(uid.toPath(), UUID.randomUUID().toString());
            World world = new World(creator.name(), folder, UUID.fromString(Files.readString(uid.toPath()).trim()));
            worlds.put(world.getName(), world);
            print("server", "Preparing level \"" + world.getName() + "\"");
            return world;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean unloadWorld(World world, boolean save) {
        if (world == null || world == getWorld("world") || !world.getPlayers().isEmpty()) return false;
        WorldUnloadEvent event = new WorldUnloadEvent(world);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return false;
        if (save) world.save();
        worlds.remove(world.getName());
        print("server", "Unloaded world \"" + world.getName() + "\"");
        return true;
    }

    @Override public File getWorldContainer() { return dir; }
    @Override public OfflinePlayer[] getOfflinePlayers() { return players.values().toArray(new OfflinePlayer[0]); }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player p = players.get(id);
        return p != null ? p : new Player(id, null, getWorld("world").getSpawnLocation(), false);
    }

    @Override
    public Player getPlayer(UUID id) {
        Player p = players.get(id);
        return p != null && p.isOnline() ? p : null;
    }

    @Override public Collection<Player> getOnlinePlayers() { return players.values().stream().filter(Player::isOnline).collect(Collectors.toList()); }
    @Override public ConsoleCommandSender getConsoleSender() { return console; }
    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public BukkitScheduler getScheduler() { return scheduler; }

    @Override
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        // Only the exact plugin.yml name is looked up: aliases and plugin:name forms are not, the
        // command's permission goes unchecked and a false result sends no usage message, all of
        // which Bukkit handles.
        PluginCommand command = plugins.stream().map(p -> p.getCommand(words[0].toLowerCase())).filter(c -> c != null).findFirst().orElse(null);
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        String[] args = new String[words.length - 1];
        System.arraycopy(words, 1, args, 0, args.length);
        try {
            return command.getExecutor().onCommand(sender, command, words[0], args);
        } catch (RuntimeException e) {
            command.getPlugin().getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + line + "'", e);
            e.printStackTrace(System.out);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
    }

    // ---- printing ----

    /** Prints what the receiver is sent, colour codes left out, and returns that text. */
    public static String print(String receiver, String message) {
        String text = String.valueOf(message).replaceAll("§.", "");
        System.out.println("[" + receiver + "] " + text.replace("\n", "\n    "));
        return text;
    }

    public static String describe(Inventory inventory) {
        StringBuilder out = new StringBuilder("inventory \"" + inventory.getTitle() + "\" (" + inventory.getSize() + " slots)");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) out.append("\n").append(slot).append(": ").append(describe(item));
        }
        return out.toString();
    }

    public static String describe(ItemStack item) {
        StringBuilder out = new StringBuilder(item.toString());
        if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) out.append(" \"").append(item.getItemMeta().getDisplayName()).append("\"");
        if (item.hasItemMeta() && item.getItemMeta().hasLore()) item.getItemMeta().getLore().forEach(l -> out.append(" | ").append(l));
        return out.toString();
    }

    @SuppressWarnings("deprecation")
    public static String describe(BaseComponent[] components) {
        java.util.Set<String> events = new java.util.LinkedHashSet<>();
        for (BaseComponent c : components) {
            if (c.getClickEvent() != null) events.add(" [click: " + c.getClickEvent().getAction() + " " + c.getClickEvent().getValue() + "]");
            if (c.getHoverEvent() != null) events.add(" [hover: " + BaseComponent.toPlainText(c.getHoverEvent().getValue()).replace("\n", " / ") + "]");
        }
        return BaseComponent.toLegacyText(components) + String.join("", events);
    }
}
