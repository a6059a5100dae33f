/*
 * This is the Bukkit entry point that wires up the plugin's singletons and drives startup and
 * shutdown. onEnable sets the plugin references on Configuration, I18n and CoreManager before it
 * loads messages, calls Configuration.load and CoreManager.setup, and registers listeners and
 * commands. An optional update check fetches the latest version name on one async task, and a
 * second task compares it to the running version. onDisable saves CoreManager and Configuration
 * before cancelling the plugin's scheduled tasks.
 */
package jp.cynetia.plugins.worldsubmissions

import jp.cynetia.plugins.api.data.YamlFile
import jp.cynetia.plugins.api.utils.Strings
import jp.cynetia.plugins.worldsubmissions.commands.BaseCommand
import org.bukkit.Bukkit
import org.bukkit.configuration.serialization.ConfigurationSerialization
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.scheduler.BukkitRunnable
import org.json.simple.JSONObject
import org.json.simple.parser.JSONParser
import java.net.URL
import java.util.logging.Level

class MainClass : JavaPlugin() {

    private val resourceID = 92493

    override fun onEnable() {
        saveDefaultConfig()

        // first-load is flipped to false and saved on the first enable, so the notice prints only
        // once; the 0-tick delay runs it on a later server tick rather than inside onEnable.
        if (with(Configuration) { config.collect<Boolean>("first-load") }) {
            config["first-load"] = false
            saveConfig()

            object : BukkitRunnable() {
                override fun run() {
                    Bukkit.getConsoleSender().sendMessage(Strings.color("\n" +
                            "&c&l-------------------[ NOTICE ]-------------------\n" +
                            "&cThere's a chance you're loading &eWorldSubmissions\n" +
                            "&cthe first time right now. I'd advise very strongly\n" +
                            "&cthat you do another restart (not /reload).\n\n" +
                            "&cWhy? &7I want to know why too :(\n" +
                            "&c&l-------------------[ NOTICE ]-------------------"
                    ))
                }
            }.runTaskLater(this, 0L)
        }

        // Registering User and Submission lets Bukkit's config serialization rebuild them from
        // YAML.
        ConfigurationSerialization.registerClass(User::class.java)
        ConfigurationSerialization.registerClass(Submission::class.java)

        Configuration.plugin = this
        I18n.plugin = this
        CoreManager.plugin = this

        // Passing false keeps an existing messages.yml, so the file is only written when it is
        // missing.
        saveResource("messages.yml", false)

        I18n.messages = YamlFile(dataFolder, "messages.yml")

        Configuration.load()

        CoreManager.setup()

        server.pluginManager.registerEvents(CoreManager, this)
        server.pluginManager.registerEvents(WorldListener, this)

        BaseCommand(this)

        if (Configuration.updateChecking) runUpdateCheck()
    }

    private fun runUpdateCheck() {
        // The two tasks share this value. The fetch task writes it, and the check task reads it 60
        // ticks later, about three seconds at 20 ticks per second. If the fetch fails or has not
        // finished by then, the value is still null and the check gives up.
        var version: String? = null

        object : BukkitRunnable() {
            override fun run() {
                try {
                    // The resource id is appended to the configured base URL, and the response's
                    // name field is taken as the version string.
                    val connection = URL("${Configuration.updateCheckUrl}/v2/resources/$resourceID/versions/latest").openConnection()
                    val latest = connection.getInputStream().bufferedReader().use { JSONParser().parse(it) } as JSONObject

                    version = latest["name"] as? String
                } catch (ex: Exception) {
                    logger.log(Level.SEVERE, "Couldn't check for updates.")
                }
            }
        }.runTaskAsynchronously(this)


        object : BukkitRunnable() {
            override fun run() {
                if (version == null) {
                    cancel()

                    return
                }

                // The comparison ignores case, so any other difference, whether newer or older,
                // logs the warning.
                if (!version.equals(description.version, true)) {
                    logger.log(Level.WARNING, "Outdated plugin? Latest retrievable: v$version, your version: v${description.version}")
                }
            }
        }.runTaskLaterAsynchronously(this, 60L)
    }

    override fun onDisable() {
        CoreManager.save()
        Configuration.save()
        server.scheduler.cancelTasks(this)
    }
}
