// Stand-in for the maker's library (jp.cynetia.plugins.api), written from its callers in this project.
package jp.cynetia.plugins.api.data

import java.io.File
import org.bukkit.configuration.file.YamlConfiguration

/** The YAML file [name] in [folder]; ".yml" is added to a name that has none. */
class YamlFile(val folder: File, name: String) {
    val file = File(folder, if (name.endsWith(".yml")) name else "$name.yml")
    var config: YamlConfiguration = YamlConfiguration.loadConfiguration(file)
        private set

    operator fun get(path: String): Any? = config[path]

    operator fun set(path: String, value: Any?) = config.set(path, value)

    fun save() = config.save(file)

    fun reload() {
        config = YamlConfiguration.loadConfiguration(file)
    }
}
