/*
 * Config button that flips Configuration.coopSubmissions and redraws its item in slot 24 of the
 * open pane.
 */
package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer
import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.inventory.UItemStack
import org.bukkit.event.inventory.InventoryClickEvent

internal class ConfigCoopSubmissionsClick(private val stack: UItemStack, private val pane: Pane) : Consumer<InventoryClickEvent> {
    override fun accept(it: InventoryClickEvent) {
        it.isCancelled = true
        // Toggles co-op submissions and refreshes the item lore.
        Configuration.coopSubmissions = !Configuration.coopSubmissions
        pane.run { stack.apply {
            // The pane is updated in place instead of reopened, since no editor was shown.
            setLore(5, "&fCurrently ${(if (Configuration.coopSubmissions) "&aenabled" else "&cdisabled")}&f.")
        }.let { this[24] = it }; update() }
    }
}
