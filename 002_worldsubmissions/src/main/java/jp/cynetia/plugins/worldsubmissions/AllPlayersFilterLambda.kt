/*
 * Player-list search: keeps offline players whose name contains the filter, ignoring case.
 */
package jp.cynetia.plugins.worldsubmissions

import org.bukkit.OfflinePlayer

internal object AllPlayersFilterLambda : (OfflinePlayer, String) -> Boolean {
    override fun invoke(p: OfflinePlayer, filter: String): Boolean = p.name.contains(filter, true)
}
