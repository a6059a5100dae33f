// Stand-in for the Bukkit API (org.bukkit.entity.Player): a player of the stand-in server; what it is sent is printed
// with its name and kept in getReceived(); teleport, chat and commands go through the server's events.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import standin.StandInServer;

/**
 * Operators here pass every permission check, where Bukkit grants them only permissions whose
 * default allows operators.
 */
public class Player extends HumanEntity implements OfflinePlayer, CommandSender {
    private final boolean playedBefore;
    private final Set<String> permissions = new HashSet<>();
    private final List<String> received = new ArrayList<>();
    private boolean online, op, allowFlight, flying;
    private int foodLevel = 20;
    private double health = 20;

    public Player(UUID uuid, String name, Location location, boolean playedBefore) {
        super(uuid, name, location);
        this.playedBefore = playedBefore;
    }

    @Override public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
    @Override public boolean hasPlayedBefore() { return playedBefore; }
    @Override public Player getPlayer() { return online ? this : null; }
    @Override public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }
    public Set<String> getGrantedPermissions() { return permissions; }
    @Override public boolean hasPermission(String permission) { return op || permissions.contains(permission); }
    public boolean getAllowFlight() { return allowFlight; }
    public void setAllowFlight(boolean allowFlight) { this.allowFlight = allowFlight; }
    public boolean isFlying() { return flying; }
    public void setFlying(boolean flying) { this.flying = flying; }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public double getHealth() { return health; }
    public void setHealth(double health) { this.health = health; }
    public List<String> getReceived() { return received; }

    @Override
    public void sendMessage(String message) {
        received.add(StandInServer.print(getName(), message));
    }

    @Override
    public InventoryView openInventory(Inventory top) {
        InventoryView view = super.openInventory(top);
        StandInServer.print(getName(), StandInServer.describe(top));
        return view;
    }

    public boolean performCommand(String line) {
        return Bukkit.getServer().dispatchCommand(this, line);
    }

    public void chat(String message) {
        // A leading slash runs the command with no PlayerCommandPreprocessEvent, which Bukkit
        // fires first.
        if (message.startsWith("/")) {
            performCommand(message.substring(1));
            return;
        }
        PlayerChatEvent event = new PlayerChatEvent(this, message);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        String line = "<" + getName() + "> " + event.getMessage();
        Bukkit.getServer().getOnlinePlayers().forEach(p -> p.sendMessage(line));
        Bukkit.getConsoleSender().sendMessage(line);
    }

    @Override
    public boolean teleport(Location to) {
        Location from = getLocation();
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, from, to.clone());
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        location = event.getTo().clone();
        World before = from.getWorld();
        if (before != location.getWorld()) Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(this, before));
        return true;
    }

    public Spigot spigot() { return new Spigot(); }

    public class Spigot {
        public void sendMessage(BaseComponent... components) { sendMessage(ChatMessageType.CHAT, components); }

        /**
         * The position is ignored, so action-bar and system messages are handled like chat, unlike
         * Bukkit.
         */
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            Player.this.sendMessage(StandInServer.describe(components));
        }
    }
}
