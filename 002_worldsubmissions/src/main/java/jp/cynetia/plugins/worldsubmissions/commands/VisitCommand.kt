/*
 * Resolves the name in the second argument to a known offline player and passes that player and
 * the sender to SubGUIManager.playerMenu. A missing argument, an unknown name or the sender's own
 * name each get a message instead.
 */
package jp.cynetia.plugins.worldsubmissions.commands

import jp.cynetia.plugins.api.commands.CommandArgument
import jp.cynetia.plugins.api.commands.CommandClass
import jp.cynetia.plugins.api.commands.CommandSource
import jp.cynetia.plugins.api.commands.SenderType
import jp.cynetia.plugins.api.utils.PlayerUtils
import jp.cynetia.plugins.worldsubmissions.I18n
import jp.cynetia.plugins.worldsubmissions.SubGUIManager

class VisitCommand : CommandClass(
    permission = "world-submissions.visit",
    usage = "/submissions visit <player>",
    senderType = SenderType.PLAYER,
    noPermsMessage = I18n.tl("no-permissions", "world-submissions.visit"),
    unknownSender = I18n.tl("unknown-sender", "players")
) {
    override fun run(sender: CommandSource, args: CommandArgument) {
        val player = sender.player!!
        // A null second argument leaves subOwner null. The length check is tested first, so a
        // missing argument reports usage rather than player-not-found.
        val subOwner = args[1]?.let { PlayerUtils.toKnownOfflinePlayer(it) }

        if(args.length < 2)
            I18n.tl(player, "correct-usage", usage)
        else if(subOwner == null)
            I18n.tl(player, "player-not-found", args[1])
        else if(subOwner.uniqueId == player.uniqueId)
            I18n.tl(player, "yourself")
        else
            SubGUIManager.playerMenu(subOwner, player)
    }
}
