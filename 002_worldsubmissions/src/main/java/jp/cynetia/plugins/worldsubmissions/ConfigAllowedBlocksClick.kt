/*
 * Config-menu button that opens the allowed-blocks list in admin mode, on page 0 with no filter.
 */
package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer

import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent

internal class ConfigAllowedBlocksClick(private val player: Player) : Consumer<InventoryClickEvent> {
    override fun accept(it: InventoryClickEvent) {
        it.isCancelled = true
        SubGUIManager.allowedBlocksMenu(player, 0, null, true)
    }
}
