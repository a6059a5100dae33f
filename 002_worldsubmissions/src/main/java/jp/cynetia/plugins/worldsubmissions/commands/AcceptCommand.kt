/*
 * Lets a player accept a pending invite to build in another player's submission world. It reads
 * the inviter and the submission from two UUID arguments. It checks that the inviter owns or
 * already builds in that submission, and that the player holds an invite from that inviter for
 * that world. Only then does it add the player as a builder, notify both sides, teleport the
 * player to the world spawn and clear the invite. Any exception along the way is reported with the
 * "dont-touch" message.
 */
package jp.cynetia.plugins.worldsubmissions.commands

import jp.cynetia.plugins.api.commands.CommandArgument
import jp.cynetia.plugins.api.commands.CommandClass
import jp.cynetia.plugins.api.commands.CommandSource
import jp.cynetia.plugins.api.commands.SenderType
import jp.cynetia.plugins.api.utils.PlayerUtils.toOfflinePlayer
import jp.cynetia.plugins.api.utils.Strings.toUUID
import jp.cynetia.plugins.worldsubmissions.CoreManager
import jp.cynetia.plugins.worldsubmissions.I18n

class AcceptCommand : CommandClass("world-submissions.accept", "/submissions accept <uuid> <uuid2>", SenderType.PLAYER, I18n.tl("no-permissions", "world-submissions.accept"), I18n.tl("unknown-sender", "players")) {
    override fun run(sender: CommandSource, args: CommandArgument) {
        val player = sender.player!!
        val user = CoreManager.getUser(player)!!

        // Index 0 plus the two UUIDs read below make three entries, so shorter input returns
        // without any message.
        if (args.length <= 2) return

        try {
            val inviter = args[1]!!.toUUID().toOfflinePlayer()
            val submission = CoreManager.findSubmission(args[2]!!.toUUID())
            if (!inviter.hasPlayedBefore()) return I18n.tl(player, "player-not-found", "you specified")
            // An inviter who is neither the owner nor a listed builder is reported the same way as
            // an unknown submission.
            if (submission == null ||
                (submission.owner != inviter.uniqueId && !submission.builders.contains(inviter.uniqueId))) return I18n.tl(player, "submission-not-exist")
            if (!user.pendingInvites.containsKey(inviter.uniqueId)) return I18n.tl(player, "no-pending-invites", "player")
            // pendingInvites maps each inviter's UUID to the world UUIDs they invited this user
            // to, so a player invited to two worlds must accept each one separately.
            if (!user.pendingInvites[inviter.uniqueId]!!.contains(submission.worldUUID)) return I18n.tl(player, "no-pending-invites", "submission")

            // Add the builder to the builder list
            submission.builders.add(player.uniqueId)

            // Send messages
            inviter.player?.let { I18n.tl(it, "sent-invite-accept", player.name, submission.name) }
            I18n.tl(player, "invite-accept", inviter.name)
            player.teleport(submission.world?.spawnLocation)

            // Remove pending invite from session
            user.pendingInvites[inviter.uniqueId]?.remove(submission.worldUUID)
        } catch (e: Exception) {
            // This catch covers failed UUID parsing and the !! assertions on the arguments.
            return I18n.tl(player, "dont-touch")
        }
    }
}
