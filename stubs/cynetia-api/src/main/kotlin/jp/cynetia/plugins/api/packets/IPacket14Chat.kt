// Stand-in for the maker's library (jp.cynetia.plugins.api), written from its callers in this project.
package jp.cynetia.plugins.api.packets

import jp.cynetia.plugins.api.utils.ComponentBuilder
import net.md_5.bungee.api.ChatMessageType
import org.bukkit.entity.Player

object IPacket14Chat {
    /** Sends the built line to [player]; [position] 0 is the chat, 1 the system line, 2 the action bar. */
    fun sendMessage(builder: ComponentBuilder, player: Player, position: Int) {
        player.spigot().sendMessage(ChatMessageType.values()[position], *builder.build())
    }
}
