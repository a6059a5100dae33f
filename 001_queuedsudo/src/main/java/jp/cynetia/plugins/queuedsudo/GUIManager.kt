package jp.cynetia.plugins.queuedsudo

import java.io.File
import java.util.function.Consumer
import jp.cynetia.plugins.api.data.YamlFile
import jp.cynetia.plugins.api.inventory.ClickEvents
import jp.cynetia.plugins.api.inventory.PagedPane
import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.inventory.UItemStack
import jp.cynetia.plugins.queuedsudo.I18n.tl
import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent

object GUIManager {
	/**
	 * Layouts are read from the "menus" folder in the plugin's data folder. The `!!` throws if a
	 * layout can't be loaded, rather than opening an empty menu.
	 */
	private fun getPane(name: String) = Pane.fromFile(YamlFile(File(CoreManager.plugin.dataFolder, "menus"), name))!!
	
	/** The main menu: creates a world group, lists the groups to edit them. */
	fun mainMenu(player: Player){
		val pane = getPane("mainMenu")
		pane[11]?.setAction {
			it.isCancelled = true
			// The group is registered before its editor opens, so it exists even if the player
			// never gives it a name.
			val g = WorldGroup(CoreManager.generateUUID())
			CoreManager.groups[g.uuid] = g
			editGroup(player, g)
		}
		pane[15]?.setAction {
			it.isCancelled = true
			allGroups(player, pane){ g -> editGroup(player, g) }
		}
		pane.open(player)
	}
	/** Pages through the groups and hands the clicked one to [onPick]; the back button returns to [previous], if any. */
	fun allGroups(player: Player, previous: Pane?, onPick: (WorldGroup) -> Unit){
		val pages = PagedPane()
		// Each page holds 28 groups, in four rows of seven. With no groups, one empty page is
		// still built, so pages.panes[0] always exists. For example, 30 groups give a page of 28
		// and a page of 2.
		CoreManager.getAllGroups().chunked(28).ifEmpty { listOf(emptyList()) }.forEach { chunk ->
			val pane = getPane("paginationTemplate")
			chunk.forEachIndexed { i, g ->
				pane[10 + i / 7 * 9 + i % 7] = groupItem(g).apply { setAction { it.isCancelled = true; onPick(g) } }
			}
			if(previous != null) pane[48]?.action = Consumer<InventoryClickEvent> { it.isCancelled = true; previous.open(player) }
			else pane[48] = null
			pane[49]?.action = ClickEvents.CLOSE
			pages.append(pane)
		}
		pages.createControls(intArrayOf(18, 27), intArrayOf(26, 35))
		pages.panes[0].open(player)
	}
	/** A group's editor: its name (typed in chat), its symbol, its worlds (left click adds, right click removes a typed one). */
	fun editGroup(player: Player, group: WorldGroup){
		val pane = getPane("editGroup")
		pane[11]?.action = ClickEvents.textInput("input.group-name".tl()){
			group.name = it
			editGroup(player, group)
		}
		pane[13] = groupItem(group).apply { setAction { it.isCancelled = true; groupSymbol(player, group) } }
		pane[15]?.setAction { e ->
			ClickEvents.textInput((if(e.isRightClick) "input.remove-world" else "input.add-world").tl()){
				if(e.isRightClick) group.worlds.remove(it)
				else if(!group.worlds.contains(it)) group.worlds.add(it)
				editGroup(player, group)
			}.accept(e)
		}
		pane[31]?.setAction { it.isCancelled = true; mainMenu(player) }
		pane.open(player)
	}
	/** Picks the group's symbol: the symbols stand in the second row, in their order. */
	fun groupSymbol(player: Player, group: WorldGroup){
		val pane = getPane("groupSymbol")
		WorldGroup.Symbol.values().forEachIndexed { i, symbol ->
			pane[i + 1, 1]?.setAction {
				it.isCancelled = true
				group.symbol = symbol
				editGroup(player, group)
			}
		}
		pane.open(player)
	}
	private fun groupItem(g: WorldGroup) = UItemStack(g.symbol.mat, 1, g.symbol.damage, "&e&l${g.name ?: "Unnamed"}").apply {
		// The queued count sums the lines queued for every player in the group.
		addLore("&fWorlds:", *g.worlds.map { " &a$it" }.toTypedArray(), "&fQueued: &e${g.queue.values.sumOf { it.size }}")
	}
}
