/*
 * Config button that flips Configuration.loadsWorldsOnStart and redraws its item in slot 10 of the
 * open pane without reopening it.
 */
package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer
import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.inventory.UItemStack
import org.bukkit.event.inventory.InventoryClickEvent

internal class ConfigLoadWorldsOnStartClick(private val stack: UItemStack, private val pane: Pane) : Consumer<InventoryClickEvent> {
    override fun accept(it: InventoryClickEvent) {
        // Toggles loading of worlds on start and refreshes the item lore.
        it.isCancelled = true
        Configuration.loadsWorldsOnStart = !Configuration.loadsWorldsOnStart
        pane.run { stack.apply {
            setLore(5, "&fCurrently ${(if (Configuration.loadsWorldsOnStart) "&aenabled" else "&cdisabled")}&f.")
        }.let { this[10] = it }; update() }
    }
}
