/*
 * Turns one allowed-block key into a menu item. Admins get a click that removes the key; other
 * players get a click that grabs the block, with the page and filter passed along so the menu
 * reopens where it was.
 */
package jp.cynetia.plugins.worldsubmissions

import jp.cynetia.plugins.api.inventory.UItemStack

import org.bukkit.Material
import org.bukkit.entity.Player

class AllowedBlocksItemLambda(
        val admin: Boolean,
        val player: Player
) : Function5<String, String?, Boolean, Int, Int, UItemStack> {
    override fun invoke(
            item: String,
            filter: String?,
            unused2: Boolean,
            unused3: Int,
            knownPage: Int
    ): UItemStack {
        // Keys are "NAME" or "NAME:data"; Material.valueOf throws for an unknown name, and toShort
        // throws for non-numeric data.
        val arr = item.split(":")
        // The title replaces underscores with spaces and passes each word through CapitalizeName;
        // a missing data part becomes 0.
        val stack = UItemStack(
                Material.valueOf(arr[0]), 1, (arr.getOrNull(1)?.toShort()) ?: 0, "&e&l" + arr[0].replace('_', ' ').split(" ").joinToString(" ", transform = CapitalizeName)
        )
        // The data value line appears only for keys that carried a data value above zero.
        if (stack.base.durability > 0)
            stack.addLore(
                    "&7Data value: &e" + stack.base.durability
            )
        if (admin) {
            stack.addLore(
                    " ",
                    "&6Click &eto remove."
            )
            stack.setAction(AllowedBlocksRemoveClick(this, item, knownPage, filter))
        } else {
            stack.addLore(
                    " ", "&6Left Click&e to grab 1.", "&6Right Click &eto grab a stack.", "&6Middle Click &eto clear all."
            )
            stack.setAction(AllowedBlocksItemClick(stack, this, item, knownPage, filter))
        }

        return stack
    }
}
