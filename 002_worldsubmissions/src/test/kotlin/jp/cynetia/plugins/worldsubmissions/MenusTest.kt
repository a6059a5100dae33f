/*
 * Walks the plugin's inventory menus by clicking slots on the server from StandIn.start(), then
 * checks item names and lore, Configuration values and world folders on disk. Each test gets a
 * fresh instance with Alice as an operator. open runs /submissions and clicks the given slots in
 * order. createWorld clicks Create a World and returns the name of the world Alice then stands in.
 * server.tick advances game time at 20 ticks a second, so timed effects are checked in tick
 * counts.
 */
package jp.cynetia.plugins.worldsubmissions

import java.io.File
import jp.cynetia.plugins.worldsubmissions.StandIn.click
import jp.cynetia.plugins.worldsubmissions.StandIn.join
import jp.cynetia.plugins.worldsubmissions.StandIn.lore
import jp.cynetia.plugins.worldsubmissions.StandIn.menu
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.inventory.ClickType
import org.bukkit.inventory.ItemStack
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.Timeout

class MenusTest {
    private val server = StandIn.start()
    private val alice = join("Alice", "main").apply { isOp = true }

    @AfterEach
    fun stop() = server.stop()

    private fun Player.open(vararg slots: Int) {
        performCommand("submissions")
        slots.forEach { click(it) }
    }

    private fun Player.createWorld(): String {
        open(11)
        // This relies on creation moving Alice in; when creation is refused she stays put and the
        // old name comes back.
        return world.name
    }

    @Test
    fun `create a world copies the template, moves the player in and starts the cooldown`() {
        // A block placed in the template must appear in the copy's blocks.txt, which shows the
        // template was copied.
        server.getWorld("template").getBlockAt(1, 2, 3).type = Material.STONE
        val name = alice.createWorld()
        assertTrue(File(StandIn.dir, "$name/level.dat").exists())
        assertTrue(File(StandIn.dir, "$name/blocks.txt").readText().contains("1 2 3 STONE"))
        alice.open()
        // The last lore line of slot 13 counts her worlds, and the last line of slot 11 reports
        // the cooldown.
        assertEquals(listOf("You have 1 world(s).", "You're on cooldown!"), alice.lore(13).takeLast(1) + alice.lore(11).takeLast(1))
        // On cooldown the create button does nothing, so Alice is still in the same world.
        alice.open(11)
        assertEquals(name, alice.world.name)
        alice.open(13)
        // Slot 13 lists her worlds, the new one as Untitled.
        assertEquals("Untitled", alice.menu()[10])
    }

    @Test
    fun `world limit refuses a new world, a limit of 0 does not`() {
        // A cooldown of 0 leaves only the world limit in play.
        Configuration.worldCreateCooldown = 0
        Configuration.maxWorldsLimit = 1
        val first = alice.createWorld()
        alice.open()
        assertEquals("You already hit maximum number of worlds.", alice.lore(11).last())
        // At the limit, createWorld returns the first name again, since Alice was not moved.
        assertEquals(first, alice.createWorld())
        Configuration.maxWorldsLimit = 0
        // A limit of 0 lets her create another world.
        assertFalse(first == alice.createWorld())
    }

    @Test
    fun `owner deletes a world by right then shift click, the prompt goes after 5 s`() {
        val name = alice.createWorld()
        alice.open(13)
        // A right click by the owner swaps in the deleting confirmation.
        alice.click(10, ClickType.RIGHT)
        assertEquals("Deleting Confirmation", alice.menu()[10])
        // 100 ticks are 5 seconds, after which the world's item is back.
        server.tick(100)
        assertEquals("Untitled", alice.menu()[10])
        alice.click(10, ClickType.RIGHT)
        // Only a shift click on the prompt deletes; afterwards slot 10 of the list is empty.
        alice.click(10, ClickType.SHIFT_LEFT)
        assertFalse(File(StandIn.dir, name).exists())
        alice.open(13)
        assertNull(alice.menu()[10])
    }

    @Test
    fun `all players leads to a player's worlds, open ones warp in`() {
        val bob = join("Bob", "main", "open")
        val bobs = bob.createWorld()
        alice.open(15)
        // Players are listed by name from slot 10, and Bob's lore counts his one world.
        assertEquals(listOf("Alice", "Bob"), listOf(alice.menu()[10], alice.menu()[11]))
        assertTrue("Worlds: 1" in alice.lore(11))
        alice.click(11)
        // Bob's world is closed, so clicking it only sends a message.
        alice.click(10)
        assertEquals("This world is closed to visitors.", alice.received.last())
        bob.performCommand("submissions open")
        // The open flag is read at click time, so the same item now warps Alice in.
        alice.click(10)
        assertEquals(bobs, alice.world.name)
        // Alice's own entry in the player list leads to Your Worlds.
        alice.open(15, 10)
        assertEquals("Your Worlds", alice.openInventory.title)
    }

    @Test
    fun `allowed blocks only inside a submission, grab 1, a stack, clear`() {
        alice.open(20)
        // Outside a submission the blocks menu refuses.
        assertEquals("You can only do this inside a submission.", alice.received.last())
        alice.createWorld()
        alice.performCommand("blocks")
        alice.click(20)
        alice.click(20, ClickType.RIGHT)
        // A left click gives one wool and a right click a stack, 1 + 64 = 65. Building both sides
        // as ItemStacks compares type, amount and data 14 in one go.
        assertEquals(ItemStack(Material.WOOL, 65, 14), ItemStack(Material.WOOL, alice.inventory.contents.filterNotNull().sumOf { it.amount }, 14))
        alice.click(20, ClickType.MIDDLE)
        // A middle click clears the inventory.
        assertTrue(alice.inventory.contents.all { it == null })
    }

    @Test
    fun `submissions and config need their permission, the barrier goes after 3 s`() {
        val bob = join("Bob", "main")
        bob.open(22)
        // Without permission the button turns into Unauthorized Access, and 60 ticks (3 s) later
        // the original comes back.
        assertEquals("Unauthorized Access", bob.menu()[22])
        bob.click(24)
        assertEquals("Unauthorized Access", bob.menu()[24])
        server.tick(60)
        assertEquals("Submissions", bob.menu()[22])
        // With the view permission and a pending world, the submissions list shows that world.
        bob.grantedPermissions += "world-submissions.view-submissions"
        alice.createWorld()
        CoreManager.getSubmission(alice.world)!!.status = Submission.SubmitStatus.PENDING
        bob.open(22)
        assertEquals("Untitled", bob.menu()[10])
    }

    @Test
    fun `config toggles flip the setting and the lore`() {
        alice.open(24, 10)
        assertFalse(Configuration.loadsWorldsOnStart)
        assertEquals("Currently disabled.", alice.lore(10)[5])
        alice.click(28)
        assertFalse(Configuration.separateInventories)
        assertEquals("Currently disabled.", alice.lore(28)[6])
    }

    @Test
    fun `number editor steps, goes back and confirms thousands`() {
        alice.open(24, 11)
        alice.click(12)
        // One click on slot 12 shows 2; slot 30 then goes back to the config menu.
        assertEquals("2", alice.menu()[13])
        alice.click(30)
        assertEquals("§8Configuration", alice.openInventory.title)
        alice.click(11)
        // Ten clicks on 16 and one on 15 reach 1,013, shown with a thousands comma.
        repeat(10) { alice.click(16) }
        alice.click(15)
        assertEquals("1,013", alice.menu()[13])
        // Confirming stores 1013, and the config item's lore follows.
        alice.click(32)
        assertEquals(1013L, Configuration.maxWorldsLimit)
        assertEquals("Current Limit: 1,013", alice.lore(11)[5])
        alice.click(16, ClickType.MIDDLE)
        alice.click(11)
        alice.click(32)
        // These clicks end with bordersCenter at block Y 54.
        assertEquals(54, Configuration.bordersCenter.blockY)
    }

    @Test
    fun `number editors refuse what their code checks`() {
        alice.open(24, 31)
        repeat(6) { alice.click(11) }
        // After six clicks on slot 11, the confirm check refuses the value.
        alice.click(32)
        assertEquals("That value is not valid.", alice.received.last())
        alice.open(24, 21)
        repeat(4) { alice.click(16) }
        alice.click(32)
        assertEquals("That value is not valid.", alice.received.last())
        // The refused name range edit leaves 3..32 in place.
        assertEquals(3L..32L, Configuration.submissionsNameRange)
    }

    @Test
    fun `text inputs take the next chat line and refuse unknown or submission worlds`() {
        val sub = alice.createWorld()
        alice.open(24, 20)
        // Slot 20 asks for the template world name in chat, and an unloaded name is refused.
        alice.chat("nowhere")
        assertEquals("No world by that name is loaded.", alice.received.last())
        alice.open(24)
        // A shift-left click on slot 23 starts another world-name input, and a submission world is
        // refused.
        alice.click(23, ClickType.SHIFT_LEFT)
        alice.chat(sub)
        assertEquals("That value is not valid.", alice.received.last())
        alice.open(24, 20)
        // A loaded world that is not a submission is stored.
        alice.chat("world")
        assertEquals("world", Configuration.worldTemplateName)
    }

    @Test
    fun `allowed blocks admin adds a block from the inventory and removes a listed one`() {
        alice.inventory.addItem(ItemStack(Material.WOOL, 1, 3), ItemStack(Material.DIAMOND))
        alice.open(24, 13)
        // Both clicks are made after the menu slots, and the list then ends with WOOL:3 from her
        // inventory.
        alice.click(54 + 1)
        alice.click(54)
        assertEquals(listOf("WOOL:14", "SAND", "WOOL:3"), Configuration.allowedBlocks.takeLast(3))
        // Slot 19 removes the plain WOOL entry.
        alice.click(19)
        assertFalse("WOOL" in Configuration.allowedBlocks)
    }

    @Test
    fun `blacklisted characters are added once and removed`() {
        alice.open(24, 22, 4)
        alice.chat("#x")
        // Adding # a second time is refused.
        alice.click(4)
        alice.chat("#")
        assertEquals("That character is already blacklisted.", alice.received.last())
        alice.open(24, 22, 10)
        assertEquals(listOf('_', '#'), Configuration.submissionsNameBlacklistedChars)
    }

    @Test
    fun `removing an item on page 1 of a longer list reopens page 1`() {
        // With 32 characters, the list spans more than one page.
        Configuration.submissionsNameBlacklistedChars = (('a'..'z') + ('A'..'F')).toMutableList()
        // Slot 28 removes one entry on page 1, and the list reopens there, with no Previous Page
        // at 18 and a Next Page at 26.
        alice.open(24, 22, 28)
        assertEquals(listOf(null, "Next Page"), listOf(alice.menu()[18], alice.menu()[26]))
    }

    @Test
    @Timeout(10)
    fun `paged menus have pages, a search filter, back and close`() {
        (1..30).forEach { join("P$it") }
        // With Alice and P1 to P30 there are 31 players. In text order the 22nd is P28, after
        // Alice, P1, P10–P19, P2 and P20–P27, so page 2 starts with it.
        alice.open(15)
        assertEquals("Next Page", alice.menu()[26])
        alice.click(26)
        assertEquals(listOf("Previous Page", "P28"), listOf(alice.menu()[18], alice.menu()[10]))
        // The search button takes the next chat line; "P3" keeps P3 and P30.
        alice.click(50)
        alice.chat("P3")
        assertEquals(listOf("P3", "P30"), alice.menu().filterKeys { it in 10..43 }.values.toList())
        // A right click clears the filter.
        alice.click(50, ClickType.RIGHT)
        assertEquals(33, alice.menu().size)
        // Slot 48 goes back to the main menu, and 49 closes it, leaving the player's own Crafting
        // view.
        alice.click(48)
        assertEquals("§8World Submissions", alice.openInventory.title)
        alice.open(15, 49)
        assertEquals("Crafting", alice.openInventory.title)
    }

    @Test
    fun `safe location button teleports there`() {
        alice.createWorld()
        // Creating a world moves Alice into it, and the safe-location button sends her back to
        // world.
        alice.open(40)
        assertEquals("world", alice.world.name)
    }
}
