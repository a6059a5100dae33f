/*
 * Opens the allowed-blocks menu, but only while the player stands in a world CoreManager treats as
 * a submission; anywhere else it sends the only-in-world-submissions message instead.
 */
package jp.cynetia.plugins.worldsubmissions.commands

import jp.cynetia.plugins.api.commands.CommandArgument
import jp.cynetia.plugins.api.commands.CommandClass
import jp.cynetia.plugins.api.commands.CommandSource
import jp.cynetia.plugins.api.commands.SenderType
import jp.cynetia.plugins.worldsubmissions.CoreManager
import jp.cynetia.plugins.worldsubmissions.I18n
import jp.cynetia.plugins.worldsubmissions.SubGUIManager

class BlocksCommand : CommandClass("world-submissions.blocks", "/submissions blocks", SenderType.PLAYER, I18n.tl("no-permissions", "world-submissions.blocks"), I18n.tl("unknown-sender", "players")) {
    override fun run(sender: CommandSource, args: CommandArgument) {
        val player = sender.player!!

        if (!CoreManager.isASubmission(player.world)) return I18n.tl(player, "only-in-world-submissions")
        SubGUIManager.allowedBlocksMenu(player)
    }
}
