package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer

import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.inventory.UItemStack

import org.bukkit.event.inventory.InventoryClickEvent

internal class ConfigDeleteOnDenialClick(private val stack: UItemStack, private val pane: Pane) : Consumer<InventoryClickEvent> {
    override fun accept(it: InventoryClickEvent) {
        it.isCancelled = true
        Configuration.deletesOnDenial = !Configuration.deletesOnDenial
        stack.setLore(5, "&fCurrently ${if (Configuration.deletesOnDenial) "&aenabled" else "&cdisabled"}&f.")

        pane.set(12, stack)
        pane.update()
    }
}
