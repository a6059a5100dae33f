/*
 * Puts the Add name tag in slot 4 of a blacklisted-chars page; its click goes to
 * BlacklistedCharAddClick, which gets this object and with it the player, filter and known page.
 */
package jp.cynetia.plugins.worldsubmissions

import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.inventory.UItemStack

import org.bukkit.Material
import org.bukkit.entity.Player

class BlacklistedCharsFinishingLambda(
        val player: Player,
        val filter: String?,
        val knownPage: Int
) : Function1<Pane, Unit> {
    override fun invoke(pane: Pane) {
        UItemStack(
                Material.NAME_TAG, 1, 0, "&aAdd"
        ).also {
            it.addLore("&7Adds a new element to this list.")
            it.setAction(BlacklistedCharAddClick(this))
        }.let {
            pane[4] = it
        }
    }
}
