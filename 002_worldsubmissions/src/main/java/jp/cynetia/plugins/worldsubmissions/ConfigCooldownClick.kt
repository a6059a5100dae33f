/*
 * Config button that edits Configuration.worldCreateCooldown in seconds through the number editor,
 * then refreshes slot 14 and reopens the pane.
 */
package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer

import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.inventory.UItemStack
import jp.cynetia.plugins.api.utils.Strings

import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent

internal class ConfigCooldownClick(private val stack: UItemStack, private val pane: Pane, private val player: Player) : Consumer<InventoryClickEvent> {
    override fun accept(it: InventoryClickEvent) {
        it.isCancelled = true
        SubGUIManager.editingLongMenu(pane, player, Configuration.worldCreateCooldown) { _, result, _ ->
            Configuration.worldCreateCooldown = result
            // Zero or a negative value shows as "No cooldown"; 90 shows as the formatted 90
            // followed by "s".
            stack.setLore(6, "&fCurrent: ${if (Configuration.worldCreateCooldown <= 0L) "&cNo cooldown" else "&a${Strings.format(Configuration.worldCreateCooldown)}s"}&f.")

            pane.set(14, stack)
            pane.open(player)
        }
    }
}
