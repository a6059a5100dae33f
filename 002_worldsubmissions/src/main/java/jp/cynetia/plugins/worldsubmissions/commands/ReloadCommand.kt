/*
 * Reloads the message store behind I18n and confirms to the sender. Any sender type may run it, so
 * the reply goes to sender.base rather than a player, and no unknown-sender message is set.
 */
package jp.cynetia.plugins.worldsubmissions.commands

import jp.cynetia.plugins.api.commands.CommandArgument
import jp.cynetia.plugins.api.commands.CommandClass
import jp.cynetia.plugins.api.commands.CommandSource
import jp.cynetia.plugins.api.commands.SenderType
import jp.cynetia.plugins.worldsubmissions.I18n

class ReloadCommand : CommandClass(
    permission = "world-submissions.reload",
    usage = "/submissions reload",
    senderType = SenderType.ANY,
    noPermsMessage = I18n.tl("no-permissions", "world-submissions.reload")
) {
    override fun run(sender: CommandSource, args: CommandArgument) {
        I18n.messages.reload()
        I18n.tl(sender.base, "messages-reloaded")
    }
}
