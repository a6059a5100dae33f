/*
 * Step button of the number editor: it adds the number written on the clicked button to the number
 * shown on the item in slot 13, then redraws the pane.
 */
package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer

import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.utils.Strings

import org.bukkit.event.inventory.InventoryClickEvent

internal class EditingLongStepClick(private val pane: Pane, private val index: Int) : Consumer<InventoryClickEvent> {
    override fun accept(it: InventoryClickEvent) {
        it.isCancelled = true
        val stack = pane.get(index)!!
        val displayName = stack.base.itemMeta.displayName
        // Skip the two-character colour code and an optional leading '+' before reading the step
        val step = displayName.substring(2).run {
            // For example, "§a+10" gives 10 and "§c-5" gives -5, since toInt accepts a leading
            // minus.
            if (startsWith("+")) displayName.substring(3) else displayName.substring(2)
        }.toInt()
        val paper = pane.get(13)!!
        paper.edit {
            setDisplayName(
                    Strings.color("&e&l${
                        Strings.format(this.displayName.substring(4).replace(",", "").toLong() + step)
                    }")
            )
        }
        // The edit only shows once the item is set back and the pane updated.
        pane.set(13, paper)
        pane.update()
    }
}
