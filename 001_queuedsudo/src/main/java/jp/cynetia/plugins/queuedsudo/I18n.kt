/*
 * Looks up a message template by key, fills it with String.format and colors it; the sender
 * overload sends the result. file must be assigned before any call.
 */
package jp.cynetia.plugins.queuedsudo

import jp.cynetia.plugins.api.data.YamlFile
import jp.cynetia.plugins.api.utils.Strings
import org.bukkit.command.CommandSender

object I18n {
	lateinit var file: YamlFile
	fun String.tl(vararg replacements: Any?) = file.get(this)?.let { Strings.color(String.format(it.toString(), *replacements)) }
	fun CommandSender.tl(key: String, vararg replacements: Any?){
		sendMessage(key.tl(*replacements))
	}
}
