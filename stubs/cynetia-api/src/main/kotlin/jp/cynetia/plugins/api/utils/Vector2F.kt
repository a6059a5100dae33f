// Stand-in for the maker's library (jp.cynetia.plugins.api), written from its callers in this project.
package jp.cynetia.plugins.api.utils

/** A position in a chest menu: column [x], row [y]. */
class Vector2F(val x: Int, val y: Int) {
    fun toSlot(): Int = y * 9 + x
}
