/*
 * Back button of the number editor: it cancels the click and reopens the pane it came from,
 * without storing anything.
 */
package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer

import jp.cynetia.plugins.api.inventory.Pane

import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent

class EditingLongBackClick(
        private val previous: Pane,
        private val player: Player
) : Consumer<InventoryClickEvent> {
    override fun accept(it: InventoryClickEvent) {
        it.isCancelled = true
        previous.open(player)
    }
}
