package jp.cynetia.plugins.queuedsudo

import java.io.File
import org.bukkit.WorldCreator
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.inventory.ClickType
import org.bukkit.event.player.PlayerChatEvent
import org.bukkit.plugin.java.JavaPlugin
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import standin.StandInServer

class QueuedSudoTest {
    /**
     * The directory is wiped when the field is set, and JUnit builds a new instance per test by
     * default, so each test starts with no saved groups.
     */
    private val dir = File("target/standin-server").apply { deleteRecursively() }
    private var server = StandInServer.start(dir, emptyList())
    /**
     * Admin is an operator, so it may run the command; Bob is not, which the permission and "can't
     * be sudoed" checks rely on.
     */
    private val admin = server.join("Admin").apply { isOp = true }
    private val bob = server.join("Bob")

    @AfterEach
    fun stop() = server.stop()

    private fun Player.click(slot: Int, type: ClickType = ClickType.LEFT) = server.click(this, slot, type)

    /**
     * Maps each filled slot of the open top inventory to its display name with colour codes
     * stripped, for comparing titles by slot.
     */
    private fun Player.names() = openInventory.topInventory.contents.withIndex().filter { it.value != null }
        .associate { it.index to it.value.itemMeta.displayName.replace(Regex("§."), "") }

    /** Creates a group in the menus: its name, its worlds. */
    private fun group(name: String, vararg worlds: String) {
        // Slot 11 of the main menu creates a group and opens its editor; slot 11 there asks for
        // the name in chat; each world is added by a left click on slot 15 followed by chat.
        admin.performCommand("queuedsudo")
        admin.click(11)
        admin.click(11)
        admin.chat(name)
        worlds.forEach { admin.click(15); admin.chat(it) }
    }

    /**
     * The group list places the i-th group at slot 10 + i / 7 * 9 + i % 7, so slot 10 picks the
     * first group and slot 11 the second; the result is the last message the admin received.
     */
    private fun sudo(line: String, slot: Int): String {
        admin.performCommand("queuedsudo $line")
        admin.click(slot)
        return admin.received.last()
    }

    @Test
    fun `the menus create, edit and list world groups`() {
        // Menus are read from the plugin's menus folder, so the files must already be there when
        // the server starts.
        assertTrue(File(dir, "plugins/QueuedSudo/menus/groupSymbol.yml").exists())
        group("Lobby", "world", "hub")
        // A right click on slot 15 asks for a world to remove, so "hub" leaves the group and only
        // "world" remains in the lore.
        admin.click(15, ClickType.RIGHT)
        admin.chat("hub")
        // The first click opens the symbol picker; the second picks the symbol in slot 13,
        // expected to be LAPIS_LAZULI.
        admin.click(13)
        admin.click(13)
        assertEquals("Lobby", admin.names()[13])
        assertEquals(listOf("Worlds:", " world", "Queued: 0"), admin.openInventory.topInventory.getItem(13).itemMeta.lore.map { it.replace(Regex("§."), "") })
        assertEquals(WorldGroup.Symbol.LAPIS_LAZULI, CoreManager.getAllGroups().single().symbol)
        group("Build")
        // Slot 31 of the editor returns to the main menu, and slot 15 there lists the groups; Back
        // stays because that list has a previous pane.
        admin.click(31)
        admin.click(15)
        assertEquals(listOf("Lobby", "Build", "Back", "Close"), admin.names().values.toList())
    }

    @Test
    fun `a line runs now in the group's worlds, as a command or as chat, else it is queued`() {
        group("Lobby", "world")
        group("Build", "build")
        // Bob is in "world", a Lobby world, so the line runs at once as chat; a leading slash
        // makes it a command run as Bob instead.
        assertEquals("Ran it as Bob.", sudo("Bob hello there", 10))
        assertEquals("<Bob> hello there", bob.received.last())
        assertEquals("Ran it as Bob.", sudo("Bob /queuedsudo", 10))
        assertEquals("You don't have the permission queued-sudo.admin.", bob.received.last())
        // Bob is not in the Build world "build", so the line is stored under his UUID in that
        // group's queue.
        assertEquals("Queued it for Bob.", sudo("Bob hi builders", 11))
        assertEquals(mapOf(bob.uniqueId to listOf("hi builders")), CoreManager.getAllGroups().last().queue)
        assertEquals("Operators can't be sudoed.", sudo("Admin hello", 10))
        assertEquals("Player Nobody has never played here.", sudo("Nobody hello", 10))
        admin.performCommand("queuedsudo Bob")
        assertEquals("§8QueuedSudo", admin.openInventory.title)
    }

    @Test
    fun `queued lines run in order on joining or entering a group's world, other queues stay`() {
        group("Lobby", "world")
        group("Build", "build")
        // While Bob is offline every line queues, even for a group whose worlds he was in.
        server.quit(bob)
        sudo("Bob first", 10)
        sudo("Bob second", 10)
        sudo("Bob later", 11)
        // Joining runs only the queue of the group holding his current world, oldest first, and
        // leaves the Build queue untouched.
        server.join("Bob")
        assertEquals(listOf("<Bob> first", "<Bob> second"), bob.received.takeLast(2))
        assertEquals(listOf(mapOf(), mapOf(bob.uniqueId to listOf("later"))), CoreManager.getAllGroups().map { it.queue })
        bob.teleport(server.createWorld(WorldCreator("build")).spawnLocation)
        assertEquals("<Bob> later", bob.received.last())
        assertTrue(CoreManager.getAllGroups().all { it.queue.isEmpty() })
    }

    @Test
    fun `a queued line that moves the player into another world of the group runs once`() {
        group("Home", "build", "world")
        // The listener makes the chat line "home" move Bob into "world", a second world of the
        // same group.
        server.pluginManager.registerEvents(object : Listener {
            @EventHandler
            fun onChat(event: PlayerChatEvent) {
                if (event.message == "home") event.player.teleport(server.getWorld("world").spawnLocation)
            }
        }, JavaPlugin.getPlugin(MainClass::class.java))
        // Bob starts in a world outside the group, so both lines queue.
        bob.teleport(server.createWorld(WorldCreator("elsewhere")).spawnLocation)
        sudo("Bob home", 10)
        sudo("Bob after home", 10)
        bob.teleport(server.createWorld(WorldCreator("build")).spawnLocation)
        // Entering "build" runs "home", which teleports him within the group; each line must still
        // appear exactly once.
        assertEquals(listOf("<Bob> home", "<Bob> after home"), bob.received.filter { it.startsWith("<Bob>") })
        assertTrue(CoreManager.getAllGroups().single().queue.isEmpty())
    }

    @Test
    fun `groups and their queues come back after a restart`() {
        group("Build", "build")
        sudo("Bob later", 10)
        val before = CoreManager.getAllGroups().toList()
        // Restarting on the same directory must load groups equal to the saved ones, queued lines
        // included.
        server.stop()
        server = StandInServer.start(dir, emptyList())
        assertEquals(before, CoreManager.getAllGroups().toList())
    }
}
