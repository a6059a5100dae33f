package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer

import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.inventory.UItemStack

import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent

internal class ConfigInviteExpireClick(private val stack: UItemStack, private val pane: Pane, private val player: Player) : Consumer<InventoryClickEvent> {
    override fun accept(it: InventoryClickEvent) {
        it.isCancelled = true
        SubGUIManager.editingLongMenu(pane, player, Configuration.inviteExpire) { _, result, _ ->
            if (result <= 0L) {
                I18n.tl(player, "invalid-data")
                return@editingLongMenu
            }

            Configuration.inviteExpire = result
            stack.setLore(5, "&fCurrently &c${Configuration.inviteExpire}s&f.")

            pane.set(31, stack)
            pane.open(player)
        }
    }
}
