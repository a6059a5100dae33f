/*
 * Config button for Configuration.submissionsNameRange: one number editor changes one bound. The
 * shared check accepts the edited bound only if the whole range stays valid.
 */
package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer
import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.inventory.UItemStack
import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent

internal class ConfigNameRangeClick(private val stack: UItemStack, private val player: Player, private val pane: Pane) : Consumer<InventoryClickEvent> {
    override fun accept(it: InventoryClickEvent) {
        // Edits the submission name range: left click sets the start, right click the end.
        it.isCancelled = true
        // Local copies of both bounds let one edit be checked together with the other, unchanged
        // bound.
        var first = Configuration.submissionsNameRange.first
        var last = Configuration.submissionsNameRange.last
        // Both bounds must be non-negative with first <= last; otherwise the player gets
        // invalid-data, the inventory closes and the range is left as it was.
        fun check() {
            if (first >= 0 && last >= 0 && first <= last) {
                Configuration.submissionsNameRange = first..last
                pane.apply { stack.apply { setLore(5, "&fCurrent: &a${Configuration.submissionsNameRange.first}&f..&a${Configuration.submissionsNameRange.last}") }.let { this[21] = it } }.open(player)
            } else {
                I18n.tl(player, "invalid-data"); player.closeInventory()
            }
        }
        when {
            // For a range of 3..16, entering 20 as the start fails because 20 > 16, while entering
            // 5 gives 5..16.
            it.isLeftClick -> SubGUIManager.editingLongMenu(pane, it.whoClicked as Player, first) { _, result, _ ->
                first = result
                check()
            }
            it.isRightClick -> SubGUIManager.editingLongMenu(pane, it.whoClicked as Player, last) { _, result, _ ->
                last = result
                check()
            }
        }
    }
}
