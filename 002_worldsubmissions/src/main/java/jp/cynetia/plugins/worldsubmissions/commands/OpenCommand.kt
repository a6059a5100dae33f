/*
 * Toggles whether the submission world the owner stands in is open. It flips the flag on each call
 * rather than taking a value, then tells the owner the new state. Players outside a submission
 * world, or who are not its owner, get a message and nothing changes.
 */
package jp.cynetia.plugins.worldsubmissions.commands

import jp.cynetia.plugins.api.commands.CommandArgument
import jp.cynetia.plugins.api.commands.CommandClass
import jp.cynetia.plugins.api.commands.CommandSource
import jp.cynetia.plugins.api.commands.SenderType
import jp.cynetia.plugins.worldsubmissions.CoreManager
import jp.cynetia.plugins.worldsubmissions.I18n

class OpenCommand : CommandClass(
    permission = "world-submissions.open",
    usage = "/submissions open",
    senderType = SenderType.PLAYER,
    noPermsMessage = I18n.tl("no-permissions", "world-submissions.open"),
    unknownSender = I18n.tl("unknown-sender", "players")
) {
    override fun run(sender: CommandSource, args: CommandArgument) {
        val player = sender.player!!
        val submission = CoreManager.getSubmission(player.world)

        if(submission == null)
            I18n.tl(player, "only-in-world-submissions")
        else if(submission.owner != player.uniqueId)
            I18n.tl(player, "not-owner")
        else {
            submission.open = !submission.open
            // The state text carries & colour codes: green for open, red for closed.
            I18n.tl(player, "open-state-toggle", if(submission.open) "&aopen" else "&cclosed")
        }
    }
}
