package jp.cynetia.plugins.worldsubmissions

import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.inventory.UItemStack

import org.bukkit.entity.Player

internal class ConfigGuiBordersReopenLambda(private val pane: Pane, private val stack: UItemStack, private val player: Player) : () -> Unit {
    override fun invoke() {
        val center = Configuration.bordersCenter
        // Reads the whole center back, so one lore line serves every axis.
        stack.setLore(6, "&fCurrent: &a${center.blockX}&f, &a${center.blockY}&f, &a${center.blockZ}")

        pane.set(16, stack)
        pane.open(player)
    }
}
