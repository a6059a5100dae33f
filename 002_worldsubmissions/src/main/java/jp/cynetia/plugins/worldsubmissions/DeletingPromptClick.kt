/*
 * Handler for the last step of deleting a world. Every click on the confirmation item is
 * cancelled, whether or not it deletes.
 */
package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer
import org.bukkit.World
import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent

/**
 * Click on the deleting confirmation: a shift click deletes the [world].
 */
internal class DeletingPromptClick(private val player: Player, private val world: World) : Consumer<InventoryClickEvent> {
    override fun accept(it: InventoryClickEvent) {
        it.isCancelled = true
        // Any other click type leaves the prompt open and changes nothing.
        if (!it.isShiftClick) return
        // The inventory is closed and the message sent before the deletion starts.
        player.closeInventory()
        I18n.tl(player, "deleting-world")
        CoreManager.deleteWorld(world)
    }
}
