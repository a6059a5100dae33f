/*
 * Plugin entry point: on enable it registers WorldGroup for configuration serialization, starts
 * CoreManager, copies and loads messages.yml for I18n, then sets BaseCommand as both the
 * queuedsudo executor and an event listener.
 */
package jp.cynetia.plugins.queuedsudo

import jp.cynetia.plugins.api.data.YamlFile
import org.bukkit.configuration.serialization.ConfigurationSerialization
import org.bukkit.plugin.java.JavaPlugin

class MainClass : JavaPlugin() {
	override fun onEnable() {
		ConfigurationSerialization.registerClass(WorldGroup::class.java)
		CoreManager.onEnable(this)
		// The false flag keeps an existing messages.yml, so edits to it survive restarts.
		saveResource("messages.yml", false)
		I18n.file = YamlFile(dataFolder, "messages.yml")
		val command = BaseCommand()
		getCommand("queuedsudo")!!.executor = command
		server.pluginManager.registerEvents(command, this)
	}
	override fun onDisable() {
		CoreManager.onDisable()
	}
}
