/*
 * Back action that reopens the main GUI for the player given.
 */
package jp.cynetia.plugins.worldsubmissions

import org.bukkit.entity.Player

object BlacklistedCharsBackLambda : Function1<Player, Unit> {
    override fun invoke(it: Player) {
        GUIManager.mainGUI(it)
    }
}
