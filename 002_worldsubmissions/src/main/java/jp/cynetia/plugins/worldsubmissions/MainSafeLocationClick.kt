package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer

import org.bukkit.event.inventory.InventoryClickEvent

/**
 * A single shared click handler that cancels the click and teleports whoever clicked to
 * Configuration.safeLocation.
 */
internal object MainSafeLocationClick : Consumer<InventoryClickEvent> {
    override fun accept(it: InventoryClickEvent) {
        it.isCancelled = true
        it.whoClicked.teleport(Configuration.safeLocation)
    }
}
