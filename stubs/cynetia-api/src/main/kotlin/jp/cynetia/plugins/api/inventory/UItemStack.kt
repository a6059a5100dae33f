// Stand-in for the maker's library (jp.cynetia.plugins.api), written from its callers in this project.
package jp.cynetia.plugins.api.inventory

import java.util.function.Consumer
import jp.cynetia.plugins.api.utils.Strings
import org.bukkit.Material
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.ItemMeta

/** An item of a menu: its [base] stack (name and lore colour-coded with `&`) and the [action] run when it is clicked. */
class UItemStack(material: Material, amount: Int, damage: Short, name: String? = null) {
    val base = ItemStack(material, amount, damage)

    @set:JvmName("assignAction")
    var action: Consumer<InventoryClickEvent>? = null

    init {
        if (name != null) edit { setDisplayName(Strings.color(name)) }
    }

    fun setAction(action: Consumer<InventoryClickEvent>?) {
        this.action = action
    }

    fun edit(block: ItemMeta.() -> Unit) {
        base.itemMeta = base.itemMeta.apply(block)
    }

    fun addLore(vararg lines: String) = edit { lore = (lore ?: emptyList()) + lines.map { Strings.color(it) } }

    fun setLore(index: Int, line: String) = edit { lore = lore.apply { set(index, Strings.color(line)) } }

    companion object {
        val AIR: UItemStack get() = UItemStack(Material.AIR, 1, 0)
    }
}
