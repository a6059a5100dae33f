/*
 * Confirm button of the number editor: it reads the number shown and passes it, with the starting
 * value, to the confirm callback.
 */
package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer

import jp.cynetia.plugins.api.inventory.Pane

import org.bukkit.event.inventory.InventoryClickEvent

internal class EditingLongConfirmClick(private val confirm: (InventoryClickEvent, Long, Long) -> Unit, private val pane: Pane, private val startingNumber: Long) : Consumer<InventoryClickEvent> {
    override fun accept(it: InventoryClickEvent) {
        it.isCancelled = true
        // substring(4) drops two colour codes and replace removes the thousands commas, so a name
        // like "§e§l1,013" parses to 1013. A missing item or other text throws.
        confirm(it, pane.get(4, 1)!!.base.itemMeta.displayName.substring(4).replace(",", "").toLong(), startingNumber)
    }
}
