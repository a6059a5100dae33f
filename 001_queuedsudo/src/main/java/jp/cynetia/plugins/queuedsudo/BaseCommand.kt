/*
 * Lets a player with the admin permission make another known player run a command or send chat,
 * either at once or later, per world group. run resolves the target and text, opens a group
 * picker, and either executes immediately or appends the text to that group's queue under the
 * target's UUID. Join and world-change events drain each matching group's queue for the player in
 * insertion order. Operator targets are always refused.
 */
package jp.cynetia.plugins.queuedsudo

import jp.cynetia.plugins.api.commands.CommandArgument
import jp.cynetia.plugins.api.commands.CommandClass
import jp.cynetia.plugins.api.commands.CommandSource
import jp.cynetia.plugins.api.commands.SenderType
import jp.cynetia.plugins.api.utils.PlayerUtils.toKnownOfflinePlayer
import jp.cynetia.plugins.queuedsudo.CoreManager.getGroups
import jp.cynetia.plugins.queuedsudo.I18n.tl
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerChangedWorldEvent
import org.bukkit.event.player.PlayerEvent
import org.bukkit.event.player.PlayerJoinEvent

class BaseCommand : CommandClass("queued-sudo.admin", "/queuedsudo", arrayOf(SenderType.PLAYER)), Listener {
	override fun run(sender: CommandSource, args: CommandArgument) {
		// With at most one argument the main menu opens instead of a sudo.
		if(args.length <= 1)
			GUIManager.mainMenu(sender.player!!)
		else{
			val name = args[0]
			val target = name?.toKnownOfflinePlayer()
			if(target != null){
				val cmd = args.joinArgs(1, args.length)
				if(target.isOp){
					sender.base.tl("op-player")
					return
				}
				GUIManager.allGroups(sender.player!!, null){ g ->
					sender.player!!.closeInventory()
					// Runs now only if the target is online and already in one of the chosen
					// group's worlds; otherwise the text waits in the queue.
					if(target.isOnline && g.worlds.contains(target.player!!.world.name)){
						execute(target.player!!, cmd)
						sender.base.tl("sudoed", target.name)
					}else{
						// The stored list is copied into a mutable one and written back, so
						// entries keep their order and duplicates are kept.
						val queued = g.queue[target.uniqueId]?.toMutableList() ?: mutableListOf()
						queued.add(cmd)
						g.queue[target.uniqueId] = queued
						sender.base.tl("queued", target.name)
					}
				}
			}else
				sender.base.tl("unknown-player", args[0])
		}
	}
	// A leading "/" runs the rest as a command, anything else is sent as chat
	private fun execute(player: Player, cmd: String){
		when{
			cmd.startsWith("/") && cmd.length > 1 -> {
				player.performCommand(cmd.substring(1))
			}
			// A bare "/" matches neither branch and is ignored.
			!cmd.startsWith("/") -> player.chat(cmd)
		}
	}
	private fun handle(event: PlayerEvent){
		// Only groups listing the player's current world are drained, so queues for other groups
		// wait until the player enters one of their worlds.
		val groups = event.player.world.getGroups().filter { g ->
			g.queue.containsKey(event.player.uniqueId)
		}
		if(groups.isEmpty()) return
		groups.forEach { g ->
			@Suppress("UNCHECKED_CAST")
			val cmds = (g.queue.remove(event.player.uniqueId) ?: return@forEach) as List<String>
			cmds.forEach { c ->
				execute(event.player, c)
			}
		}
	}
	
	@EventHandler
	fun onPlayerJoin(event: PlayerJoinEvent){
		handle(event)
	}
	@EventHandler
	fun onWorldChange(event: PlayerChangedWorldEvent){
		handle(event)
	}
}
