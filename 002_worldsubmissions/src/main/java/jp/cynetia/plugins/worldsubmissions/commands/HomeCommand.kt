/*
 * Teleports someone to the configured safe location. A player who runs it is always sent there
 * themselves, whatever argument follows. Only a non-player sender uses the [player] argument,
 * which must name a known player who is online; the target and the sender then each get a message.
 */
package jp.cynetia.plugins.worldsubmissions.commands

import jp.cynetia.plugins.api.commands.CommandArgument
import jp.cynetia.plugins.api.commands.CommandClass
import jp.cynetia.plugins.api.commands.CommandSource
import jp.cynetia.plugins.api.commands.SenderType
import jp.cynetia.plugins.api.utils.PlayerUtils.toKnownOfflinePlayer
import jp.cynetia.plugins.worldsubmissions.Configuration
import jp.cynetia.plugins.worldsubmissions.I18n
import org.bukkit.OfflinePlayer

class HomeCommand : CommandClass("world-submissions.home", "/submissions home [player]", SenderType.ANY, I18n.tl("no-permissions", "world-submissions.home")) {
    override fun run(sender: CommandSource, args: CommandArgument) {
        val player = sender.player
        var target: OfflinePlayer? = null
        if (args[1] != null) target = args[1]!!.toKnownOfflinePlayer()

        if (player != null) {
            player.teleport(Configuration.safeLocation)
            I18n.tl(player, "tp-safe")
            return
        }

        // For a console, a length of 1 means only the subcommand was typed, with no player name.
        if (args.length <= 1) return I18n.tl(sender.base, "correct-usage", usage)
        if (target == null) return I18n.tl(sender.base, "player-not-found", args[1])
        // OfflinePlayer.player is null unless the player is online, so this check guards the calls
        // below.
        if (!target.isOnline) return I18n.tl(sender.base, "player-offline", args[1])

        target.player.teleport(Configuration.safeLocation)
        I18n.tl(target.player, "tp-safe")
        I18n.tl(sender.base, "player-teleported-safe", args[1])

    }


}
