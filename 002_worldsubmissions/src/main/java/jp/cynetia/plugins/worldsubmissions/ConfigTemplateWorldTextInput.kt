/*
 * Takes the chat text typed as the template world name and stores it only if it names a loaded
 * world that is neither a submission nor a template world; then it refreshes the lore of the item
 * in slot 20 and reopens the pane.
 */
package jp.cynetia.plugins.worldsubmissions

import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.inventory.UItemStack

import org.bukkit.Bukkit
import org.bukkit.entity.Player

internal class ConfigTemplateWorldTextInput(private val stack: UItemStack, private val player: Player, private val pane: Pane) : (String) -> Unit {
    override fun invoke(it: String) {
        // On either refusal only a message is sent and the pane is not reopened, so the input ends
        // there.
        if (Bukkit.getWorld(it) == null) {
            I18n.tl(player, "world-not-found")
        } else if (CoreManager.isASubmission(Bukkit.getWorld(it)) || CoreManager.isTemplateWorld(Bukkit.getWorld(it))) {
            I18n.tl(player, "invalid-data")
        } else {
            Configuration.worldTemplateName = it
            pane.set(20, stack.apply { setLore(6, "&fCurrent: &a${Configuration.worldTemplateName}") })
            pane.open(player)
        }
    }
}
