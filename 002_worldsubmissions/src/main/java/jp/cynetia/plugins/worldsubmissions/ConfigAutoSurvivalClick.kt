/*
 * Config button that flips Configuration.autoSurvival and shows the new state on the same item.
 */
package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer

import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.inventory.UItemStack

import org.bukkit.event.inventory.InventoryClickEvent

internal class ConfigAutoSurvivalClick(private val stack: UItemStack, private val pane: Pane) : Consumer<InventoryClickEvent> {
    override fun accept(it: InventoryClickEvent) {
        it.isCancelled = true
        Configuration.autoSurvival = !Configuration.autoSurvival
        stack.setLore(7, "&fCurrently ${if (Configuration.autoSurvival) "&aenabled" else "&cdisabled"}&f.")

        pane.set(30, stack)
        pane.update()
    }
}
