/*
 * Lets the owner of the submission world they are standing in remove a builder by name. After the
 * checks, the builder's UUID is dropped from the submission. The target is sent to the configured
 * safe location if they are online and inside that world. Then the target and every player
 * returned by collectAllPlayers are told.
 */
package jp.cynetia.plugins.worldsubmissions.commands

import jp.cynetia.plugins.api.commands.CommandArgument
import jp.cynetia.plugins.api.commands.CommandClass
import jp.cynetia.plugins.api.commands.CommandSource
import jp.cynetia.plugins.api.commands.SenderType
import jp.cynetia.plugins.api.utils.PlayerUtils
import jp.cynetia.plugins.worldsubmissions.Configuration
import jp.cynetia.plugins.worldsubmissions.CoreManager
import jp.cynetia.plugins.worldsubmissions.I18n

class KickCommand : CommandClass(
    "world-submissions.kick",
    "/submissions kick <player>",
    SenderType.PLAYER,
    I18n.tl("no-permissions", "world-submissions.kick"),
    I18n.tl("unknown-sender", "players")
) {
    override fun run(sender: CommandSource, args: CommandArgument) {
        val player = sender.player!!

        val submission = CoreManager.getSubmission(player.world)
        // The target is looked up before the argument count check; with no second argument it is
        // null, but the usage message is sent first.
        val target = args.get(1)?.let { PlayerUtils.toKnownOfflinePlayer(it) }

        if (submission == null) {
            I18n.tl(player, "only-in-world-submissions")
            return
        }
        if (submission.owner != player.uniqueId) {
            I18n.tl(player, "not-owner")
            return
        }
        if (args.length < 2) {
            I18n.tl(player, "correct-usage", usage)
            return
        }
        if (target == null) {
            I18n.tl(player, "player-not-found", args.get(1))
            return
        }
        if (target.uniqueId !in submission.builders) {
            I18n.tl(player, "player-not-contributor", args.get(1))
            return
        }
        submission.builders.remove(target.uniqueId)
        val tPlayer = target.player
        // Matching by world UUID means a kicked builder who is elsewhere on the server is left
        // where they are.
        if (tPlayer != null && CoreManager.getSubmission(tPlayer.world)?.worldUUID == submission.worldUUID) {
            target.player?.teleport(Configuration.safeLocation)
        }
        target.player?.let { I18n.tl(it,"kicked", submission.name) }
        for (member in submission.collectAllPlayers()) {
            I18n.tl(member, "player-kicked", target.name, submission.name)
        }
    }
}
