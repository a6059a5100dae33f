/*
 * Config button for Configuration.safeLocation. A shift click asks for a world name in chat. A
 * left, middle or right click edits X, Y or Z through the number editor. Each accepted change
 * redraws slot 23 using the resetLore passed in by the caller and reopens the pane.
 */
package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer
import jp.cynetia.plugins.api.inventory.ClickEvents
import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.inventory.UItemStack
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.event.inventory.ClickType
import org.bukkit.event.inventory.InventoryClickEvent

/**
 * resetLore comes from the caller, which decides the lore text; this class only calls it before
 * each redraw.
 */
internal class ConfigSafeLocationClick(private val stack: UItemStack, private val resetLore:
                           () -> Unit, private val player: Player, private val pane: Pane) : Consumer<InventoryClickEvent> {
    override fun accept(it: InventoryClickEvent) {
        // Lambda for click event of safe location.
        it.isCancelled = true
        // Shift is tested first because a shift-left or shift-right click also counts as a left or
        // right click and would otherwise edit a coordinate.
        when {
            // The typed world must exist and must not be a submission or template world; otherwise
            // a message is sent and nothing changes.
            it.isShiftClick -> ClickEvents.textInput(I18n.tl("input.safe-world-name")) { name ->
                if (Bukkit.getWorld(name) == null) I18n.tl(player, "world-not-found")
                else if (CoreManager.isASubmission(Bukkit.getWorld(name)) || CoreManager.isTemplateWorld(Bukkit.getWorld(name)))
                    I18n.tl(player, "invalid-data")
                else {
                    Configuration.safeLocation.world = Bukkit.getWorld(name)
                    pane.apply { stack.apply { resetLore() }.let { this[23] = it } }.open(player)
                }
            }.accept(it)
            // Editing starts from the block coordinate and stores a whole number, so an X of 10.5
            // shows as 10 and is saved as 10.0.
            it.isLeftClick -> SubGUIManager.editingLongMenu(pane, player, Configuration.safeLocation.blockX.toLong()) { _, result, _ ->
                Configuration.safeLocation.x = result.toDouble()
                pane.apply { stack.apply { resetLore() }.let { this[23] = it } }.open(player)
            }
            // A middle click edits Y in the same way as X.
            it.click == ClickType.MIDDLE -> SubGUIManager.editingLongMenu(pane, player, Configuration.safeLocation.blockY.toLong()) { _, result, _ ->
                Configuration.safeLocation.y = result.toDouble()
                pane.apply { stack.apply { resetLore() }.let { this[23] = it } }.open(player)
            }
            it.isRightClick -> SubGUIManager.editingLongMenu(pane, player, Configuration.safeLocation.blockZ.toLong()) { _, result, _ ->
                Configuration.safeLocation.z = result.toDouble()
                pane.apply { stack.apply { resetLore() }.let { this[23] = it } }.open(player)
            }
        }
    }
}
