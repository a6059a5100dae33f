package jp.cynetia.plugins.worldsubmissions

import org.bukkit.entity.Player

internal object SubGUIManagerPlayerMenuClosure : (Player) -> Unit {
    override fun invoke(player: Player) {
        GUIManager.mainGUI(player)
    }
}
