/*
 * Lets a builder drop out of someone else's submission world. The checks run in order: the player
 * must stand in a submission world, must not be its owner, and must be in its builder list. Each
 * failed check sends its own message and stops. Only when all pass is the player removed from the
 * builders and told they left. They are then teleported to the configured safe location, and every
 * player the submission collects gets a notice.
 */
package jp.cynetia.plugins.worldsubmissions.commands

import jp.cynetia.plugins.api.commands.CommandArgument
import jp.cynetia.plugins.api.commands.CommandClass
import jp.cynetia.plugins.api.commands.CommandSource
import jp.cynetia.plugins.api.commands.SenderType
import jp.cynetia.plugins.worldsubmissions.Configuration
import jp.cynetia.plugins.worldsubmissions.CoreManager
import jp.cynetia.plugins.worldsubmissions.I18n

class LeaveCommand : CommandClass(
    permission = "world-submissions.leave",
    usage = "/submissions leave",
    senderType = SenderType.PLAYER,
    noPermsMessage = I18n.tl("no-permissions", "world-submissions.leave"),
    unknownSender = I18n.tl("unknown-sender", "players")
) {
    override fun run(sender: CommandSource, args: CommandArgument) {
        val player = sender.player!!
        val submission = CoreManager.getSubmission(player.world)
        if(submission == null)
            I18n.tl(player, "only-in-world-submissions")
        else if(submission.owner == player.uniqueId)
            I18n.tl(player, "owner-cant-leave")
        else if(!submission.builders.contains(player.uniqueId))
            I18n.tl(player, "not-a-contributor")
        else {
            // The owner is ruled out above, so only a builder entry is ever removed here.
            submission.builders.remove(player.uniqueId)
            I18n.tl(player, "left", submission.name)
            player.teleport(Configuration.safeLocation)
            submission.collectAllPlayers().forEach { I18n.tl(it, "player-left", player.name, submission.name) }
        }
    }
}
