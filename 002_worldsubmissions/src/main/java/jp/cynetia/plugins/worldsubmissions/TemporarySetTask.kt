package jp.cynetia.plugins.worldsubmissions

import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.inventory.UItemStack
import org.bukkit.entity.Player
import org.bukkit.inventory.Inventory
import org.bukkit.scheduler.BukkitRunnable

/**
 * Puts the former [item] back in the [slot] of the [pane], if the [player] still has its [inventory] open.
 */
internal class TemporarySetTask(
    private val player: Player,
    private val inventory: Inventory,
    private val item: UItemStack,
    private val pane: Pane,
    private val slot: Int
) : BukkitRunnable() {
    override fun run() {
        // Nothing happens if the player has closed the inventory or switched to another, so a pane
        // nobody views is not changed.
        if (player.openInventory.topInventory != inventory) return
        pane[slot] = item
        pane.update()
    }
}
