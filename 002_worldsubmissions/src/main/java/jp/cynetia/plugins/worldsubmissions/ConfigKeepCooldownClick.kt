package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer

import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.inventory.UItemStack

import org.bukkit.event.inventory.InventoryClickEvent

internal class ConfigKeepCooldownClick(private val stack: UItemStack, private val pane: Pane) : Consumer<InventoryClickEvent> {
    override fun accept(it: InventoryClickEvent) {
        it.isCancelled = true
        Configuration.keepsCooldownAfterDeletion = !Configuration.keepsCooldownAfterDeletion
        stack.setLore(6, "&fCurrently ${if (Configuration.keepsCooldownAfterDeletion) "&akeeping" else "&cdeleting"}&f.")

        pane.set(15, stack)
        pane.update()
    }
}
