/*
 * Blacklisted-char filter: a blank filter matches nothing; otherwise only its first character is
 * compared, case-sensitively.
 */
package jp.cynetia.plugins.worldsubmissions

object BlacklistedCharsFilterLambda : Function2<Char, String, Boolean> {
    override fun invoke(item: Char, filter: String): Boolean {
        return if (filter.isBlank()) false; else item == filter[0]
    }
}
