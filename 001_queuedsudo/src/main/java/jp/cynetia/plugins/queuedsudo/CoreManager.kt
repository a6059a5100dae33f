/*
 * Keeps world groups in memory keyed by UUID, loading them from groups.yml in onEnable and saving
 * them back in onDisable. onEnable must run first, since plugin is lateinit and both file
 * operations use it.
 */
package jp.cynetia.plugins.queuedsudo

import java.util.UUID
import jp.cynetia.plugins.api.data.YamlFile
import org.bukkit.World
import org.bukkit.plugin.java.JavaPlugin

object CoreManager {
	val groups = mutableMapOf<UUID, WorldGroup>()
	lateinit var plugin: JavaPlugin
	
	private val menus = listOf("mainMenu", "paginationTemplate", "editGroup", "groupSymbol")
	
	fun onEnable(pl: JavaPlugin){
		plugin = pl
		menus.forEach {
			// The menu files are replaced on every enable.
			pl.saveResource("menus/$it.yml", true)
		}
		groups.clear()
		val file = YamlFile(plugin.dataFolder, "groups.yml")
		@Suppress("UNCHECKED_CAST")
		(file.config.getList("groups") as? List<WorldGroup>)?.forEach {
			groups[it.uuid] = it
		}
	}
	fun onDisable(){
		val file = YamlFile(plugin.dataFolder, "groups.yml")
		file.set("groups", groups.values.toList())
		file.save()
		groups.clear()
	}
	fun getAllGroups() = groups.values
	fun UUID.getWorldGroup() = groups[this]
	fun World.getGroups() = groups.values.filter { g ->
		g.worlds.contains(this.name)
	}
	fun generateUUID(): UUID{
		val uuid = UUID.randomUUID()
		// A UUID already used as a group key is rejected and a new one drawn recursively.
		return if(!groups.containsKey(uuid)) uuid else generateUUID()
	}
}
