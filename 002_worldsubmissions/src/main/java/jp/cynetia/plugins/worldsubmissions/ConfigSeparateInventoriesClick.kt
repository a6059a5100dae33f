package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer

import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.inventory.UItemStack

import org.bukkit.event.inventory.InventoryClickEvent

internal class ConfigSeparateInventoriesClick(private val stack: UItemStack, private val pane: Pane) : Consumer<InventoryClickEvent> {

    override fun accept(it: InventoryClickEvent) {
        it.isCancelled = true
        Configuration.separateInventories = !Configuration.separateInventories
        stack.setLore(6, "&fCurrently ${if (Configuration.separateInventories) "&aenabled" else "&cdisabled"}&f.")

        // The changed stack only shows once it is set again and the pane redrawn.
        pane.set(28, stack)
        pane.update()
    }
}
