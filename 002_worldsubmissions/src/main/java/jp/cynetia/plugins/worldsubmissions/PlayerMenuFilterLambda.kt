package jp.cynetia.plugins.worldsubmissions

import org.bukkit.World

/**
 * Search filter: true when the submission name contains the filter, ignoring case, so "cas"
 * matches "Castle". A world without a submission or name never matches.
 */
internal object PlayerMenuFilterLambda : (World, String) -> Boolean {
    override fun invoke(world: World, filter: String): Boolean {
        val submission = CoreManager.getSubmission(world) ?: return false
        val name = submission.name ?: return false
        return name.contains(filter, true)
    }
}
