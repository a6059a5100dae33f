/*
 * Config button that edits Configuration.coopMaxBuilders through the number editor, then refreshes
 * slot 25 and reopens the pane.
 */
package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer
import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.inventory.UItemStack
import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent

internal class ConfigCoopMaxBuildersClick(private val stack: UItemStack, private val pane: Pane, private val player: Player) : Consumer<InventoryClickEvent> {
    override fun accept(it: InventoryClickEvent) {
        // Lambda for click event of co-op max builders.
        it.isCancelled = true
        SubGUIManager.editingLongMenu(pane, player, Configuration.coopMaxBuilders) { _, result, _ ->
            Configuration.coopMaxBuilders = result
            pane.apply { stack.apply {
                // A positive limit is shown in red; zero or less shows as UNLIMITED.
                setLore(5, "&fCurrent: ${(if (Configuration.coopMaxBuilders > 0) "&c${Configuration.coopMaxBuilders}" else "&aUNLIMITED")}")
            }.let { this[25] = it } }.open(player)
        }
    }
}
