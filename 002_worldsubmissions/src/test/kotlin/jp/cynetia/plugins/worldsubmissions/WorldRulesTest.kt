package jp.cynetia.plugins.worldsubmissions

import java.io.File
import jp.cynetia.plugins.worldsubmissions.StandIn.click
import jp.cynetia.plugins.worldsubmissions.StandIn.join
import jp.cynetia.plugins.worldsubmissions.StandIn.menu
import org.bukkit.GameMode
import org.bukkit.Material
import org.bukkit.WorldCreator
import org.bukkit.entity.Player
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason
import org.bukkit.inventory.ItemStack
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class WorldRulesTest {
    private var server = StandIn.start()
    private val alice = join("Alice", "main")
    private val bob = join("Bob")

    @AfterEach
    fun stop() = server.stop()

    /**
     * Expects slot 11 of the menu to create a world and move the player into it, because the
     * submission is then looked up by the player's current world; the !! fails the test if none is
     * found.
     */
    private fun Player.createWorld(): Submission {
        performCommand("submissions")
        click(11)
        return CoreManager.getSubmission(world)!!
    }

    /**
     * Places one item at 1,65,1 in the player's own world, reads the result and breaks it again,
     * so each call starts on an empty spot. AIR means the placement was refused, and data is the
     * damage value.
     */
    private fun Player.place(material: Material, data: Short = 0): Material {
        itemInHand = ItemStack(material, 1, data)
        server.place(this, 1, 65, 1)
        return world.getBlockAt(1, 65, 1).type.also { server.breakBlock(this, 1, 65, 1) }
    }

    @Test
    fun `owner and builders build allowed blocks in an unsubmitted submission, others do not`() {
        val sub = alice.createWorld()
        // Same material with different data is kept with 14 and refused with 3, so the rule checks
        // the data value too.
        assertEquals(Material.WOOL, alice.place(Material.WOOL, 14))
        assertEquals(Material.AIR, alice.place(Material.WOOL, 3))
        assertEquals("This block is not allowed in submissions.", alice.received.last())
        bob.teleport(alice.location)
        assertEquals(Material.AIR, bob.place(Material.STONE))
        // The stone is set directly, then Bob tries both a break and an instant left click; the
        // stone remaining shows that neither works for a non-builder.
        alice.world.getBlockAt(2, 65, 2).type = Material.STONE
        server.breakBlock(bob, 2, 65, 2)
        server.leftClick(bob, 2, 65, 2)
        assertEquals(Material.STONE, alice.world.getBlockAt(2, 65, 2).type)
        sub.builders += bob.uniqueId
        assertEquals(Material.STONE, bob.place(Material.STONE))
        sub.status = Submission.SubmitStatus.PENDING
        assertEquals(Material.AIR, alice.place(Material.STONE))
    }

    @Test
    fun `a left click breaks a block at once in your own world`() {
        alice.createWorld()
        alice.world.getBlockAt(3, 64, 3).type = Material.DIRT
        server.leftClick(alice, 3, 64, 3)
        assertEquals(Material.AIR, alice.world.getBlockAt(3, 64, 3).type)
        // The same dirt in the main world survives the click, so the instant break needs the
        // player's own submission world.
        server.getWorld("world").getBlockAt(3, 64, 3).type = Material.DIRT
        alice.teleport(server.getWorld("world").spawnLocation)
        server.leftClick(alice, 3, 64, 3)
        assertEquals(Material.DIRT, server.getWorld("world").getBlockAt(3, 64, 3).type)
    }

    @Test
    fun `the template needs its build permission`() {
        bob.teleport(server.getWorld("template").spawnLocation)
        assertEquals(Material.AIR, bob.place(Material.STONE))
        bob.grantedPermissions += "world-submissions.build-template"
        assertEquals(Material.STONE, bob.place(Material.STONE))
    }

    @Test
    fun `no hunger or damage in submissions and the template, spawns removed there but from eggs`() {
        val world = alice.createWorld().world!!
        server.hunger(alice, 3)
        server.damage(alice, 5.0)
        // Both values stay at 20 inside the submission, while Bob in the main world drops to food
        // 3 and health 15.0 from the same hunger and 5 damage.
        assertEquals(20 to 20.0, alice.foodLevel to alice.health)
        server.spawn(world, "ZOMBIE", SpawnReason.NATURAL)
        // One non-player entity means the natural zombie was removed and the egg-spawned pig kept.
        assertEquals(1, server.spawn(world, "PIG", SpawnReason.SPAWNER_EGG).world.entities.count { it !is Player })
        server.hunger(bob, 3)
        server.damage(bob, 5.0)
        assertEquals(3 to 15.0, bob.foodLevel to bob.health)
        assertEquals(1, server.spawn(server.getWorld("world"), "ZOMBIE", SpawnReason.NATURAL).world.entities.count { it !is Player })
    }

    @Test
    fun `quitting inside goes to the safe location, whose world never unloads`() {
        alice.createWorld()
        server.quit(alice)
        assertEquals("world", alice.world.name)
        val lobby = server.createWorld(WorldCreator("lobby"))
        Configuration.safeLocation.world = lobby
        // The world that holds the safe location must refuse to unload.
        assertFalse(server.unloadWorld(lobby, true))
    }

    @Test
    fun `inventories are kept apart inside and survival is set on entering and leaving`() {
        alice.inventory.addItem(ItemStack(Material.DIAMOND, 3, 0))
        alice.enderChest.addItem(ItemStack(Material.EMERALD))
        alice.gameMode = GameMode.CREATIVE
        val world = alice.createWorld().world!!
        assertTrue(alice.inventory.all { it == null } && alice.enderChest.all { it == null })
        assertEquals(GameMode.SURVIVAL, alice.gameMode)
        alice.inventory.addItem(ItemStack(Material.STONE, 5, 0))
        alice.allowFlight = true
        alice.teleport(server.getWorld("world").spawnLocation)
        // Leaving restores the outside items and ender chest and removes the flight granted
        // inside.
        assertEquals(listOf(ItemStack(Material.DIAMOND, 3, 0)), alice.inventory.filterNotNull())
        assertEquals(listOf(ItemStack(Material.EMERALD)), alice.enderChest.filterNotNull())
        assertFalse(alice.allowFlight)
        alice.teleport(world.spawnLocation)
        assertEquals(listOf(ItemStack(Material.STONE, 5, 0)), alice.inventory.filterNotNull())
        Configuration.separateInventories = false
        alice.teleport(server.getWorld("world").spawnLocation)
        // With separate inventories off, leaving no longer swaps, so the inside stone stays.
        assertEquals(listOf(ItemStack(Material.STONE, 5, 0)), alice.inventory.filterNotNull())
    }

    @Test
    fun `armour comes back in its own slots on leaving`() {
        // Bukkit orders armour as boots, leggings, chestplate, helmet, so feet and legs stay empty
        // and the check is that each piece returns to its own slot.
        val armour = listOf(null, null, ItemStack(Material.IRON_CHESTPLATE), ItemStack(Material.DIAMOND_HELMET))
        alice.inventory.armorContents = armour.toTypedArray()
        alice.createWorld()
        alice.teleport(server.getWorld("world").spawnLocation)
        assertEquals(armour, alice.inventory.armorContents.toList())
    }

    @Test
    fun `the inside inventory of a player inside at stop comes back`() {
        alice.createWorld()
        alice.inventory.addItem(ItemStack(Material.GLOWSTONE, 2, 0))
        server.stop()
        // Kept in the field so that stop() after the test ends the restarted server; start(false)
        // keeps the saved files.
        server = StandIn.start(false)
        assertEquals(listOf(ItemStack(Material.GLOWSTONE, 2, 0)), CoreManager.getUser(server.join("Alice"))!!.insideInv.values.toList())
    }

    @Test
    fun `users, worlds, cooldowns and config edits come back after a restart`() {
        val sub = alice.createWorld().apply { name = "Tower"; open = true; builders += bob.uniqueId }
        alice.isOp = true
        alice.performCommand("submissions")
        // These op menu clicks come before the stop, and the last assertion expects a cooldown for
        // Alice and deletes-on-denial on after the restart.
        alice.click(24)
        alice.click(12)
        server.stop()
        assertNull(server.getWorld(sub.world?.name ?: "unloaded"))
        assertEquals("world", alice.world.name)
        server = StandIn.start(false)
        val again = server.join("Alice").apply { performCommand("submissions"); click(13) }
        assertEquals("Tower", again.menu()[10])
        again.click(10)
        // The world's name joins the owner's UUID and the submission's worldUUID with an
        // underscore.
        assertEquals("${alice.uniqueId}_${sub.worldUUID}", again.world.name)
        assertEquals(sub, CoreManager.findSubmission(sub.worldUUID))
        assertTrue(CoreManager.getUser(alice)!!.isOnCooldown && Configuration.deletesOnDenial)
    }

    @Test
    fun `an unreadable player file leaves the other players' data loaded`() {
        alice.createWorld()
        server.stop()
        val files = File(StandIn.dir, "plugins/WorldSubmissions/players").listFiles()!!
        // Alice and Bob both joined, so two player files exist; whichever is listed first is
        // broken, and the other must still load.
        files[0].writeText("data: [broken")
        server = StandIn.start(false)
        assertEquals("Some player data could not be read.", server.consoleReceived.last())
        assertEquals(setOf(files[1].nameWithoutExtension), CoreManager.users.keys.map { it.toString() }.toSet())
    }

    @Test
    fun `a legacy players yml is converted into players folder files`() {
        val folder = File(StandIn.dir, "plugins/WorldSubmissions")
        val sub = alice.createWorld()
        server.stop()
        val file = File(folder, "players/${alice.uniqueId}.yml")
        // Builds a legacy players.yml from Alice's file by renaming its top data: key to her UUID,
        // then removes the folder; starting must split it back into the folder and delete the
        // legacy file.
        File(folder, "players.yml").writeText(file.readText().replaceFirst("data:", "${alice.uniqueId}:"))
        File(folder, "players").deleteRecursively()
        server = StandIn.start(false)
        assertFalse(File(folder, "players.yml").exists())
        assertTrue(file.exists())
        assertEquals(sub, CoreManager.findSubmission(sub.worldUUID))
    }
}
