package jp.cynetia.plugins.worldsubmissions

import org.bukkit.World

/**
 * "Lambda to filter the worlds in the Worlds menu."
 */
internal object WorldsMenuFilterLambda : (World, String) -> Boolean {
    override operator fun invoke(world: World, filter: String)
        = CoreManager.getSubmission(world)?.name?.contains(filter, true) == true
}
