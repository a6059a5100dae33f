package jp.cynetia.plugins.queuedsudo

import jp.cynetia.plugins.api.data.YamlFile
import jp.cynetia.plugins.api.utils.Strings
import org.bukkit.command.CommandSender

object I18n {
	lateinit var file: YamlFile
	fun String.tl(vararg re: Any?) = file.get(this)?.let { Strings.color(String.format(it.toString(), *re)) }
	fun CommandSender.tl(key: String, vararg re: Any?){
		sendMessage(key.tl(*re))
	}
}
