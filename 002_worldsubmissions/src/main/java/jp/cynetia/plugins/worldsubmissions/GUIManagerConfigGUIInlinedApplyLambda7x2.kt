package jp.cynetia.plugins.worldsubmissions

import org.bukkit.event.inventory.InventoryClickEvent

internal class GUIManagerConfigGUIInlinedApplyLambda7x2(private val reopen: GUIManagerConfigGUIInlinedApplyLambda7x1) : (InventoryClickEvent, Long, Long) -> Unit {
    override fun invoke(event: InventoryClickEvent, result: Long, unused: Long) {
        Configuration.bordersCenter.setX(result.toInt())
        reopen()
    }
}
