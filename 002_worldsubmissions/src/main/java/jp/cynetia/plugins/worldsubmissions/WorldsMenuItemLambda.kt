/*
 * Builds the list item for one world in the Worlds menu. The lore shows name, score, status,
 * online players and builders. Clicks are split by button: a left click warps to the world's
 * spawn, and a right click opens the deletion prompt, but only for the owner outside admin mode.
 */
package jp.cynetia.plugins.worldsubmissions

import jp.cynetia.plugins.api.inventory.UItemStack
import jp.cynetia.plugins.api.utils.PlayerUtils
import org.bukkit.Material
import org.bukkit.World
import org.bukkit.entity.Player

/**
 * Builds the item of a world in the Worlds menu; the owner may delete it unless in admin mode.
 */
internal class WorldsMenuItemLambda(
    private val admin: Boolean,
    private val player: Player
) : (World, String?, Boolean, Int, Int) -> UItemStack {
    override operator fun invoke(world: World, unused: String?, unusedFlag: Boolean, index: Int, unusedInt: Int): UItemStack {
        // The world must have a submission, or !! throws.
        val submission = CoreManager.getSubmission(world)!!
        return UItemStack(Material.GRASS, 1, 0, "&e&l${submission.name}").apply {
            addLore(" ",
                "&fName: &a${submission.name}",
                "&fScore: ${submission.score?.text ?: "&8Ungraded"}",
                "&fStatus: ${submission.status.text}",
                " ")

            addLore("&fOnline: &7${world.players.size}")
            when {
                world.players.isEmpty() -> addLore(" &8No one here :(")
                world.players.size <= 5 -> {
                    // Inside these loops, player is the online player; outside them it is the
                    // field, which the owner checks below use.
                    for (player in world.players) {
                        addLore(" &a${player.name}")
                    }
                }
                else -> {
                    for (player in  world.players.slice(0..4)) {
                        addLore(" &a${player.name}")
                    }
                    addLore(" &8and ${world.players.size - 5} more...")
                }
            }
            addLore("&fBuilders:", " &6${PlayerUtils.toOfflinePlayer(submission.owner).name}")
            for (uuid in submission.builders) {
                addLore(" &a${PlayerUtils.toOfflinePlayer(uuid).name}")
            }

            addLore(" ", "&6Left Click &eto warp in.")
            // The delete hint uses the same condition as the right-click branch, so the lore
            // matches what the click does.
            if (!admin && submission.owner == player.uniqueId) {
                addLore("&6Right Click &eto delete.")
            }

            setAction {
                it.isCancelled = true
                when {
                    // Other click types fall through the when and do nothing. The index received
                    // is passed on to deletingPrompt.
                    it.isLeftClick -> player.teleport(world.spawnLocation)
                    it.isRightClick && !admin && submission.owner == player.uniqueId
                    -> SubGUIManager.deletingPrompt(index, player, world)
                }
            }
        }
    }
}
