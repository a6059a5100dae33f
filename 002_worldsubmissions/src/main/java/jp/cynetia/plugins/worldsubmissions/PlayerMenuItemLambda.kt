/*
 * Builds the list item for one world as another player sees it. The lore shows the submission's
 * name, score and status, the players online there and its builders. The click action warps the
 * viewer in only while the submission is open. Only the world argument is read; the other four are
 * ignored.
 */
package jp.cynetia.plugins.worldsubmissions

import jp.cynetia.plugins.api.inventory.UItemStack
import jp.cynetia.plugins.api.utils.PlayerUtils
import org.bukkit.Material
import org.bukkit.World
import org.bukkit.entity.Player

/**
 * "Lambda to generate [UItemStack] of the specified world."
 */
internal class PlayerMenuItemLambda(
    private val viewer: Player
) : (World, String?, Boolean, Int, Int) -> UItemStack {
    override operator fun invoke(world: World, unused: String?, unusedFlag: Boolean, unusedIndex: Int, unusedInt: Int): UItemStack {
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
            // The owner comes first in gold, then each builder, with names taken from
            // offline-player lookups of their UUIDs.
            addLore("&fBuilders:", " &6${PlayerUtils.toOfflinePlayer(submission.owner).name}")
            for (uuid in submission.builders) {
                addLore(" &a${PlayerUtils.toOfflinePlayer(uuid).name}")
            }

            if (submission.open) {
                addLore(" ", "&6Left Click &eto warp in.")
            } else {
                addLore(" ", "&cCurrently closed.")
            }

            // The click type is not checked. Any click warps while the submission is open and
            // sends the closed-world message otherwise. The open flag is read at click time, so
            // the item needs no rebuild when it changes.
            setAction {
                it.isCancelled = true
                if (submission.open) viewer.teleport(submission.world?.spawnLocation)
                else I18n.tl(viewer, "closed-world")
            }
        }
    }
}
