/*
 * Admin click on an allowed-block entry: removes its key from the configuration, then reopens the
 * allowed-blocks menu on the same page and filter.
 */
package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer
import org.bukkit.event.inventory.InventoryClickEvent

internal class AllowedBlocksRemoveClick(val outer: AllowedBlocksItemLambda, val item: String, val knownPage: Int, val filter: String?): Consumer<InventoryClickEvent> {
  override fun accept(it: InventoryClickEvent) {
    it.isCancelled = true
    Configuration.allowedBlocks.remove(item)
    SubGUIManager.allowedBlocksMenu(outer.player, knownPage, filter, outer.admin)
  }
}
