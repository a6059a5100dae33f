/*
 * Keeps every player's world submissions in memory and writes them to one YAML file per player
 * under the players folder. setup must run after plugin is assigned: it extracts menus, migrates
 * legacy data, loads users, loads or creates the template world and can load submission worlds. A
 * submission world's name is owner_worldUUID, and that name is the only link from a loaded World
 * back to its Submission. save unloads those worlds and the template, writes each user and then
 * clears the map, while the listeners add users on join and keep players and mobs out of template
 * and submission worlds.
 */
package jp.cynetia.plugins.worldsubmissions

import jp.cynetia.plugins.api.data.YamlFile
import jp.cynetia.plugins.api.utils.Strings.toUUID
import org.bukkit.Bukkit
import org.bukkit.OfflinePlayer
import org.bukkit.World
import org.bukkit.WorldCreator
import org.bukkit.WorldType
import org.bukkit.configuration.file.YamlConfiguration
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.entity.CreatureSpawnEvent
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.event.world.WorldUnloadEvent
import org.bukkit.plugin.java.JavaPlugin
import java.io.File
import java.util.UUID
import java.util.logging.Level

object CoreManager: Listener {

    /**
     * Must be assigned before setup or any other member that reads plugin.
     */
    lateinit var plugin: JavaPlugin

    /**
     * Keyed by player UUID; allWorlds is built only from these users, so a Submission not held by
     * a User here is invisible to every lookup.
     */
    val users: MutableMap<UUID, User> = mutableMapOf()

    private val menus = listOf("mainMenu", "configMenu", "judgeMenu", "editingIntMenu", "paginationTemplate")

    fun setup() {

        // The replace flag is true, so menu files edited on disk are overwritten on each setup.
        menus.forEach { plugin.saveResource("menus/$it.yml", true) }

        val legacy = File(plugin.dataFolder, "players.yml")
        if (legacy.exists()) {

            plugin.logger.log(Level.WARNING, "Legacy players data found. Attempting to convert...")

            convertPlayersData(YamlFile(plugin.dataFolder, "players.yml"))

            // Deleted only after conversion returns, so a conversion that throws leaves the legacy
            // file for the next start.
            legacy.delete()

        }

        val folder = File(plugin.dataFolder, "players")

        // With no player files, or no folder at all (listFiles returns null), a User is seeded for
        // every offline player the server knows; save later writes them out.
        if (folder.listFiles() == null || folder.listFiles()!!.isEmpty()) {

            Bukkit.getOfflinePlayers().forEach {

                users[it.uniqueId] = User(it.uniqueId)

            }

        }

        folder.listFiles()?.forEach { file ->

            try {

                // A file whose name is not a UUID, or whose data is not a User, falls to the catch
                // and is skipped; other files still load.
                val uuid = file.nameWithoutExtension.toUUID()

                users[uuid] = (YamlConfiguration.loadConfiguration(file)["data"] as User)

            } catch (e: Exception) {

                Bukkit.getServer().consoleSender.sendMessage(I18n.tl("corrupted-data"))

            }

        }

        // Called to load or create the template world before any submission is copied from it.
        getTemplateWorld()

        if (Configuration.loadsWorldsOnStart) {

            allWorlds.forEach {

                // Submissions whose folder is gone stay unloaded.
                if (File(Bukkit.getWorldContainer(), "${it.owner}_${it.worldUUID}").exists())
                    Bukkit.createWorld(WorldCreator("${it.owner}_${it.worldUUID}"))

            }

        }

    }

    fun findSubmission(uuid: UUID): Submission? = allWorlds.firstOrNull { it.worldUUID == uuid }

    /**
     * Builds a new flattened list on every access, so each call walks every user's worlds.
     */
    val allWorlds: List<Submission> get() {

        val list = mutableListOf<Submission>()
        users.values.forEach { list.addAll(it.worlds) }

        return list

    }

    fun save() {

        val folder = File(plugin.dataFolder, "players")

        allWorlds.forEach {

            // Submission worlds are unloaded with saving before user data is written.
            Bukkit.getWorld("${it.owner}_${it.worldUUID}")?.let {

                unloadWorld(it)

            }

        }

        unloadWorld(getTemplateWorld())

        users.forEach { (uuid, user) ->

            YamlFile(folder, uuid.toString()).also {
                it.config["data"] = user
                it.save()
            }

        }

        users.clear()

    }

    private fun convertPlayersData(file: YamlFile) {

        val folder = File(plugin.dataFolder, "players")

        file.config.getKeys(false).forEach {

            // Each top-level key of the legacy file becomes a file of that name holding its User.
            YamlFile(folder, it).also { y -> y.config.set("data", file.get(it) as User); y.save() }

        }

    }

    /**
     * Pass alreadyUnloading as true from an unload event, where the server is already unloading
     * the world, so only the players are moved.
     */
    fun unloadWorld(world: World, alreadyUnloading: Boolean = false) {

        world.players.forEach {

            I18n.tl(it, "world-unloaded")
            it.teleport(Configuration.safeLocation)

        }

        if (!alreadyUnloading) Bukkit.unloadWorld(world, true)

    }

    fun deleteWorld(world: World) {

        val folder = world.worldFolder
        unloadWorld(world)

        // Removing the Submission drops it from allWorlds; for a non-submission world this step is
        // skipped but the folder is still deleted.
        getSubmission(world)?.owner?.let { getUser(it)?.worlds?.remove(getSubmission(world)!!) }

        folder.deleteRecursively()

    }

    fun getAndCreate(name: String): World {

        // An already loaded world is returned as is, so border and spawn settings apply only when
        // it is first loaded.
        if (Bukkit.getWorld(name) != null) return Bukkit.getWorld(name)!!

        return WorldCreator(name).environment(World.Environment.NORMAL).createWorld()!!.also {

            it.worldBorder.center = Configuration.bordersCenter.toLocation(it)
            // A size of zero or less keeps the default border.
            if (Configuration.bordersSize > 0) it.worldBorder.size = Configuration.bordersSize.toDouble()
            it.setSpawnLocation(Configuration.bordersCenter.blockX, Configuration.bordersCenter.blockY, Configuration.bordersCenter.blockZ)

            it.entities.filter { e -> e !is Player }.forEach { e -> e.remove() }

            it.setKeepSpawnInMemory(false)

        }

    }

    fun getSubmission(world: World): Submission? = if (isASubmission(world)) allWorlds.firstOrNull { world.name == "${it.owner}_${it.worldUUID}" } else null

    fun isASubmission(world: World): Boolean {

        // World UUIDs hold hyphens, not underscores, so owner_worldUUID splits into two parts, and
        // "world_nether" also gives two but fails UUID parsing and returns false.
        val arr = world.name.split("_")

        if (arr.size == 2) {

            try {

                // Both checks must pass: the first part is a known player's UUID and the second is
                // the worldUUID of some loaded submission.
                if (Bukkit.getOfflinePlayers().map { it.uniqueId }.contains(UUID.fromString(arr[0])) && allWorlds.map { it.worldUUID }.contains(UUID.fromString(arr[1]))) {

                    return true

                }

            } catch (e: IllegalArgumentException) {
                // name parts are not UUIDs, e.g. "world_nether"
            }

        }

        return false

    }

    fun isTemplateWorld(world: World): Boolean = Configuration.worldTemplateName == world.name

    fun createWorld(user: User) {

        val uuid = generateUUID()

        val file = File(Bukkit.getServer().worldContainer, "${user.base}_$uuid")

        if (file.exists()) {

            I18n.tl(Bukkit.getConsoleSender(), "world-folder-exists", user.offlinePlayer.name)
            return

        }

        getTemplateWorld().worldFolder.copyRecursively(file, true)

        // Removing uid.dat keeps the copy from carrying the template's world UID.
        File(file, "uid.dat").delete()

        // Registered before the world is loaded, so isASubmission already matches it while it
        // loads.
        user.worlds.add(Submission(uuid, user.base, "Untitled"))

        user.player?.teleport(getAndCreate("${user.base}_$uuid").spawnLocation)

    }

    fun generateUUID(): UUID {

        return UUID.randomUUID().let {

            // On a collision with an existing worldUUID it draws again by recursion.
            if (allWorlds.none { w -> w.worldUUID == it }) it else generateUUID()

        }

    }

    fun getTemplateWorld() =
        Bukkit.getWorld(Configuration.worldTemplateName) ?:
        WorldCreator(Configuration.worldTemplateName)
            .environment(World.Environment.NORMAL)
            .generateStructures(false)
            .type(WorldType.FLAT)
            .createWorld()

    fun getUser(player: OfflinePlayer): User? {

        return users[player.uniqueId]

    }

    fun getUser(uuid: UUID): User? {

        return users[uuid]

    }

    @EventHandler(priority = EventPriority.LOWEST)
    fun onJoin(e: PlayerJoinEvent) {

        // LOWEST priority adds the User before handlers at higher priorities run.
        if (!users.containsKey(e.player.uniqueId)) users[e.player.uniqueId] = User(e.player.uniqueId)

    }

    @EventHandler(priority = EventPriority.LOWEST)
    fun onQuit(e: PlayerQuitEvent) {

        if (isTemplateWorld(e.player.world) || isASubmission(e.player.world)) e.player.teleport(Configuration.safeLocation)

    }

    @EventHandler
    fun onUnload(e: WorldUnloadEvent) {

        // The safe location's world is never unloaded, so evacuated players always have somewhere
        // to go.
        if (e.world.name == Configuration.safeLocation.world.name) e.isCancelled = true
        else if (isASubmission(e.world)) unloadWorld(e.world, true)

    }

    @EventHandler
    fun onCreatureSpawn(c: CreatureSpawnEvent) {

        if (c.location.world.name == getTemplateWorld().name || isASubmission(c.location.world)) {

            // In template and submission worlds, only creatures from spawn eggs survive.
            if (c.spawnReason != CreatureSpawnEvent.SpawnReason.SPAWNER_EGG) c.entity.remove()

        }

    }

}
