// Stand-in for the maker's library (jp.cynetia.plugins.api), written from its callers in this project.
package jp.cynetia.plugins.api.inventory

import java.util.UUID
import java.util.function.Consumer
import org.bukkit.event.inventory.InventoryClickEvent

object ClickEvents {
    val CLOSE = Consumer<InventoryClickEvent> {
        it.isCancelled = true
        it.whoClicked.closeInventory()
    }

    /** Players waiting to type a line, with what to do with it (taken by CynetiaAPI's chat listener). */
    internal val inputs = mutableMapOf<UUID, (String) -> Unit>()

    /** Closes the menu, sends [prompt] and hands the player's next chat line to [then]. */
    fun textInput(prompt: String?, then: (String) -> Unit) = Consumer<InventoryClickEvent> {
        it.isCancelled = true
        it.whoClicked.closeInventory()
        (it.whoClicked as org.bukkit.entity.Player).sendMessage(prompt)
        inputs[it.whoClicked.uniqueId] = then
    }
}
