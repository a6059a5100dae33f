/*
 * Back action that reopens the main GUI for the captured player, ignoring its argument.
 */
package jp.cynetia.plugins.worldsubmissions

import org.bukkit.entity.Player

internal class AllPlayersBackLambda(private val player: Player) : (Player) -> Unit {
    override fun invoke(it: Player) {
        GUIManager.mainGUI(player)
    }
}
