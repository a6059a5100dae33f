package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer

import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.inventory.UItemStack
import jp.cynetia.plugins.api.utils.Strings

import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent

internal class ConfigBordersSizeClick(private val stack: UItemStack, private val pane: Pane) : Consumer<InventoryClickEvent> {

    override fun accept(it: InventoryClickEvent) {
        it.isCancelled = true
        // The opening click is captured so the callback can reopen the pane for the same player.
        SubGUIManager.editingLongMenu(pane, it.whoClicked as Player, Configuration.bordersSize, ConfigGuiBordersSizeLambda(it))
    }

    /**
     * An inner class, so it can reach the outer pane and stack.
     */
    private inner class ConfigGuiBordersSizeLambda(private val event: InventoryClickEvent) : (InventoryClickEvent, Long, Long) -> Unit {
        override fun invoke(confirmEvent: InventoryClickEvent, result: Long, unused: Long) {
            Configuration.bordersSize = result
            pane.set(19, stack.apply { setLore(5, "&fCurrent: &a${Strings.format(Configuration.bordersSize)} blocks") })
            pane.open(event.whoClicked as Player)
        }
    }
}
