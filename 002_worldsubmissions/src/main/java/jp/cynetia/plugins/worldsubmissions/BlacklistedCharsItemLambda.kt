/*
 * Builds the item shown for one blacklisted character in the config list, titled with the
 * character itself. Clicking it removes the character from
 * Configuration.submissionsNameBlacklistedChars and reopens the list.
 */
package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer

import jp.cynetia.plugins.api.inventory.UItemStack

import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent

class BlacklistedCharsItemLambda(
        private val player: Player
) : Function5<Char, String?, Boolean, Int, Int, UItemStack> {
    override fun invoke(
            item: Char,
            filter: String?,
            unused2: Boolean,
            unused3: Int,
            known: Int
    ): UItemStack {
        return UItemStack(
                Material.STAINED_GLASS_PANE, 1, 4, "&e&l$item"
        ).also {
            it.addLore(
                    " ", "&6Click&e to remove."
            )
            it.setAction(object : Consumer<InventoryClickEvent> {
                override fun accept(t: InventoryClickEvent) {
                    t.isCancelled = true
                    // The menu reopens with the same filter and page, so the view stays in place
                    // after a removal.
                    Configuration.submissionsNameBlacklistedChars.remove(item)
                    SubGUIManager.blacklistedCharsMenu(
                            player, filter, known
                    )
                }
            })
        }
    }
}
