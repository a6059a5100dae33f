/*
 * Grade button: each instance carries one fixed ranking. A click closes the clicker's inventory
 * first, then hands the event and that ranking to the onClick callback.
 */
package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer

import jp.cynetia.plugins.api.inventory.Pane

import org.bukkit.event.inventory.InventoryClickEvent

internal class GradingMenuClick(private val score: Submission.Ranking, private val onClick: (InventoryClickEvent, Submission.Ranking) -> Unit, private val pane: Pane) : Consumer<InventoryClickEvent> {
    override fun accept(event: InventoryClickEvent) {
        event.isCancelled = true
        event.whoClicked.closeInventory()
        onClick(event, score)
    }
}
