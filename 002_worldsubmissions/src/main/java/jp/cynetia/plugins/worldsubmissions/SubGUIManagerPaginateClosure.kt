package jp.cynetia.plugins.worldsubmissions

import jp.cynetia.plugins.api.inventory.Pane

internal object SubGUIManagerPaginateClosure : (Pane) -> Unit {
    override fun invoke(pane: Pane) = Unit
}
