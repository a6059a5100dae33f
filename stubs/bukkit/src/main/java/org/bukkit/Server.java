// Stand-in for the Bukkit API (org.bukkit.Server); implemented by standin.StandInServer.
package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.UUID;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    World getWorld(String name);
    World createWorld(WorldCreator creator);
    boolean unloadWorld(World world, boolean save);
    File getWorldContainer();
    OfflinePlayer[] getOfflinePlayers();
    OfflinePlayer getOfflinePlayer(UUID id);
    Player getPlayer(UUID id);
    Collection<Player> getOnlinePlayers();
    ConsoleCommandSender getConsoleSender();
    PluginManager getPluginManager();
    BukkitScheduler getScheduler();
    boolean dispatchCommand(CommandSender sender, String line);
}
