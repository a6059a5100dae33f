/*
 * Opens a number editor for one axis of Configuration.bordersCenter, chosen by the kind of click.
 * After a value is entered, the matching axis callback stores it and calls a shared reopen step.
 * That step redraws the item's lore and reopens this pane.
 */
package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer

import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.inventory.UItemStack

import org.bukkit.entity.Player
import org.bukkit.event.inventory.ClickType
import org.bukkit.event.inventory.InventoryClickEvent

internal class ConfigBordersCenterClick(private val stack: UItemStack, private val pane: Pane, private val player: Player)
    : Consumer<InventoryClickEvent> {

    override fun accept(it: InventoryClickEvent) {
        it.isCancelled = true
        // One reopen instance serves all three axis callbacks, so each one redraws slot 16 the
        // same way.
        val reopen = ConfigGuiBordersReopenLambda(pane, stack, player)

        // Left edits X, right edits Z, middle edits Y of the borders center
        if (it.isLeftClick) {
            SubGUIManager.editingLongMenu(pane, player, Configuration.bordersCenter.blockX.toLong(), ConfigGuiBordersLeftLambda(reopen))
        } else if (it.isRightClick) {
            SubGUIManager.editingLongMenu(pane, player, Configuration.bordersCenter.blockZ.toLong(), ConfigGuiBordersRightLambda(reopen))
        } else if (it.click == ClickType.MIDDLE) {
            SubGUIManager.editingLongMenu(pane, player, Configuration.bordersCenter.blockY.toLong(), ConfigGuiBordersMiddleLambda(reopen))
        }
    }
}
