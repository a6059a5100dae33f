/*
 * Checks that /submissions opens the main menu with buttons at exactly these seven slots, and that
 * slot 11 is named Create a World.
 */
package jp.cynetia.plugins.worldsubmissions

import jp.cynetia.plugins.worldsubmissions.StandIn.menu
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class MainMenuTest {
    private val server = StandIn.start()

    @AfterEach
    fun stop() = server.stop()

    @Test
    fun `submissions opens the main menu with its buttons`() {
        val alice = StandIn.join("Alice", "main")
        alice.performCommand("submissions")
        // menu() is read as a map from slot to item name, so sorting its keys compares the button
        // layout.
        assertEquals(listOf(11, 13, 15, 20, 22, 24, 40), alice.menu().keys.sorted())
        assertEquals("Create a World", alice.menu()[11])
    }
}
