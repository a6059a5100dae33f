/*
 * Builds the clickable skull for one offline player in the all-players list, as seen by the
 * captured viewer. The lore counts that player's worlds and submissions from
 * CoreManager.allWorlds.
 */
package jp.cynetia.plugins.worldsubmissions

import jp.cynetia.plugins.api.inventory.UItemStack
import org.bukkit.Material
import org.bukkit.OfflinePlayer
import org.bukkit.entity.Player
import org.bukkit.inventory.meta.SkullMeta

internal class AllPlayersItemLambda(private val player: Player) : (OfflinePlayer, String?, Boolean, Int, Int) -> UItemStack {

    override fun invoke(p: OfflinePlayer, name: String?, flag: Boolean, slot: Int, page: Int): UItemStack {
        val stack = UItemStack(Material.SKULL_ITEM, 1, 3, "&e&l" + p.name)
        // The skull meta is a copy, so it must be set back on the stack for the owner to apply.
        val skullMeta = stack.base.itemMeta as SkullMeta

        skullMeta.owner = p.name
        stack.base.itemMeta = skullMeta

        // Only the viewer's own entry gets this extra line.
        if (player.uniqueId == p.uniqueId) stack.addLore("&aHey! It's you!")

        // A world counts when the player owns it or is among its builders; the Worlds total drops
        // entries whose world is null, while the Submitted total keeps them and counts any status
        // other than NOT_SUBMITTED.
        stack.addLore(" ",
            "&fWorlds: &a" + CoreManager.allWorlds.filter { it.owner == p.uniqueId || it.builders.contains(p.uniqueId) }.mapNotNull { it.world }.size,
            "&fSubmitted: &a" + CoreManager.allWorlds.filter {
                (it.owner == p.uniqueId || it.builders.contains(p.uniqueId)) && it.status != Submission.SubmitStatus.NOT_SUBMITTED
            }.size,
            " ",
            "&6Click &eto see worlds."
        )

        stack.setAction {
            it.isCancelled = true

            // Another player's skull opens that player's menu; the viewer's own skull goes to
            // their personal world view.
            if (player.uniqueId != p.uniqueId) SubGUIManager.playerMenu(p, player)
            else GUIManager.viewGUI(player)
        }

        return stack
    }
}
