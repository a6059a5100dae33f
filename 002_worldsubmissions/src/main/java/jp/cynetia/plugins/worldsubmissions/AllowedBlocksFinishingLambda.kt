/*
 * Finishes an allowed-blocks page for admins: puts an Add name tag in slot 4 and installs a
 * handler for clicks outside the pane. That handler turns a clicked inventory item into a block
 * key and adds it to Configuration.allowedBlocks.
 */
package jp.cynetia.plugins.worldsubmissions

import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.inventory.UItemStack

import kotlin.math.floor

import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.inventory.InventoryType

class AllowedBlocksFinishingLambda(private val admin: Boolean, private val player: Player, private val filter: String?) : Function1<Pane, Unit> {
    override fun invoke(pane: Pane) {
        // Non-admin pages get neither the Add item nor the outside-click handler.
        if (!admin) return
        UItemStack(
                Material.NAME_TAG, 1, 0, "&aAdd"
        ).also {
            it.addLore(
                    "&7It's a bit different!",
                    "&7Click a block in your inventory",
                    "&7to add to this list."
            )
        }.let {
            // The Add item has no action of its own; adding happens through outsideClick below.
            pane[4] = it
        }


        // Handler for clicks outside the pane; it reopens the menu after every click, including
        // ones that add nothing.
        class AllowedBlocksOutsideClick : Function1<InventoryClickEvent, Unit> {
            override fun invoke(it: InventoryClickEvent) {
                it.isCancelled = true
                // A click beyond the window edges has no item, so it is only cancelled.
                if (it.slotType == InventoryType.SlotType.OUTSIDE) return
                val item = it.currentItem
                // The key is the material name, plus ":" and the durability when that is above
                // zero; a block with durability 3 gives "NAME:3", while air and non-block items
                // give null.
                val validBlock = if (item.type.isBlock && item.type != Material.AIR) {
                    item.type.name + (if (item.durability > 0)
                        ":" + item.durability
                    else "")
                } else null
                // Keys already listed are skipped, so the list holds no duplicates.
                if (validBlock != null && !Configuration.allowedBlocks.contains(validBlock)) {
                    Configuration.allowedBlocks.add(validBlock)
                }
                // Reopen the menu on its last page
                SubGUIManager.allowedBlocksMenu(player, floor(Configuration.allowedBlocks.size / 28.0).toInt(), filter, admin)
            }
        }
        pane.outsideClick = AllowedBlocksOutsideClick()
    }
}
