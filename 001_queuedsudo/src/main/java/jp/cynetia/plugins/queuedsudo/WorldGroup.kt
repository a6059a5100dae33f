package jp.cynetia.plugins.queuedsudo

import java.util.UUID
import jp.cynetia.plugins.api.utils.Strings.toUUID
import org.bukkit.Material
import org.bukkit.configuration.serialization.ConfigurationSerializable

data class WorldGroup(
        val uuid: UUID,
        var name: String? = null,
        var symbol: Symbol = Symbol.GRASS,
        var worlds: MutableList<String> = mutableListOf(),
        var queue: MutableMap<UUID, List<String>> = mutableMapOf()

) : ConfigurationSerializable {

    /**
     * Each queue entry becomes its own top-level "query.<uuid>" key next to the fixed keys, and
     * deserialize reads them back the same way.
     */
    override fun serialize(): Map<String, Any?> {
        return linkedMapOf(
                "uuid" to uuid.toString(),
                "name" to name,
                "symbol" to symbol.ordinal,
                "worlds" to worlds
        ).apply {
            queue.forEach { (k, v) -> put("query.$k", v) }
        }
    }

    /**
     * Only the ordinal is saved, so reordering or inserting constants changes which symbol stored
     * groups load with.
     */
    enum class Symbol(val mat: Material, val damage: Short) {
        DIAMOND(Material.DIAMOND, 0),
        EMERALD(Material.EMERALD, 0),
        COAL(Material.COAL, 0),
        /**
         * The damage value picks the item's data variant; here it is 4, while every other symbol
         * uses 0.
         */
        LAPIS_LAZULI(Material.INK_SACK, 4),
        GOLD(Material.GOLD_INGOT, 0),
        IRON(Material.IRON_INGOT, 0),
        GRASS(Material.GRASS, 0)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun deserialize(map: Map<String, Any?>): WorldGroup {
            val uuid = (map["uuid"] as String).toUUID()
            val name = map["name"] as? String
            // The stored ordinal indexes values() directly, so a number outside 0..6 throws
            // instead of falling back to GRASS.
            val symbol = Symbol.values()[(map["symbol"] as Int)]
            val worlds = (map["worlds"] as List<String>).toMutableList()
            // The queue starts empty and is filled from the prefixed keys below.
            val group = WorldGroup(uuid, name, symbol, worlds)
            // Queue entries are stored as "query.<uuid>"; strip the prefix to get the UUID.
            map.keys.filter { it.startsWith("query") }.map { it.substring(6) }.forEach {
                // The list is fetched again with the rebuilt full key, so six characters are
                // removed, matching "query." exactly.
                group.queue[it.toUUID()] = (map["query.$it"]) as List<String>
            }
            return group
        }
    }
}
