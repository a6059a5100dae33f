// Stand-in for the maker's library (jp.cynetia.plugins.api), written from its callers in this project.
package jp.cynetia.plugins.api.inventory

import org.bukkit.Material
import org.bukkit.entity.Player

/** Panes shown one page at a time. */
class PagedPane {
    val panes = mutableListOf<Pane>()

    fun append(pane: Pane) {
        panes += pane
    }

    /** Puts a "Previous Page" arrow on the [previous] slots of every page but the first, "Next Page" on the [next] slots of every page but the last. */
    fun createControls(previous: IntArray, next: IntArray) {
        panes.forEachIndexed { i, pane ->
            if (i > 0) previous.forEach { pane[it] = control("&ePrevious Page", panes[i - 1]) }
            if (i < panes.size - 1) next.forEach { pane[it] = control("&eNext Page", panes[i + 1]) }
            pane.update()
        }
    }

    private fun control(name: String, target: Pane) = UItemStack(Material.ARROW, 1, 0, name).apply {
        setAction {
            it.isCancelled = true
            target.open(it.whoClicked as Player)
        }
    }
}
