package jp.cynetia.plugins.worldsubmissions

import java.io.File
import org.bukkit.entity.Player
import org.bukkit.event.inventory.ClickType
import standin.StandInServer

/** Starts the stand-in server in-process, with CynetiaAPI and WorldSubmissions from the classpath, in one fixed folder. */
object StandIn {
    /**
     * fresh = false keeps this folder, so the plugin reloads what an earlier start saved; the
     * restart tests depend on that.
     */
    val dir = File("target/standin-server")
    lateinit var server: StandInServer

    fun start(fresh: Boolean = true): StandInServer {
        if (fresh) dir.deleteRecursively()
        server = StandInServer.start(dir, emptyList())
        return server
    }

    fun join(name: String, vararg permissions: String): Player =
        server.join(name).also { it.grantedPermissions += permissions.map { p -> "world-submissions.$p" } }

    fun Player.click(slot: Int, type: ClickType = ClickType.LEFT) = server.click(this, slot, type)

    /** The names of the open inventory's items by slot, colours left out. */
    fun Player.menu(): Map<Int, String> = openInventory.topInventory.contents.withIndex()
        .filter { it.value != null }.associate { it.index to (it.value.itemMeta.displayName ?: "").replace(Regex("§."), "") }

    fun Player.lore(slot: Int): List<String> = openInventory.topInventory.getItem(slot).itemMeta.lore.map { it.replace(Regex("§."), "") }
}
