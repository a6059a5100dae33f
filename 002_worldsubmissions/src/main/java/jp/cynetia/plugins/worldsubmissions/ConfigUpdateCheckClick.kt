package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer

import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.inventory.UItemStack

import org.bukkit.event.inventory.InventoryClickEvent

internal class ConfigUpdateCheckClick(private val stack: UItemStack, private val pane: Pane) : Consumer<InventoryClickEvent> {

    override fun accept(it: InventoryClickEvent) {
        // Cancelling stops the click from moving the item out of the menu.
        it.isCancelled = true
        Configuration.updateChecking = !Configuration.updateChecking
        stack.setLore(6, "&fCurrently ${if (Configuration.updateChecking) "&aenabled" else "&cdisabled"}&f.")

        pane.set(29, stack)
        pane.update()
    }
}
