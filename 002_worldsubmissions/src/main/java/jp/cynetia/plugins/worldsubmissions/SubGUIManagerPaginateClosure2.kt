package jp.cynetia.plugins.worldsubmissions

internal object SubGUIManagerPaginateClosure2 : (Int) -> Boolean {
    override fun invoke(slot: Int): Boolean = slot % 9 == 0 || slot % 9 == 8
}
