/*
 * Runs the /submissions subcommands end to end on the server from StandIn.start() and checks the
 * chat replies and the plugin state they leave. JUnit makes a new instance per test, so each test
 * starts with Alice as an operator, standing in a world she made from the main menu, with sub as
 * its submission. Bob joins with a fixed set of names and owns nothing. Replies are read as the
 * last line a player or the console received, so each assertion sees only the newest message.
 */
package jp.cynetia.plugins.worldsubmissions

import java.io.File
import jp.cynetia.plugins.worldsubmissions.StandIn.click
import jp.cynetia.plugins.worldsubmissions.StandIn.join
import jp.cynetia.plugins.worldsubmissions.StandIn.menu
import org.bukkit.entity.Player
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CommandsTest {
    private val server = StandIn.start()
    private val alice = join("Alice").apply { isOp = true }
    private val bob = join("Bob", "main", "accept", "leave", "fly", "home", "visit", "name", "open", "judge")
    private val sub: Submission

    init {
        alice.performCommand("submissions")
        // Slot 11 of the main menu creates a world and moves Alice into it, so alice.world is her
        // submission right after.
        alice.click(11)
        sub = CoreManager.getSubmission(alice.world)!!
    }

    /**
     * Every instance starts its own server, so each one is stopped after its test.
     */
    @AfterEach
    fun stop() = server.stop()

    /**
     * Runs a /submissions subcommand as this player and returns the last line that player
     * received.
     */
    private fun Player.say(line: String): String {
        performCommand("submissions $line")
        return received.last()
    }

    /**
     * The same for the console: it dispatches the subcommand as the console sender and returns the
     * console's last line.
     */
    private fun console(line: String): String {
        server.dispatchCommand(server.consoleSender, "submissions $line")
        return server.consoleReceived.last()
    }

    /**
     * Alice invites the player, then the command behind the clickable line is cut out: for a line
     * holding "[click: RUN_COMMAND /x y]" this returns "x y", ready for performCommand.
     */
    private fun invite(who: Player): String {
        alice.say("invite ${who.name}")
        return who.received.last().substringAfter("[click: RUN_COMMAND /").substringBefore("]")
    }

    @Test
    fun `name renames the owner's unsubmitted world within the rules`() {
        assertEquals("Usage: /submissions name <newName>", alice.say("name"))
        // Both A&B and ab are refused, while a name with spaces passes and is stored as typed.
        assertEquals("That value is not valid.", alice.say("name A&B"))
        assertEquals("That value is not valid.", alice.say("name ab"))
        assertEquals("World renamed to Castle on the hill.", alice.say("name Castle on the hill"))
        assertEquals("Castle on the hill", sub.name)
        // Standing in Alice's world makes her world the target, so Bob fails the owner check.
        bob.teleport(alice.location)
        assertEquals("Only the owner of this world can do that.", bob.say("name Mine"))
        // Once the world is PENDING, renaming is refused even for the owner.
        sub.status = Submission.SubmitStatus.PENDING
        assertEquals("This world has already been submitted.", alice.say("name Again"))
    }

    @Test
    fun `open toggles whether visitors may warp in`() {
        // The world starts closed, so the first call opens it and the second closes it.
        assertEquals("Your world is now open.", alice.say("open"))
        assertTrue(sub.open)
        assertEquals("Your world is now closed.", alice.say("open"))
    }

    @Test
    fun `invite sends a clickable line whose click makes a builder`() {
        val accept = invite(bob)
        // Before anyone accepts, the hover text shows the owner and a builder count of 0.
        assertTrue(bob.received.last().contains("[hover: Owner: Alice / Builders (0)]"))
        // Running the extracted command plays the click; accepting also moves Bob into Alice's
        // world.
        bob.performCommand(accept)
        assertEquals(listOf(bob.uniqueId), sub.builders)
        assertEquals("Bob accepted your invite to Untitled.", alice.received.last())
        assertEquals(alice.world, bob.world)
        assertEquals("That player already builds this world.", alice.say("invite Bob"))
    }

    @Test
    fun `invite refuses yourself, unknown players, twice and past the builder limit`() {
        assertEquals("You can't do that to yourself.", alice.say("invite Alice"))
        assertEquals("Player Nobody not found.", alice.say("invite Nobody"))
        invite(bob)
        assertEquals("That player is already invited to this world.", alice.say("invite Bob"))
        // Bob is only invited, not yet a builder, yet Carol is refused, so the pending invite
        // counts against a limit of 1.
        Configuration.coopMaxBuilders = 1
        join("Carol")
        assertEquals("This world has reached its builder limit.", alice.say("invite Carol"))
    }

    @Test
    fun `invite expires with a message to both, an offline player gets it on joining`() {
        invite(bob)
        // inviteExpire is multiplied by 20 ticks a second, so this advances time exactly to the
        // expiry.
        server.tick(Configuration.inviteExpire * 20)
        assertEquals("The invite from Alice has expired.", bob.received.last())
        assertEquals("Your invite to Bob has expired.", alice.received.last())
        // The expired invite can no longer be accepted.
        assertTrue(bob.say("accept ${alice.uniqueId} ${sub.worldUUID}").startsWith("No pending invite"))
        // Carol is offline when invited, so the invite text reaches her when she joins again.
        val carol = join("Carol", "accept")
        server.quit(carol)
        alice.say("invite Carol")
        server.join("Carol")
        assertTrue(carol.received.last().startsWith("Alice invites you to build Untitled."))
    }

    @Test
    fun `accept answers a wrong player or world`() {
        // The replies cover an unknown player, a world argument that names no submission (Alice's
        // own UUID), a valid pair without an invite, and text that is not UUIDs.
        assertEquals("Player you specified not found.", bob.say("accept ${java.util.UUID(0, 0)} ${sub.worldUUID}"))
        assertEquals("That submission does not exist.", bob.say("accept ${alice.uniqueId} ${alice.uniqueId}"))
        assertEquals("No pending invite from that player.", bob.say("accept ${alice.uniqueId} ${sub.worldUUID}"))
        assertEquals("That invite is not valid.", bob.say("accept x y"))
    }

    @Test
    fun `kick removes a builder and moves him out, leave lets a builder go`() {
        // kick needs a current builder.
        assertEquals("Bob is not a builder of this world.", alice.say("kick Bob"))
        bob.performCommand(invite(bob))
        alice.say("kick Bob")
        // The kicked builder is told, sent to the world named world and dropped from builders.
        assertEquals("You were removed from Untitled.", bob.received.last())
        assertEquals("world", bob.world.name)
        assertTrue(sub.builders.isEmpty())
        bob.performCommand(invite(bob))
        // The owner can't leave; a builder who leaves is told, and so is the owner.
        assertEquals("The owner can't leave their own world.", alice.say("leave"))
        assertEquals("You left Untitled.", bob.say("leave"))
        assertEquals("Bob left Untitled.", alice.received.last())
    }

    @Test
    fun `submit asks for confirm in chat, cancel and other answers stop it`() {
        // submit only asks; the answer is read from the player's next chat line.
        assertTrue(alice.say("submit").startsWith("Once submitted"))
        // An answer other than confirm or cancel aborts with its own message.
        alice.chat("maybe")
        assertEquals("Unknown answer; the submission was cancelled.", alice.received.last())
        alice.say("submit")
        alice.chat("cancel")
        assertEquals(Submission.SubmitStatus.NOT_SUBMITTED, sub.status)
        // Bob stands in the world so that he receives the announcement.
        bob.teleport(alice.location)
        alice.say("submit")
        alice.chat("confirm")
        assertEquals(Submission.SubmitStatus.PENDING, sub.status)
        assertEquals("Untitled has been submitted for judging!", bob.received.last())
        // The confirm prompt went to Alice alone.
        assertFalse(bob.received.any { it.contains("confirm") })
        assertEquals("This world has already been submitted.", alice.say("submit"))
    }

    @Test
    fun `a confirm typed after moving into another's world submits nothing`() {
        bob.performCommand("submissions")
        bob.click(11)
        alice.say("submit")
        alice.teleport(bob.location)
        // The answer is checked against the world Alice is in when she types it, not where she ran
        // submit, so Bob's world stays unsubmitted.
        alice.chat("confirm")
        assertEquals("You can only submit your own world.", alice.received.last())
        assertEquals(Submission.SubmitStatus.NOT_SUBMITTED, CoreManager.getSubmission(bob.world)!!.status)
        assertFalse(bob.received.any { it.contains("submitted for judging") })
    }

    @Test
    fun `judge grades a submitted world once, denial deletes when set`() {
        bob.teleport(alice.location)
        // Bob judges from inside Alice's world, while Alice, who builds it, may not.
        assertEquals("This world has not been submitted.", bob.say("judge"))
        assertEquals("You can't judge a world you build.", alice.say("judge"))
        sub.status = Submission.SubmitStatus.PENDING
        bob.say("judge")
        // The grading menu puts S+ at slot 10; clicking it accepts the world with that ranking.
        assertEquals("S+", bob.menu()[10])
        bob.click(10)
        assertEquals(Submission.Ranking.S_PLUS to Submission.SubmitStatus.ACCEPTED, sub.score to sub.status)
        // A world is graded only once.
        assertEquals("This world has already been judged.", bob.say("judge"))
        sub.status = Submission.SubmitStatus.PENDING
        Configuration.deletesOnDenial = true
        // The folder is taken while Alice is still in the world.
        val folder = File(StandIn.dir, alice.world.name)
        bob.say("judge")
        // With deletesOnDenial on, the denial at slot 16 also deletes the world folder.
        bob.click(16)
        assertEquals("Untitled has been denied.", bob.received.last())
        assertFalse(folder.exists())
    }

    @Test
    fun `visit opens a player's worlds`() {
        assertEquals("You can't do that to yourself.", bob.say("visit Bob"))
        assertEquals("Player Nobody not found.", bob.say("visit Nobody"))
        bob.say("visit Alice")
        // The inventory title names whose worlds are shown.
        assertEquals("Alice's worlds", bob.openInventory.title)
    }

    @Test
    fun `fly only inside a submission, home for a player and from the console`() {
        // fly works only inside a submission. home serves a player himself, and from the console
        // it needs a player name.
        assertEquals("You can only do this inside a submission.", bob.say("fly"))
        bob.teleport(alice.location)
        assertEquals("Flight enabled.", bob.say("fly"))
        assertTrue(bob.isFlying)
        assertEquals("You have been sent to the safe location.", bob.say("home"))
        assertEquals("Usage: /submissions home [player]", console("home"))
        assertEquals("Player Nobody not found.", console("home Nobody"))
        assertEquals("Sent Alice to the safe location.", console("home Alice"))
        // The safe location lies in the world named world here.
        assertEquals("world", alice.world.name)
        server.quit(bob)
        // An offline name gets its own reply, separate from an unknown one.
        assertEquals("Player Bob is offline.", console("home Bob"))
        assertEquals("Only players can use this command.", console("fly"))
    }

    @Test
    fun `reload reads messages yml again, only with permission`() {
        val file = File(StandIn.dir, "plugins/WorldSubmissions/messages.yml")
        // The file on disk is edited, so only a reload can show the new text.
        file.writeText(file.readText().replace("Messages reloaded.", "Fresh messages."))
        assertEquals("You need the permission world-submissions.reload.", bob.say("reload"))
        // Bob lacks the reload permission, while the console's reply already comes from the
        // reloaded file.
        assertEquals("Fresh messages.", console("reload"))
    }

    @Test
    fun `a message whose placeholders do not match is reset to the shipped one`() {
        val file = File(StandIn.dir, "plugins/WorldSubmissions/messages.yml")
        // %d does not match the %s of the shipped text, so the reload rejects that message.
        file.writeText(file.readText().replace("&cPlayer &e%s&c not found.", "%d is nowhere."))
        console("reload")
        // The reply uses the shipped text, and the file is written back with it.
        assertEquals("Player Nobody not found.", bob.say("visit Nobody"))
        assertTrue(file.readText().contains("&cPlayer &e%s&c not found."))
    }
}
