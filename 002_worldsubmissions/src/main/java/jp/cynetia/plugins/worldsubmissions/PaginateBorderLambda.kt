/*
 * True for the first and last column of nine-wide rows: 17 % 9 = 8 is a border.
 */
package jp.cynetia.plugins.worldsubmissions

internal object PaginateBorderLambda : (Int) -> Boolean {
    override fun invoke(slot: Int): Boolean = slot % 9 == 0 || slot % 9 == 8
}
