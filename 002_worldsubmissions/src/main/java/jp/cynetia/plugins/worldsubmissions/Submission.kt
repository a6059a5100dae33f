/*
 * Submission records a player-built world sent for review: its world and owner ids, name, ranking,
 * status, open flag and builders. The world is found by a name built from both ids. The owner and
 * builders can be resolved to players. Instances round-trip through Bukkit's
 * ConfigurationSerializable, with defaults for missing optional keys.
 */
package jp.cynetia.plugins.worldsubmissions

import java.util.UUID

import jp.cynetia.plugins.api.utils.PlayerUtils
import jp.cynetia.plugins.api.utils.Strings.toUUID

import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.World
import org.bukkit.configuration.serialization.ConfigurationSerializable
import org.bukkit.entity.Player

data class Submission(
    val worldUUID: UUID,
    val owner: UUID,
    var name: String = "Untitled",
    var score: Ranking? = null,
    var status: SubmitStatus = SubmitStatus.NOT_SUBMITTED,
    var open: Boolean = false,
    val builders: MutableList<UUID> = mutableListOf()
): ConfigurationSerializable {
    enum class SubmitStatus(val text: String) {
        ACCEPTED("&aAccepted"),
        DENIED("&cDenied"),
        PENDING("&ePending"),
        /**
         * Status is saved by ordinal, so reordering or inserting constants changes what stored
         * data reads back as.
         */
        NOT_SUBMITTED("&8Not submitted");
    }

    /**
     * The accept flag is true from C upward and false for D and F.
     */
    enum class Ranking(val material: Material, val text: String, val description: String, val accept: Boolean) {
        S_PLUS(Material.EMERALD, "&b&lS+", "Masterpiece", true),
        S(Material.DIAMOND, "&6&lS", "Exceptional", true),
        A(Material.GOLD_INGOT, "&a&lA", "Excellent", true),
        B(Material.IRON_INGOT, "&e&lB", "Good", true),
        C(Material.COAL, "&e&lC", "Nice enough", true),
        D(Material.DIRT, "&c&lD", "Unsightly", false),
        F(Material.DEAD_BUSH, "&4&lF", "Very bad", false)
    }

    /**
     * The name is the owner UUID, an underscore, then the world UUID; this is null when Bukkit has
     * no world by that name.
     */
    val world: World?
        get() = Bukkit.getWorld("${owner}_${worldUUID}")

    fun collectAllPlayers(): List<Player> {
        val list = mutableListOf(owner)
        list.addAll(builders)
        // Owner comes first, then builders; ids for which toPlayer returns null are dropped.
        return list.mapNotNull { PlayerUtils.toPlayer(it) }
    }

    override fun serialize(): LinkedHashMap<String, Any?> {
        return linkedMapOf(
            "worldUUID" to worldUUID.toString(),
            "owner" to owner.toString(),
            "name" to name,
            "score" to score?.name,
            "status" to status.ordinal,
            "open" to open,
            "builders" to builders.map { it.toString() }
        )
    }

    companion object {
        @JvmStatic
        fun deserialize(map: Map<String, Any>): Submission {
            // worldUUID and owner are required; a missing key fails the cast.
            val worldUUID = (map["worldUUID"] as String).toUUID()
            val owner = (map["owner"] as String).toUUID()
            val name = map["name"] as? String ?: "Untitled"
            // The ranking is stored by name, so an unknown name makes valueOf throw.
            val score = (map["score"] as? String)?.let { Ranking.valueOf(it) }
            // An ordinal outside the enum's range throws.
            val status = SubmitStatus.values()[map["status"] as Int]
            val open = map["open"] as? Boolean ?: false
            val builders = (map["builders"] as? List<String>)?.map {
                it.toUUID()
            }?.toMutableList() ?: mutableListOf()
            return Submission(worldUUID, owner, name, score, status, open, builders)
        }
    }
}
