package jp.cynetia.plugins.worldsubmissions

import jp.cynetia.plugins.api.inventory.Pane

/**
 * Finishing hook that leaves the last page unchanged, for lists needing no extra buttons.
 */
internal object PaginateNoFinishingLambda : (Pane) -> Unit {
    override fun invoke(pane: Pane) = Unit
}
