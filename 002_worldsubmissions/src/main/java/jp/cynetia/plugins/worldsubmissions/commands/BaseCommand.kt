/*
 * Root /submissions command, which opens the main GUI when a player runs it with no subcommand.
 * Building it wires up the rest of the command tree: it sets itself as the executor of
 * "submissions" and sets a shared BlocksCommand as the executor of the separate "blocks" command.
 * It registers the submit and invite handlers as event listeners and binds every subcommand name
 * to its handler.
 */
package jp.cynetia.plugins.worldsubmissions.commands

import jp.cynetia.plugins.api.commands.CommandArgument
import jp.cynetia.plugins.api.commands.CommandClass
import jp.cynetia.plugins.api.commands.CommandSource
import jp.cynetia.plugins.api.commands.SenderType
import jp.cynetia.plugins.worldsubmissions.GUIManager
import jp.cynetia.plugins.worldsubmissions.I18n
import org.bukkit.plugin.java.JavaPlugin

class BaseCommand(val plugin: JavaPlugin) : CommandClass("world-submissions.main", "/submissions", SenderType.ANY, I18n.tl("no-permissions", "world-submissions.main"), I18n.tl("unknown-sender", "players")) {
    override fun run(sender: CommandSource, args: CommandArgument) {
        // A console sender gets no reply, because there is no player to show the GUI to.
        sender.player?.let { GUIManager.mainGUI(it) }
    }

    init {
        // These three are kept in locals so one instance serves both as a bound subcommand and as
        // a standalone executor or listener.
        val blocks = BlocksCommand()
        val submit = SubmitCommand()
        val invite = InviteCommand(plugin)

        // Bukkit's getCommand returns null for a command missing from plugin.yml, so the !! fails
        // during construction.
        plugin.getCommand("blocks")!!.executor = blocks
        plugin.getCommand("submissions")!!.executor = this
        plugin.server.pluginManager.registerEvents(submit, plugin)
        plugin.server.pluginManager.registerEvents(invite, plugin)

        bind("accept", AcceptCommand())
        bind("blocks", blocks)
        bind("fly", FlyCommand())
        bind("home", HomeCommand())
        bind("invite", invite)
        bind("judge", JudgeCommand())
        bind("kick", KickCommand())
        bind("leave", LeaveCommand())
        bind("name", NameCommand())
        bind("open", OpenCommand())
        bind("reload", ReloadCommand())
        bind("submit", submit)
        bind("visit", VisitCommand())
    }
}
