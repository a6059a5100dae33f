/*
 * Renames the submission world the player is standing in. Only the owner may rename it, and only
 * while the status is still NOT_SUBMITTED. Each failed check sends its own message and stops. The
 * arguments after the subcommand word form the new name. It is rejected with invalid-data if it
 * holds any blacklisted character or its length is outside the configured range.
 */
package jp.cynetia.plugins.worldsubmissions.commands

import jp.cynetia.plugins.api.commands.CommandArgument
import jp.cynetia.plugins.api.commands.CommandClass
import jp.cynetia.plugins.api.commands.CommandSource
import jp.cynetia.plugins.api.commands.SenderType
import jp.cynetia.plugins.worldsubmissions.Configuration
import jp.cynetia.plugins.worldsubmissions.CoreManager
import jp.cynetia.plugins.worldsubmissions.I18n
import jp.cynetia.plugins.worldsubmissions.Submission

class NameCommand : CommandClass(
    permission = "world-submissions.name",
    usage = "/submissions name <newName>",
    senderType = SenderType.PLAYER,
    noPermsMessage = I18n.tl("no-permissions", "world-submissions.name"),
    unknownSender = I18n.tl("unknown-sender", "players")
) {
    override fun run(sender: CommandSource, args: CommandArgument) {
        val player = sender.player!!
        val world = player.world

        val submission = CoreManager.getSubmission(world)

        if(!CoreManager.isASubmission(world))
            I18n.tl(player, "only-in-world-submissions")
        else if(submission!!.owner != player.uniqueId)
            I18n.tl(player, "not-owner")
        else if(submission.status != Submission.SubmitStatus.NOT_SUBMITTED)
            I18n.tl(player, "already-submitted")
        else if(args.length >= 2) {
            // Index 0 is skipped as the subcommand word, and the rest up to args.length make the
            // name. With fewer than two arguments, the usage message is sent instead.
            val newName = args.joinArgs(1, args.length)
            if(newName.any{it in Configuration.submissionsNameBlacklistedChars} || newName.length !in Configuration.submissionsNameRange)
                I18n.tl(player, "invalid-data")
            else {
                submission.name = newName
                I18n.tl(player, "renamed", newName)
            }
        } else
            I18n.tl(player, "correct-usage", usage)
    }
}
