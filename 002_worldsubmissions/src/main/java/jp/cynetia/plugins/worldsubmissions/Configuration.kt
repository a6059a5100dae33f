/*
 * Holds the plugin's settings as mutable fields of one shared object and copies them to and from
 * the plugin's YAML config. load rereads the file and converts each key into a typed field,
 * building a Vector, a range and a Location from raw values. save rereads the file, writes every
 * field back under the same keys and saves it. plugin must be assigned before either is called.
 */
package jp.cynetia.plugins.worldsubmissions

import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.configuration.file.FileConfiguration
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.util.Vector

object Configuration {
    /**
     * Lateinit, so calling save or load before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var plugin: JavaPlugin
    var loadsWorldsOnStart     = false
    var maxWorldsLimit         = 0L
    var deletesOnDenial        = false
    var allowedBlocks          = mutableListOf<String>()
    var worldCreateCooldown    = 0L
    var keepsCooldownAfterDeletion = false
    var bordersCenter          = Vector(0, 0, 0)
    var bordersSize            = 0L
    var worldTemplateName      = ""
    /**
     * Inclusive on both ends: first comes from min-length, last from max-length.
     */
    var submissionsNameRange   = 0L..0L
    var submissionsNameBlacklistedChars = mutableListOf<Char>()
    /**
     * Has no world until load fills it in.
     */
    var safeLocation           = Location(null, 0.0, 0.0, 0.0)
    var coopSubmissions        = false
    var coopMaxBuilders        = 0L
    var updateChecking         = false
    var updateCheckUrl         = ""
    var separateInventories    = false
    var autoSurvival           = false
    var inviteExpire           = 0L

    fun save() {
        // Reloading first means keys not written below keep their on-disk values.
        plugin.reloadConfig()
        val c = plugin.config
        c["load-worlds-on-start"  ] =        loadsWorldsOnStart
        c["max-worlds"            ] =        maxWorldsLimit
        c["delete-on-denial"      ] =        deletesOnDenial
        // This mutates the live list, so AIR stays out of allowedBlocks after saving too.
        allowedBlocks.remove("AIR")
        c["allowed-blocks"        ] =        allowedBlocks
        c["world-create-cooldown" ] =        worldCreateCooldown
        c["keep-cooldown-after-deletion"] =  keepsCooldownAfterDeletion
        c["world-borders.center"  ] =        "${bordersCenter.blockX}, ${bordersCenter.blockY}, ${bordersCenter.blockZ}"
        c["world-borders.size"    ] =        bordersSize
        c["world-template"        ] =        worldTemplateName
        c["submissions-name.max-length"] =   submissionsNameRange.last
        c["submissions-name.min-length"] =   submissionsNameRange.first
        c["submissions-name.blacklisted-characters"] = submissionsNameBlacklistedChars.toList()
        c["safe-location.world"   ] =        safeLocation.world?.name
        c["safe-location.x"       ] =        safeLocation.x
        c["safe-location.y"       ] =        safeLocation.y
        c["safe-location.z"       ] =        safeLocation.z
        c["coop-submissions"      ] =        coopSubmissions
        c["coop-max-builders"     ] =        coopMaxBuilders
        c["update-check"          ] =        updateChecking
        c["update-check-url"      ] =        updateCheckUrl
        c["separate-inventories"  ] =        separateInventories
        c["auto-survival"         ] =        autoSurvival
        c["invite-expire"         ] =        inviteExpire
        plugin.saveConfig()
    }

    fun load() {
        plugin.reloadConfig()
        val c = plugin.config
        this.loadsWorldsOnStart     =              c.collect("load-worlds-on-start")
        // Read as Number because YAML integers may load as Int or Long; toLong gives one type.
        this.maxWorldsLimit         = (            c.collect<Number>("max-worlds")).toLong()
        this.deletesOnDenial        =              c.collect("delete-on-denial")
        this.allowedBlocks          = (            c.collect<Collection<String>>("allowed-blocks")).toMutableList()
        this.allowedBlocks.remove("AIR")
        this.worldCreateCooldown    = (            c.collect<Number>("world-create-cooldown")).toLong()
        this.keepsCooldownAfterDeletion =          c.collect("keep-cooldown-after-deletion")
        // Splits on commas and trims leading spaces, so "10, 64, -4" becomes [10, 64, -4]. Fewer
        // than three parts or a non-numeric part throws.
        this.bordersCenter          = (            c.collect<String>("world-borders.center")).split(",").map{ it.trimStart() }.let { Vector(it[0].toDouble(), it[1].toDouble(), it[2].toDouble()) }
        this.bordersSize            = (            c.collect<Number>("world-borders.size")).toLong()
        this.worldTemplateName      =              c.collect("world-template")
        // If min-length is greater than max-length, the range is empty and contains no length.
        this.submissionsNameRange   = (            c.collect<Number>("submissions-name.min-length")).toLong()..
                                      (          c.collect<Number>("submissions-name.max-length")).toLong()
        // Read without collect, so a missing key is not reported through fail.
        this.submissionsNameBlacklistedChars = c.getCharacterList("submissions-name.blacklisted-characters").toMutableList()
        // The world is looked up from its stored name before the three coordinates are read.
        this.safeLocation           = Location(    CoreManager.getAndCreate(c.collect<String>("safe-location.world")),
                                                   (c.collect<Number>("safe-location.x")).toDouble(),
                                                   (c.collect<Number>("safe-location.y")).toDouble(),
                                                   (c.collect<Number>("safe-location.z")).toDouble())
        this.coopSubmissions        =              c.collect("coop-submissions")
        this.coopMaxBuilders        = (            c.collect<Number>("coop-max-builders")).toLong()
        this.updateChecking         =              c.collect("update-check")
        this.updateCheckUrl         =              c.collect("update-check-url")
        this.separateInventories    =              c.collect("separate-inventories")
        this.autoSurvival           =              c.collect("auto-survival")
        this.inviteExpire           = (            c.collect<Number>("invite-expire")).toLong()
    }

    /**
     * Returns the raw value at path through an unchecked cast, so a wrong type surfaces only where
     * the caller uses it. An example is a string under max-words reaching toLong. After fail runs,
     * the same in-memory section is read again, so the !! still throws for a missing key and load
     * stops there.
     */
    fun <T> FileConfiguration.collect(path: String, fail: Boolean = true): T {
        if (this[path] == null && fail) fail(path)
        return this[path]!! as T
    }

    // Reports the missing key and restores the bundled config.yml
    private fun fail(key: String) {
        Bukkit.getConsoleSender().sendMessage(I18n.tl("missing-key", key))
        // Passing true overwrites the server's config.yml with the bundled copy.
        plugin.saveResource("config.yml", true)
    }
}
