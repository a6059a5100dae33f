/*
 * Holds one player's world submissions, saved inventory, armor and ender chest snapshots, and the
 * time of their last world creation, and converts them to and from Bukkit configuration maps. The
 * invite maps are not written by serialize, so they start empty after deserialize.
 */
package jp.cynetia.plugins.worldsubmissions

import java.util.UUID

import jp.cynetia.plugins.api.utils.Strings.toUUID

import org.bukkit.Bukkit
import org.bukkit.OfflinePlayer
import org.bukkit.configuration.serialization.ConfigurationSerializable
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack

/**
 * Stores user profile, including created worlds and cooldown information.
 * @param base the UUID of the Player
 * @param worlds the [jp.cynetia.plugins.worldsubmissions.Submission] of worlds the user own
 */
data class User(
    val base: UUID,
    val worlds: MutableList<Submission> = arrayListOf(),
    /* Used for switching between inventories. */
    var outsideInv: Map<Int, ItemStack> = emptyMap(),
    var insideInv: Map<Int, ItemStack> = emptyMap(),
    var outsideArmor: Map<Int, ItemStack>? = null,
    var outsideEnderChest: Map<Int, ItemStack> = emptyMap(),
    var insideEnderChest: Map<Int, ItemStack> = emptyMap()
) : ConfigurationSerializable {

    /**
     * Epoch milliseconds, since cooldownLeft compares it with System.currentTimeMillis; the
     * default 0 puts the cooldown's end long past.
     */
    var lastCreated: Long = 0L

    val offlinePlayer: OfflinePlayer get() = Bukkit.getOfflinePlayer(base)

    /**
     * Null while the player is offline, unlike offlinePlayer.
     */
    val player: Player? get() = Bukkit.getPlayer(base)

    val isOnCooldown: Boolean get() = cooldownLeft > 0

    /**
     * The cooldown setting is multiplied by 1000, so it counts seconds. For example, lastCreated
     * 10000 and a cooldown of 60 end at 70000, so at 65000 there are 5000 ms left.
     */
    private val cooldownLeft: Long get() = (lastCreated + (Configuration.worldCreateCooldown * 1000)) - System.currentTimeMillis()

    val offlineInvites: MutableMap<UUID, MutableList<UUID>> = mutableMapOf()
    val pendingInvites: MutableMap<UUID, MutableList<UUID>> = mutableMapOf()

    override fun serialize(): LinkedHashMap<String, Any?> = linkedMapOf(
            "base" to base.toString(),
            "lastCreated" to lastCreated,
            "worlds" to worlds,
            "outsideInv" to outsideInv,
            "insideInv" to insideInv,
            "outsideArmor" to outsideArmor,
            "outsideEnderChest" to outsideEnderChest,
            "insideEnderChest" to insideEnderChest
    )

    companion object {
        @JvmStatic
        fun deserialize(map: Map<String, Any>): User {
            // The base and worlds keys must be present, or their unchecked casts fail. Absent
            // inventory maps become empty. Reading lastCreated through toString accepts an Int or
            // a Long from the stored map.
            return User(
                    (map["base"] as String).toUUID(),
                    (map["worlds"] as List<Submission>).toMutableList(),
                    (map["outsideInv"] as? MutableMap<Int, ItemStack> ?: emptyMap()),
                    (map["insideInv"] as? MutableMap<Int, ItemStack> ?: emptyMap()),
                    (map["outsideArmor"] as? MutableMap<Int, ItemStack>?),
                    (map["outsideEnderChest"] as? MutableMap<Int, ItemStack> ?: emptyMap()),
                    (map["insideEnderChest"] as? MutableMap<Int, ItemStack> ?: emptyMap())
            ).apply { lastCreated = map.getOrDefault("lastCreated", 0L).toString().toLong() }
        }
    }
}
