/*
 * On click, opens a text prompt with a localized heading and passes the entered text to
 * BlacklistedCharTextInput, which keeps this handler to reach the player, filter and page.
 */
package jp.cynetia.plugins.worldsubmissions

import java.util.function.Consumer

import jp.cynetia.plugins.api.inventory.ClickEvents

import org.bukkit.event.inventory.InventoryClickEvent

class BlacklistedCharAddClick(
        val outer: BlacklistedCharsFinishingLambda
) : Consumer<InventoryClickEvent> {
    override fun accept(it: InventoryClickEvent) {
        ClickEvents.textInput(
                I18n.tl("input.add-blacklisted-characters"),
                BlacklistedCharTextInput(this)
        ).accept(it)
    }
}
