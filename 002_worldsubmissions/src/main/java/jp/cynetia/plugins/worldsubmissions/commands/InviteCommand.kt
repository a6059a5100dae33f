/*
 * Handles inviting another player to build in the submission world the sender is standing in. The
 * invitation is delivered at once or when the invitee next joins. run checks the sender and
 * target, then routes online targets to sendInvite and offline ones to sendOfflineInvite. Both
 * record the invite in the recipient User's maps, which are keyed by inviter and hold lists of
 * world UUIDs. sendInvite also sends a clickable chat message built by constructInvitation and
 * schedules a delayed task that expires the pending entry, while onJoin, registered as a Listener,
 * replays stored offline invites through sendInvite and then empties the offline map.
 */
package jp.cynetia.plugins.worldsubmissions.commands

import jp.cynetia.plugins.api.commands.CommandArgument
import jp.cynetia.plugins.api.commands.CommandClass
import jp.cynetia.plugins.api.commands.CommandSource
import jp.cynetia.plugins.api.commands.SenderType
import jp.cynetia.plugins.api.packets.IPacket14Chat
import jp.cynetia.plugins.api.utils.ComponentBuilder
import jp.cynetia.plugins.api.utils.ComponentPart
import jp.cynetia.plugins.api.utils.PlayerUtils
import jp.cynetia.plugins.api.utils.Strings
import jp.cynetia.plugins.worldsubmissions.Configuration
import jp.cynetia.plugins.worldsubmissions.CoreManager
import jp.cynetia.plugins.worldsubmissions.I18n
import jp.cynetia.plugins.worldsubmissions.Submission
import jp.cynetia.plugins.worldsubmissions.User
import org.bukkit.OfflinePlayer
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.scheduler.BukkitRunnable

class InviteCommand(private val plugin: JavaPlugin) : CommandClass (
    "world-submissions.invite",
    "/submissions invite <player>",
    SenderType.PLAYER,
    I18n.tl("no-permissions", "world-submissions.invite"),
    I18n.tl("unknown-sender", "players")
), Listener {
    /**
     * Builds one clickable chat part: clicking runs the accept subcommand with the inviter's UUID
     * and the world UUID, and the hover text shows the owner, a builder count and each builder by
     * name, using & colour codes passed through Strings.color.
     */
    private fun constructInvitation (sender: OfflinePlayer, submission: Submission) : ComponentBuilder {
        val chat = ComponentBuilder()
        chat.add(ComponentPart(
            I18n.tl("invitation-format", sender.name, submission.name)!!,
            ComponentBuilder.ClickEvent.RUN_COMMAND,
            "/submissions accept ${sender.uniqueId} ${submission.worldUUID}",
            true,
            Strings.color(buildString {
                append("&eOwner: &a" + PlayerUtils.toOfflinePlayer(submission.owner).name)
                append("\n&eBuilders &7(&a${submission.builders.size}&7)")
                for (builder in submission.builders) {
                    append("\n&7- &b${PlayerUtils.toOfflinePlayer(builder).name}")
                }
            })
        ))
        return chat
    }

    /**
     * Checks run in a fixed order, and each failure sends a message and stops. The sender must be
     * in a submission world and be its owner or a builder. They must name a known player other
     * than themselves who is not already a contributor, the builder cap must not be reached, and
     * that player must not already be invited to this world.
     */
    override fun run(sender: CommandSource, args: CommandArgument) {
        val player = sender.player!!
        val submission = CoreManager.getSubmission(player.world)
        val to = args.get(1)?.let { PlayerUtils.toKnownOfflinePlayer(it) }
        val tUser = if (to != null) {
            CoreManager.getUser(to)
        } else { null }

        if (submission == null) {
            I18n.tl(player, "only-in-world-submissions")
            return
        }
        if (player.uniqueId != submission.owner && player.uniqueId !in submission.builders) {
            I18n.tl(player, "not-a-contributor")
            return
        }
        if (to == null) {
            I18n.tl(player, "player-not-found", args.get(1) ?: "unspecified")
            return
        }
        if (to.uniqueId == player.uniqueId) {
            I18n.tl(player, "yourself")
            return
        }
        if (to.uniqueId in submission.builders || to.uniqueId == submission.owner) {
            I18n.tl(player, "already-contributor")
            return
        }
        // A coopMaxBuilders of 0 or less disables the cap; with a cap of 5, a submission with 4
        // builders gives 4 + 1 >= 5 and is refused.
        if (Configuration.coopMaxBuilders > 0 && submission.builders.size + 1 >= Configuration.coopMaxBuilders) {
            I18n.tl(player, "max-builders")
            return
        }
        // One inviter may hold invites to several worlds for the same player, so only a match on
        // this world's UUID counts as a duplicate; both the pending and the offline maps are
        // checked.
        if (tUser!!.pendingInvites.containsKey(player.uniqueId)
            || tUser.offlineInvites.containsKey(player.uniqueId)) {

            // Invites are keyed by inviter, each holding the invited world UUIDs
            if (tUser.pendingInvites[player.uniqueId]?.contains(submission.worldUUID) == true
                || tUser.offlineInvites[player.uniqueId]?.contains(submission.worldUUID) == true) {
                I18n.tl(player, "already-invited")
                return
            }
        }
        // Online targets get the live invite with its expiry timer; offline ones are only stored
        // until onJoin replays them.
        if (to.isOnline) {
            I18n.tl(player, "invite", to.name, submission.name)
            val tPlayer : Player = to.player!!
            sendInvite(CoreManager.getUser(tPlayer)!!, CoreManager.getUser(player)!!, submission)
        } else if (!to.isOnline) {
            sendOfflineInvite(CoreManager.getUser(to)!!, CoreManager.getUser(player)!!, submission)
        } else {
            I18n.tl(player, "correct-usage", usage)
        }
    }

    /**
     * A null submission is ignored, which lets onJoin pass the result of findSubmission straight
     * through. The world UUID is appended to the inviter's existing list, or a new list is created
     * for a first invite from that inviter.
     */
    private fun sendInvite (recipient: User, inviter: User, submission: Submission?) {
        if (submission == null) {return}
        if (inviter.base in recipient.pendingInvites) {
            recipient.pendingInvites[inviter.base]?.add(submission.worldUUID)
        } else {recipient.pendingInvites[inviter.base] = mutableListOf(submission.worldUUID)}
        val builder = constructInvitation(inviter.offlinePlayer, submission)
        IPacket14Chat.sendMessage(builder, recipient.player!!, 0)
        // Bukkit counts the delay in ticks at 20 per second, so an inviteExpire of 60 waits 1200
        // ticks. When the task fires, it notifies both sides if they are online and removes the
        // entry, but only if this world is still listed under the inviter; if the entry was
        // removed earlier, the task does nothing.
        object : BukkitRunnable() {
            override fun run() {
                if (inviter.base in recipient.pendingInvites) {
                    if (submission.worldUUID in recipient.pendingInvites[inviter.base]!!) {
                        recipient.player?.let {
                            I18n.tl(it, "invite-expire", inviter.offlinePlayer.name)
                        }
                        inviter.player?.let {
                            I18n.tl(it, "sent-invite-expire", recipient.offlinePlayer.name)
                        }
                        recipient.pendingInvites[inviter.base]?.remove(submission.worldUUID)
                    }
                }
            }
        }.runTaskLater(plugin, Configuration.inviteExpire * 20)
    }

    @EventHandler
    fun onJoin (event: PlayerJoinEvent) {
        val player = event.player
        val user = CoreManager.getUser(player)!!
        // Each stored invite goes through sendInvite, so it becomes a pending invite with a chat
        // message and a fresh expiry timer that starts at join time.
        for ((uuid, submissions) in user.offlineInvites) {
            for (submission in submissions) {
                sendInvite(user, CoreManager.getUser(uuid)!!, CoreManager.findSubmission(submission))
            }
        }
        // Cleared after the loop rather than inside it, because removing entries during the loop
        // would modify the map being iterated.
        user.offlineInvites.clear()
    }

    /**
     * Only records the invite; no chat message or timer is created until the recipient joins. The
     * inviter, if online, gets the same confirmation as for an online invite.
     */
    private fun sendOfflineInvite (recipient: User, inviter: User, submission: Submission) {
        if (inviter.base in recipient.offlineInvites) {
            recipient.offlineInvites[inviter.base]!!.add(submission.worldUUID)
        } else {recipient.offlineInvites[inviter.base] = mutableListOf(submission.worldUUID)}
        inviter.player?.let {
            I18n.tl(it, "invite", recipient.offlinePlayer.name, submission.name)
        }
    }
}
