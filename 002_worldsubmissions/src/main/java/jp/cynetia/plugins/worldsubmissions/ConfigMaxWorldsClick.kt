/*
 * Config button that edits Configuration.maxWorldsLimit through the number editor, then refreshes
 * slot 11 and reopens the pane.
 */
package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer

import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.inventory.UItemStack
import jp.cynetia.plugins.api.utils.Strings

import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent

internal class ConfigMaxWorldsClick(private val stack: UItemStack, private val pane: Pane, private val player: Player) : Consumer<InventoryClickEvent> {
    override fun accept(it: InventoryClickEvent) {
        it.isCancelled = true
        SubGUIManager.editingLongMenu(pane, player, Configuration.maxWorldsLimit) { _, result, _ ->
            Configuration.maxWorldsLimit = result
            // Zero or a negative limit shows as UNLIMITED; a positive one is shown formatted in
            // red.
            stack.setLore(5, "&fCurrent Limit: ${if (Configuration.maxWorldsLimit <= 0L) "&aUNLIMITED" else "&c${Strings.format(Configuration.maxWorldsLimit)}"}")

            pane.set(11, stack)
            pane.open(player)
        }
    }
}
