// Stand-in for the maker's library (jp.cynetia.plugins.api), written from its callers in this project.
package jp.cynetia.plugins.api.inventory

import jp.cynetia.plugins.api.data.YamlFile
import jp.cynetia.plugins.api.utils.Strings
import jp.cynetia.plugins.api.utils.Vector2F
import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.InventoryHolder

/**
 * A chest menu. [get] returns the stored item itself; [update] writes the items into the inventory.
 * A click on a slot of the pane runs that item's action, a click anywhere else runs [outsideClick].
 */
class Pane(rows: Int, title: String) : InventoryHolder {
    private val items = mutableMapOf<Int, UItemStack>()
    private val inv: Inventory = Bukkit.createInventory(this, rows * 9, Strings.color(title))
    var outsideClick: ((InventoryClickEvent) -> Unit)? = null

    operator fun get(slot: Int): UItemStack? = items[slot]

    operator fun get(x: Int, y: Int): UItemStack? = items[Vector2F(x, y).toSlot()]

    operator fun set(slot: Int, item: UItemStack?) {
        if (item == null) items.remove(slot) else items[slot] = item
    }

    fun update() {
        inv.clear()
        items.forEach { (slot, item) -> inv.setItem(slot, item.base) }
    }

    fun open(player: Player) {
        update()
        player.openInventory(inv)
    }

    fun click(event: InventoryClickEvent) {
        if (event.rawSlot in 0 until inv.size) items[event.rawSlot]?.action?.accept(event)
        else outsideClick?.invoke(event)
    }

    override fun getInventory(): Inventory = inv

    companion object {
        /**
         * Reads a menu file: `title`, `rows`, and `items` by slot, each with `material`, `damage`, `amount`, `name`, `lore`.
         * [name] replaces the file's title. Null when the file does not exist.
         */
        fun fromFile(file: YamlFile, name: String? = null): Pane? {
            if (!file.file.exists()) return null
            val pane = Pane((file["rows"] as? Int) ?: 6, name ?: (file["title"] as? String) ?: "")
            (file["items"] as? Map<*, *>)?.forEach { (slot, value) ->
                val item = value as Map<*, *>
                pane[slot.toString().toInt()] = UItemStack(
                    Material.valueOf(item["material"] as String), (item["amount"] as? Int) ?: 1,
                    ((item["damage"] as? Int) ?: 0).toShort(), item["name"] as? String
                ).apply { (item["lore"] as? List<*>)?.let { lore -> addLore(*lore.map { it.toString() }.toTypedArray()) } }
            }
            return pane
        }
    }
}
