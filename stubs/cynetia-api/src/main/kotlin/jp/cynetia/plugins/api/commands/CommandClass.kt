// Stand-in for the maker's library (jp.cynetia.plugins.api), written from its callers in this project.
package jp.cynetia.plugins.api.commands

import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

enum class SenderType { PLAYER, ANY }

class CommandSource(val base: CommandSender) {
    val player: Player? get() = base as? Player
}

class CommandArgument(private val args: Array<String>) {
    val length: Int get() = args.size

    operator fun get(index: Int): String? = args.getOrNull(index)

    /** The arguments from [from] (inclusive) to [to] (exclusive), joined by spaces. */
    fun joinArgs(from: Int, to: Int): String = args.copyOfRange(from, to).joinToString(" ")
}

/**
 * A command and its bound sub-commands: `/cmd name …` goes to the sub-command bound to name with the same arguments.
 * The sender's type and the permission are checked before [run].
 */
abstract class CommandClass(
    val permission: String,
    val usage: String,
    val senderType: Array<SenderType>,
    val noPermsMessage: String? = null,
    val unknownSender: String? = null
) : CommandExecutor {
    constructor(permission: String, usage: String, senderType: SenderType, noPermsMessage: String? = null, unknownSender: String? = null) :
            this(permission, usage, arrayOf(senderType), noPermsMessage, unknownSender)

    private val subs = mutableMapOf<String, CommandClass>()

    abstract fun run(sender: CommandSource, args: CommandArgument)

    fun bind(name: String, sub: CommandClass) {
        subs[name.lowercase()] = sub
    }

    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<String>): Boolean {
        val sub = args.firstOrNull()?.let { subs[it.lowercase()] }
        if (sub != null) return sub.onCommand(sender, command, label, args)
        if (SenderType.ANY !in senderType && sender !is Player) {
            sender.sendMessage(unknownSender ?: "This command can only be used by players.")
            return true
        }
        if (!sender.hasPermission(permission)) {
            sender.sendMessage(noPermsMessage ?: "You don't have the permission $permission.")
            return true
        }
        run(CommandSource(sender), CommandArgument(args))
        return true
    }
}
