/*
 * Lets a player who is neither owner nor builder grade the submission world they are standing in.
 * After checking that the submission exists and is PENDING, it opens the grading menu from
 * SubGUIManager with a callback that runs when a ranking is chosen. The callback stores the
 * ranking as the score and sets ACCEPTED or DENIED from its accept flag. It may also delete the
 * world on denial, and it reports the result to the judge.
 */
package jp.cynetia.plugins.worldsubmissions.commands

import jp.cynetia.plugins.api.commands.CommandArgument
import jp.cynetia.plugins.api.commands.CommandClass
import jp.cynetia.plugins.api.commands.CommandSource
import jp.cynetia.plugins.api.commands.SenderType
import jp.cynetia.plugins.worldsubmissions.Configuration
import jp.cynetia.plugins.worldsubmissions.CoreManager
import jp.cynetia.plugins.worldsubmissions.I18n
import jp.cynetia.plugins.worldsubmissions.SubGUIManager
import jp.cynetia.plugins.worldsubmissions.Submission
import org.bukkit.event.inventory.InventoryClickEvent

class JudgeCommand : CommandClass(
    "world-submissions.judge",
    "/submissions judge",
    SenderType.PLAYER,
    I18n.tl("no-permissions", "world-submissions.judge"),
    I18n.tl("unknown-sender", "players")
) {
    override fun run(sender: CommandSource, args: CommandArgument) {
        val player = sender.player!!
        val submission = CoreManager.getSubmission(player.world)
        if (submission == null) {
            I18n.tl(player, "only-in-world-submissions")
            return
        }
        if (submission.owner == player.uniqueId || player.uniqueId in submission.builders) {
            I18n.tl(player, "self-judge")
            return
        }
        // NOT_SUBMITTED and every other non-PENDING status get different messages, so only PENDING
        // submissions reach the menu.
        if (submission.status == Submission.SubmitStatus.NOT_SUBMITTED) {
            I18n.tl(player, "judge-unsubmitted")
            return
        }
        if (submission.status != Submission.SubmitStatus.PENDING) {
            I18n.tl(player, "judge-already")
            return
        }
        // The callback closes over the submission and player from this call; the status checks
        // above are not repeated when it runs.
        SubGUIManager.gradingMenu(player, fun (_: InventoryClickEvent, representation: Submission.Ranking) {
            submission.score = representation
            if (representation.accept) {
                submission.status = Submission.SubmitStatus.ACCEPTED
            } else {
                submission.status = Submission.SubmitStatus.DENIED
                // The world is deleted only when deletesOnDenial is set and the world is loaded;
                // the status and score are set either way.
                if (Configuration.deletesOnDenial) {
                    I18n.tl(player, "deleting-world")
                    submission.world?.let { world ->
                        CoreManager.deleteWorld(
                            world
                        )
                    }
                }
            }
            I18n.tl(player, if (representation.accept) {"work-accepted"} else {"work-denied"}, submission.name)
        })
    }
}
