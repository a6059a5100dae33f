// Stand-in for the maker's library (jp.cynetia.plugins.api), written from its callers in this project.
package jp.cynetia.plugins.api

import jp.cynetia.plugins.api.inventory.ClickEvents
import jp.cynetia.plugins.api.inventory.Pane
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.player.PlayerChatEvent
import org.bukkit.plugin.java.JavaPlugin

/** The library installed as a plugin: hands clicks in a [Pane] to the pane and a chat line to a waiting text input. */
class CynetiaAPI : JavaPlugin(), Listener {
    override fun onEnable() {
        server.pluginManager.registerEvents(this, this)
    }

    @EventHandler
    fun onClick(event: InventoryClickEvent) {
        (event.view.topInventory.holder as? Pane)?.click(event)
    }

    @EventHandler(priority = EventPriority.LOWEST)
    fun onChat(event: PlayerChatEvent) {
        val then = ClickEvents.inputs.remove(event.player.uniqueId) ?: return
        event.isCancelled = true
        then(event.message)
    }
}
