package jp.cynetia.plugins.worldsubmissions

import jp.cynetia.plugins.api.inventory.ClickEvents
import jp.cynetia.plugins.api.inventory.PagedPane
import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.inventory.UItemStack
import jp.cynetia.plugins.api.utils.Strings
import jp.cynetia.plugins.api.utils.Vector2F
import java.util.concurrent.atomic.AtomicReference
import org.bukkit.Material
import org.bukkit.OfflinePlayer
import org.bukkit.World
import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent

object SubGUIManager {
    /**
     * Opens the GUI for editing a number in the [player]'s inventory.
     * @param previous the previous pane this GUI was opened from.
     * @param player the player viewing.
     * @param startingNumber the starting number. Used to display the number at the start of editing.
     * @param confirm what to do when the player confirms the editing of the number, with the click event and the numbers involved (Long).
     */
    fun editingLongMenu(previous: Pane?, player: Player, startingNumber: Long, confirm: (InventoryClickEvent, Long, Long) -> Unit) {
        val pane = GUIManager.getPaneFromFile("editingIntMenu")!!
        pane[13] = UItemStack(Material.PAPER, 1, 0, "&e&l${Strings.format(startingNumber)}")
        // Slots 10–16 are step buttons, except 13, which shows the current number.
        for (i in 10..16) if (i != 13) pane.get(i)?.action = EditingLongStepClick(pane, i)
        if (previous != null) {
            val nav = UItemStack(Material.ARROW, 1, 0, "&aBack")
            nav.action = EditingLongBackClick(previous, player)
            pane[30] = nav
        }
        pane[32]?.action = EditingLongConfirmClick(confirm, pane, startingNumber)
        pane.open(player)
    }
    /**
     * Opens the GUI for the [player] to view and edit blocks that are allowed in Submissions.
     */
    fun allowedBlocksMenu(player: Player, known: Int = 0, filter: String? = null, admin: Boolean = false) {
        paginate(player, "Allowed Materials", filter, known, admin, { if (admin) GUIManager.configGUI(player) else GUIManager.mainGUI(player) }, Configuration.allowedBlocks, { item, text -> item.contains(text, true) }, AllowedBlocksItemLambda(admin, player), AllowedBlocksFinishingLambda(admin, player, filter))
    }
    /**
     * Opens the GUI for the [player] to view and edit characters a name cannot contain when creating a Submission.
     */
    fun blacklistedCharsMenu(player: Player, filter: String? = null, knownPage: Int = 0) {
        paginate(player, "Blacklisted Characters", filter, knownPage, true, BlacklistedCharsBackLambda, Configuration.submissionsNameBlacklistedChars, BlacklistedCharsFilterLambda, BlacklistedCharsItemLambda(player), BlacklistedCharsFinishingLambda(player, filter, knownPage))
    }
    /**
     * Opens the GUI for the [player] to see the paginated [worlds] provided.
     */
    fun worldsMenu(name: String, worlds: List<World>, player: Player, admin: Boolean = false) {
        // Only worlds that are submissions are listed.
        val submissions = worlds.filter { CoreManager.isASubmission(it) }
        paginate(player, name, null, 0, admin, WorldsMenuBackLambda, submissions, WorldsMenuFilterLambda, WorldsMenuItemLambda(admin, player))
    }
    /**
     * Opens the GUI menu for the [viewer] to see the worlds associated with the [player] provided.
     */
    fun playerMenu(player: OfflinePlayer, viewer: Player, filter: String? = null) {
        val title = "${player.name}'s worlds"
        // Includes worlds the player owns or builds in. Entries whose world is null are dropped.
        val worlds = CoreManager.allWorlds.filter { it.owner == player.uniqueId || player.uniqueId in it.builders }.mapNotNull { it.world }
        paginate(viewer, title, filter, 0, false, PlayerMenuBackLambda, worlds, PlayerMenuFilterLambda, PlayerMenuItemLambda(viewer))
    }
 /**
 * Paginates the provided [list], and creates a paginated menu for the [player].
 * @param name the name of the menu.
 * @param filter a filter, removing all elements for which [predicate] is false, if not null.
 * @param knownPage the page to open. The first page is opened if no page with this number exists.
 * @param backButton where the back button leads to, or, the previously known menu.
 * @param list the list to paginate.
 * @param predicate what to compare a value in the [list] with the value in nonnull [filter] to determine whether to include it in the page. Not used if [filter] is null.
 * @param itemStack how to create fitting [UItemStack]s for pagination.
 * @param finishing an action ran upon completing creating all pages to the point where they can be opened, but before they've been opened.
 */
fun <T> paginate(player: Player, name: String, filter: String?, knownPage: Int, admin: Boolean, backButton: (Player) -> Unit, list: Collection<T>, predicate: (T, String) -> Boolean, itemStack: (T, String?, Boolean, Int, Int) -> UItemStack, finishing: (Pane) -> Unit = PaginateNoFinishingLambda) {
  val pagination = PagedPane()
 // Held in AtomicReferences because PaginateFinishLambda is given the same index and pane
 // references, so whatever it sets is seen by this loop.
 val index = AtomicReference<Int?>(10)
  val pane = AtomicReference<Pane?>(GUIManager.getPaneFromFile("paginationTemplate", name)!!)
   // slots on the edge of the chest are kept free
   fun isBorder(slot: Int): Boolean = slot < 9 || slot % 9 == 0 || slot % 9 == 8
   val finish = PaginateFinishLambda(backButton, player, filter, name, knownPage, admin, list, predicate, itemStack, finishing, index, pagination, pane)
 (if (filter != null) list.filter { predicate(it, filter) } else list).forEach {
  // For example, after slot 16 the index skips 17 (column 8) and 18 (column 0) and continues at
  // 19.
  while (isBorder(index.get()!!)) index.set(index.get()!! + 1)
  // check if at end, and if so, finish
  if (index.get()!! > 43) finish(pane.get()!!)
  // set item
  val current = index.get()!!
  // Receives the slot being filled and the number of panes already held by pagination.
  pane.get()!![current] = itemStack(it, filter, admin, current, pagination.panes.size)
  index.set(index.get()!! + 1)
 }
 // Runs once more after the loop for the last, partly filled page, and also when the list or
 // filtered list is empty.
 finish(pane.get()!!)
 // The page controls sit in edge slots 18, 27 (left) and 26, 35 (right), which isBorder keeps free
 // of items.
 pagination.createControls(intArrayOf(18, 27), intArrayOf(26, 35))
 pagination.panes.getOrElse(knownPage) { pagination.panes[0] }.open(player) // in case a page that doesn't exist is given.
}

   /**
    * Opens a GUI menu for grading submissions. Each grade has its own slot.
    */
fun gradingMenu(player: Player, onClick: (InventoryClickEvent, Submission.Ranking) -> Unit) {
    val pane = GUIManager.getPaneFromFile("judgeMenu")!!
    // Grades 1..7 go to columns 1–7 of row 1 in the order of Ranking.values(), so Ranking needs at
    // least seven values.
    for (i in 1..7) {
        val ranking = Submission.Ranking.values()[i - 1]
        pane[i, 1]?.action = GradingMenuClick(ranking, onClick, pane)
    }
    pane[31]?.action = ClickEvents.CLOSE
    pane.open(player)
}
    /**
     * Temporarily displays the ["Deleting Confirmation"][UItemStack] icon at the [slot] of the [player]'s open inventory.
     */
    internal fun deletingPrompt(slot: Int, player: Player, world: World) {
        val item = UItemStack(Material.BARRIER, 1, 0, "&c&lDeleting Confirmation")
        item.addLore(
                "&6Shift Click &7again now if you really",
                "&7want to delete this world.",
                " ",
                "&7This will not be available",
                "&7after the next &e5 seconds&7."
        )
        item.action = DeletingPromptClick(player, world)
        // 100 ticks is 5 seconds at 20 ticks per second, matching the lore.
        temporarySet(slot, player, item, 100L)
    }

    /**
     * Displays the ["Unauthorized Access"][UItemStack] icon in the [player]'s inventory.
     */
    fun noPerms(slot: Vector2F, player: Player) {
        val item = UItemStack(Material.BARRIER, 1, 0, "&c&lUnauthorized Access")
        item.addLore("&7Insufficient permissions. Failed", "&7to grant you access.")
        // 60 ticks is 3 seconds.
        temporarySet(slot.toSlot(), player, item, 60L)
    }

    /**
     * Temporarily sets the [slot] for the [player] to the [item] given, and resets it back to what the [slot] is currently holding after [delay] in ticks.
     */
    private fun temporarySet(slot: Int, player: Player, item: UItemStack, delay: Long) {
        // Does nothing unless the top inventory's holder is a Pane.
        val inventory = player.openInventory.topInventory ?: return
        val pane = (inventory.holder ?: return) as? Pane ?: return
        // An empty slot is restored as AIR.
        val former = pane[slot] ?: UItemStack.AIR
        pane[slot] = item
        pane.update()
        TemporarySetTask(player, inventory, former, pane, slot).runTaskLater(GUIManager.plugin, delay)
    }
}
