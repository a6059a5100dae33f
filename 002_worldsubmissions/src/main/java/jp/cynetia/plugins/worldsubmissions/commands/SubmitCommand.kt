/*
 * Submits the owner's world for review in two steps: the command marks the player as confirming
 * and warns them, and their next chat message decides. The class is also a Listener, so it must be
 * registered for chat events as well as for the command. The confirming set is the state the two
 * paths share. On confirm the checks run again, since the world or status may have changed since
 * the command. The status then moves to PENDING, and everyone in that world is told.
 */
package jp.cynetia.plugins.worldsubmissions.commands

import java.util.Locale
import java.util.UUID

import jp.cynetia.plugins.api.commands.CommandArgument
import jp.cynetia.plugins.api.commands.CommandClass
import jp.cynetia.plugins.api.commands.CommandSource
import jp.cynetia.plugins.api.commands.SenderType
import jp.cynetia.plugins.worldsubmissions.CoreManager
import jp.cynetia.plugins.worldsubmissions.I18n
import jp.cynetia.plugins.worldsubmissions.Submission

import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerChatEvent

class SubmitCommand : CommandClass(
    permission = "world-submissions.main",
    usage = "/submissions",
    senderType = SenderType.PLAYER,
    noPermsMessage = I18n.tl("no-permissions", "world-submissions.main"),
    unknownSender = I18n.tl("unknown-sender", "players")
), Listener {
    // Players whose next chat message answers the submission confirmation prompt
    private val confirming = mutableSetOf<UUID>()

    override fun run(sender: CommandSource, args: CommandArgument) {
        val player = sender.player!!
        val submission = CoreManager.getSubmission(player.world)
        if(submission == null)
            I18n.tl(player, "only-in-world-submissions")
        else if(submission.owner != player.uniqueId)
            I18n.tl(player, "submit-others-work")
        else if(submission.status != Submission.SubmitStatus.NOT_SUBMITTED)
            I18n.tl(player, "already-submitted")
        else if(player.uniqueId !in confirming){
            confirming += player.uniqueId
            I18n.tl(player, "world-submitting-warning")
        }
    }

    /**
     * LOWEST priority runs this handler before other listeners. The chat message is cancelled so
     * the answer is not broadcast as chat.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    fun onChat(event: PlayerChatEvent) {
        if(event.player.uniqueId in confirming){
            event.isCancelled = true
            val player = event.player
            // Matching ignores case, so CONFIRM also counts. Any other reply sends unknown-command
            // and still ends the confirmation, so the player must run the command again to retry.
            when(event.message.lowercase(Locale.getDefault())){
                "confirm" -> {
                    val submission = CoreManager.getSubmission(player.world)
                    if(submission == null)
                        I18n.tl(player, "only-in-world-submissions")
                    else if(submission.owner != player.uniqueId)
                        I18n.tl(player, "submit-others-work")
                    else if(submission.status != Submission.SubmitStatus.NOT_SUBMITTED)
                        I18n.tl(player, "already-submitted")
                    else {
                        submission.status = Submission.SubmitStatus.PENDING
                        for(p in player.world.players){
                            I18n.tl(p, "world-submitting", submission.name)
                        }
                    }
                    confirming -= player.uniqueId
                }
                "cancel" -> {
                    I18n.tl(player, "world-submitting-cancel")
                }
                else -> I18n.tl(player, "unknown-command")
            }
            confirming -= player.uniqueId
        }
    }
}
