package jp.cynetia.plugins.worldsubmissions

import jp.cynetia.plugins.api.inventory.UItemStack

internal class ConfigSafeLocationLoreLambda(private val stack: UItemStack):
    () -> Unit {
    override fun invoke() {
        stack.setLore(7, " &fworld: &a${Configuration.safeLocation.world?.name}")
        stack.setLore(8," &fx: &a${Configuration.safeLocation.x}")
        stack.setLore(9, " &fy: &a${Configuration.safeLocation.y}")
        stack.setLore(10, " &fz: &a${Configuration.safeLocation.z}")
    }
}
