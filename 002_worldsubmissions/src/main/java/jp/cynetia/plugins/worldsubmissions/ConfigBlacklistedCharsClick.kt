/*
 * Stateless config button: casts the clicker to Player and opens the blacklisted-chars menu,
 * passing only the player.
 */
package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer

import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent

internal object ConfigBlacklistedCharsClick : Consumer<InventoryClickEvent> {
    override fun accept(it: InventoryClickEvent) {
        it.isCancelled = true
        SubGUIManager.blacklistedCharsMenu(it.whoClicked as Player)
    }
}
