package jp.cynetia.plugins.worldsubmissions

import org.bukkit.event.inventory.InventoryClickEvent

internal class ConfigGuiBordersMiddleLambda(private val reopen: ConfigGuiBordersReopenLambda) : (InventoryClickEvent, Long, Long) -> Unit {
    override fun invoke(p1: InventoryClickEvent, p2: Long, p3: Long) {
        Configuration.bordersCenter.setY(p2.toInt())
        reopen()
    }
}
