/*
 * Click callback that stores the first Long as Configuration.bordersCenter's Y, then calls the
 * supplied reopen function; the event and second Long go unused.
 */
package jp.cynetia.plugins.worldsubmissions

import org.bukkit.event.inventory.InventoryClickEvent

internal class ConfigGuiBordersMiddleLambda(private val reopen: ConfigGuiBordersReopenLambda) : (InventoryClickEvent, Long, Long) -> Unit {
    override fun invoke(event: InventoryClickEvent, result: Long, unused: Long) {
        // toInt keeps only the low 32 bits, so values outside Int range wrap around.
        Configuration.bordersCenter.setY(result.toInt())
        reopen()
    }
}
