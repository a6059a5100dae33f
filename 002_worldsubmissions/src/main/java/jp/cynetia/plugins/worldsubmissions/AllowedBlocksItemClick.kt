/*
 * Handles a click on a block item in the allowed-blocks menu and cancels the click. Left click
 * gives the player one of the block and right click gives 64. Middle click clears every inventory
 * slot holding a block of the same type and durability.
 */
package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer

import jp.cynetia.plugins.api.inventory.UItemStack

import org.bukkit.event.inventory.ClickType
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.inventory.ItemStack

class AllowedBlocksItemClick(
        private val stack: UItemStack,
        private val outer: AllowedBlocksItemLambda,
        private val item: String,
        private val knownPage: Int,
        private val filter: String?
) : Consumer<InventoryClickEvent> {
    override fun accept(it: InventoryClickEvent) {
        // Cancelling first keeps the menu item from being taken or moved, whichever branch runs
        // after.
        it.isCancelled = true
        if (it.isLeftClick) {
            // The new stack copies only the base item's type and durability, so other item data is
            // not carried over.
            outer.player.inventory.addItem(
                    ItemStack(stack.base.type, 1, stack.base.durability)
            )
        } else if (it.isRightClick) {
            outer.player.inventory.addItem(
                    ItemStack(stack.base.type, 64, stack.base.durability)
            )
        } else if (it.click == ClickType.MIDDLE) {
            // Clear every inventory slot holding this block with the same data value
            outer.player.inventory.apply {
                // Empty slots come through as null and are skipped before any field is read.
                forEachIndexed { index, slot ->
                    if (slot == null) return@forEachIndexed
                    if (slot.type.isBlock) {
                        if (slot.type == stack.base.type) {
                            if (slot.durability == stack.base.durability) {
                                outer.player.inventory.clear(index)
                            }
                        }
                    }
                }
            }
        }
    }
}
