package jp.cynetia.plugins.worldsubmissions

import org.bukkit.entity.Player

/**
 * Back action of the player menu: it reopens the main GUI for that player.
 */
internal object PlayerMenuBackLambda : (Player) -> Unit {
    override fun invoke(player: Player) {
        GUIManager.mainGUI(player)
    }
}
