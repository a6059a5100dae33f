// Stand-in for the maker's library (jp.cynetia.plugins.api), written from its callers in this project.
package jp.cynetia.plugins.api.utils

import java.util.Locale
import java.util.UUID

object Strings {
    /** Turns `&` colour codes into the game's `§` codes. */
    fun color(text: String): String = text.replace(Regex("&([0-9a-fk-orA-FK-OR])"), "§$1")

    /** The number grouped by thousands with commas: 1234567 → "1,234,567". */
    fun format(number: Long): String = String.format(Locale.ENGLISH, "%,d", number)

    fun String.toUUID(): UUID = UUID.fromString(this)
}
