package jp.cynetia.plugins.worldsubmissions

import org.bukkit.entity.Player

/**
 * "Lambda to go back to the main GUI."
 */
internal object WorldsMenuBackLambda : (Player) -> Unit {
    /**
     * The back button of the worlds menu returns to the main menu.
     */
    override operator fun invoke(it: Player) = GUIManager.mainGUI(it)
}
