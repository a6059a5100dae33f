/*
 * Lowercases the whole name, then uppercases its first letter, so "hELLO" becomes "Hello".
 */
package jp.cynetia.plugins.worldsubmissions

object CapitalizeName : Function1<String, CharSequence> {
    override fun invoke(it: String): CharSequence {
        return it.toLowerCase().capitalize()
    }
}
