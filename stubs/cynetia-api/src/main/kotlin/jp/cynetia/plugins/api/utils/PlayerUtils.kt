// Stand-in for the maker's library (jp.cynetia.plugins.api), written from its callers in this project.
package jp.cynetia.plugins.api.utils

import java.util.UUID
import org.bukkit.Bukkit
import org.bukkit.OfflinePlayer
import org.bukkit.entity.Player

object PlayerUtils {
    /** The player seen on this server before under [name] (any case), else null. */
    fun toKnownOfflinePlayer(name: String): OfflinePlayer? =
        Bukkit.getOfflinePlayers().firstOrNull { it.hasPlayedBefore() && it.name.equals(name, true) }

    @JvmName("knownOfflinePlayerOf")
    fun String.toKnownOfflinePlayer(): OfflinePlayer? = toKnownOfflinePlayer(this)

    fun toOfflinePlayer(uuid: UUID): OfflinePlayer = Bukkit.getOfflinePlayer(uuid)

    @JvmName("offlinePlayerOf")
    fun UUID.toOfflinePlayer(): OfflinePlayer = toOfflinePlayer(this)

    fun toPlayer(uuid: UUID): Player? = Bukkit.getPlayer(uuid)
}
