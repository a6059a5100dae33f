// Stand-in for the maker's library (jp.cynetia.plugins.api), written from its callers in this project.
package jp.cynetia.plugins.api.utils

import net.md_5.bungee.api.chat.BaseComponent
import net.md_5.bungee.api.chat.HoverEvent
import net.md_5.bungee.api.chat.TextComponent

/** A chat line made of parts, each clickable and hoverable. */
class ComponentBuilder {
    enum class ClickEvent { RUN_COMMAND, SUGGEST_COMMAND, OPEN_URL }

    private val parts = mutableListOf<ComponentPart>()

    fun add(part: ComponentPart): ComponentBuilder = apply { parts += part }

    fun build(): Array<BaseComponent> = parts.flatMap { it.build().toList() }.toTypedArray()
}

/** [text], running [clickValue] as [clickEvent] when clicked, and showing [hoverText] on hover when [hoverable]. */
class ComponentPart(val text: String, val clickEvent: ComponentBuilder.ClickEvent?, val clickValue: String?, val hoverable: Boolean, val hoverText: String?) {
    @Suppress("DEPRECATION")
    fun build(): Array<out BaseComponent> = TextComponent.fromLegacyText(text).onEach {
        if (clickEvent != null) it.clickEvent = net.md_5.bungee.api.chat.ClickEvent(net.md_5.bungee.api.chat.ClickEvent.Action.valueOf(clickEvent.name), clickValue)
        if (hoverable && hoverText != null) it.hoverEvent = HoverEvent(HoverEvent.Action.SHOW_TEXT, TextComponent.fromLegacyText(hoverText))
    }
}
