/*
 * Create-world button: it opens the creation GUI only when the player is off cooldown and below
 * the world limit; otherwise the click is swallowed.
 */
package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer

import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent

internal class MainCreateWorldClick(private val player: Player) : Consumer<InventoryClickEvent> {
    override fun accept(it: InventoryClickEvent) {
        it.isCancelled = true
        if (CoreManager.getUser(player)!!.isOnCooldown)
            return

        // A limit of zero or less means unlimited worlds
        val limit = Configuration.maxWorldsLimit
        // For example, with a limit of 1 and one world, 1 >= 1 holds and nothing opens. getUser
        // must find the player or !! throws.
        if (limit > 0 && CoreManager.getUser(player)!!.worlds.size >= limit)
            return

        GUIManager.createGUI(player)
    }
}
