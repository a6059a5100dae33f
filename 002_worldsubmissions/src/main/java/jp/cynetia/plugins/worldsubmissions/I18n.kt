package jp.cynetia.plugins.worldsubmissions

import jp.cynetia.plugins.api.data.YamlFile
import jp.cynetia.plugins.api.utils.Strings
import org.bukkit.command.CommandSender
import org.bukkit.plugin.java.JavaPlugin
import java.util.IllegalFormatException

object I18n {
    lateinit var plugin: JavaPlugin
    lateinit var messages: YamlFile

    fun CommandSender.tl(key: String, vararg replacements: Any) = sendMessage(key.tl(*replacements))

    fun String.tl(vararg replacements: Any): String? {
        if (messages.config[this] == null) {
            //shite, reset
            plugin.saveResource("messages.yml", true)
            messages = YamlFile(plugin.dataFolder, "messages.yml")
        }

        if (messages[this] is List<*>) return (messages[this] as? List<*>)?.joinToString("\n")?.format(*replacements)?.let { Strings.color(it) }

        val collected = Configuration.collect<String>(messages.config, this, false)

        val formatted = try {
            if (replacements.isNotEmpty()) collected.format(*replacements)
            else collected
        } catch (ex: IllegalFormatException) {
            // shite, reset
            plugin.saveResource("messages.yml", true)
            if (replacements.isNotEmpty()) collected.format(*replacements)
            else collected
        }

        return Strings.color(formatted)
    }
}
