/*
 * Looks up message text by key in the messages YAML file, fills in the given arguments with
 * String.format and converts color codes. When a key is missing or its text fails to format, the
 * plugin's bundled messages.yml is written over the data-folder copy and reloaded before the
 * lookup continues. Both plugin and messages must be set before any lookup runs.
 */
package jp.cynetia.plugins.worldsubmissions

import jp.cynetia.plugins.api.data.YamlFile
import jp.cynetia.plugins.api.utils.Strings
import org.bukkit.command.CommandSender
import org.bukkit.plugin.java.JavaPlugin
import java.util.IllegalFormatException

object I18n {
    lateinit var plugin: JavaPlugin
    lateinit var messages: YamlFile

    fun tl(sender: CommandSender, key: String, vararg replacements: Any?) = sender.sendMessage(tl(key, *replacements))

    fun tl(key: String, vararg replacements: Any?): String? {
        // A missing key causes the whole file to be replaced by the bundled copy, which discards
        // any local edits.
        if (messages.config[key] == null) {
            //shite, reset
            plugin.saveResource("messages.yml", true)
            messages = YamlFile(plugin.dataFolder, "messages.yml")
        }

        // List values become one message, with one line per element.
        if (messages[key] is List<*>) return (messages[key] as? List<*>)?.joinToString("\n")?.format(*replacements)?.let { Strings.color(it) }

        var collected = with(Configuration) { messages.config.collect<String>(key, false) }

        // Only a bad format string is caught here; the retry formats the restored file's text once
        // more.
        val formatted = try {
            if (replacements.isNotEmpty()) collected.format(*replacements)
            else collected
        } catch (ex: IllegalFormatException) {
            // shite, reset
            plugin.saveResource("messages.yml", true)
            messages = YamlFile(plugin.dataFolder, "messages.yml")
            collected = with(Configuration) { messages.config.collect<String>(key, false) }
            if (replacements.isNotEmpty()) collected.format(*replacements)
            else collected
        }

        return Strings.color(formatted)
    }
}
