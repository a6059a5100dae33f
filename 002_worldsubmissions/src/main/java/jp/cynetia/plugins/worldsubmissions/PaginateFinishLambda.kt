/*
 * Finishes the last page of a paginated list. It wires the back, close and search buttons at slots
 * 48, 49 and 50, runs the caller's finishing hook, appends the page to the PagedPane and resets
 * the shared index and pane references. The search button restarts SubGUIManager.paginate with the
 * same arguments except the filter, so every filter change builds the pages anew.
 */
package jp.cynetia.plugins.worldsubmissions

import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer

import jp.cynetia.plugins.api.inventory.ClickEvents
import jp.cynetia.plugins.api.inventory.PagedPane
import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.inventory.UItemStack

import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.inventory.ItemStack

internal class PaginateFinishLambda<T>(
        private val backButton: (Player) -> Unit,
        private val player: Player,
        private val filter: String?,
        private val name: String,
        private val knownPage: Int,
        private val admin: Boolean,
        private val list: Collection<T>,
        private val predicate: (T, String) -> Boolean,
        private val itemStack: (T, String?, Boolean, Int, Int) -> UItemStack,
        private val finishing: (Pane) -> Unit,
        private val indexRef: AtomicReference<Int?>,
        private val pagination: PagedPane,
        private val paneRef: AtomicReference<Pane?>
) : (Pane) -> Unit {
    override fun invoke(finishPane: Pane) {
        finishPane[48]?.action = Consumer<InventoryClickEvent> {
            it.isCancelled = true
            backButton(player)
        }
        finishPane[49]?.action = ClickEvents.CLOSE
        finishPane[50]!!.apply {
            if (filter != null) {
                setLore(4, "&a$filter")
            }
            action = Consumer<InventoryClickEvent> {
                it.isCancelled = true
                // The text-input consumer is built and fed this click at once. The next text typed
                // becomes the filter of a new paginate call, so "P3" keeps P3 and P30.
                if (it.isLeftClick) {
                    ClickEvents.textInput(I18n.tl("input.search-filter")) {
                        SubGUIManager.paginate(player, name, it, knownPage, admin, backButton, list, predicate, itemStack, finishing)
                    }.accept(it)
                } else if (it.isRightClick) {
                    SubGUIManager.paginate(player, name, null, knownPage, admin, backButton, list, predicate, itemStack, finishing)
                }
            }
        }.let {
            finishPane[50] = it
        }
        // Both references are shared with the caller: the index goes back to 10 and a fresh
        // paginationTemplate pane is stored, so later use starts from a new page.
        indexRef.set(10)
        // The hook runs before update so that its changes are drawn.
        finishing(finishPane)
        finishPane.update()
        pagination.append(finishPane)
        paneRef.set(GUIManager.getPaneFromFile("paginationTemplate", name)!!)
    }
}
