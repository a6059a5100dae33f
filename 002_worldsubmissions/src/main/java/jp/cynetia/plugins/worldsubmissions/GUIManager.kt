/*
 * Builds the plugin's inventory menus for a player. Each menu screen loads a Pane from a YAML file
 * in the plugin's menus folder and fetches buttons by slot number. It attaches a click-handler
 * object to each button, adds lore that reflects the current Configuration or CoreManager state,
 * stores the button back into its slot and opens the pane. Config handlers also receive their
 * button and pane, so a click can rewrite that button's lore in place. The config and submissions
 * screens check a permission first, and the list screens hand rendering to SubGUIManager.
 */
package jp.cynetia.plugins.worldsubmissions

import java.io.File
import jp.cynetia.plugins.api.data.YamlFile
import jp.cynetia.plugins.api.inventory.ClickEvents
import jp.cynetia.plugins.api.inventory.Pane
import jp.cynetia.plugins.api.utils.Strings
import jp.cynetia.plugins.api.utils.Vector2F
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.plugin.java.JavaPlugin

@Suppress("MemberVisibilityCanBePrivate")
object GUIManager {

    /**
     * Looked up once, when GUIManager is first initialized; its dataFolder is the root that menu
     * files are read from.
     */
    val plugin: MainClass = JavaPlugin.getPlugin(MainClass::class.java)

    /**
     * Reads from the menus subfolder of the plugin data folder; a non-null title is forwarded to
     * Pane.fromFile. Callers apply !! to the result, so a null pane throws NullPointerException
     * before anything opens.
     */
    fun getPaneFromFile(name: String, title: String? = null): Pane? {
        return Pane.fromFile(YamlFile(File("${plugin.dataFolder.path}/menus"), name), title)
    }

    // Main //
    fun mainGUI(player: Player) {
        // Slots 11, 13, 15, 20 and 22 are required: a menu file missing any of them throws at the
        // matching !!. Slots 24 and 40 are optional.
        val pane = getPaneFromFile("mainMenu")!!

        val button11 = pane.get(11)!!
        button11.setAction(MainCreateWorldClick(player))
        // The labeled return lets the limit warning replace the cooldown warning. A limit of 0 or
        // below means no cap. Example: with a limit of 3, a user who has 3 worlds sees only the
        // limit line, even while on cooldown.
        run {
            if (Configuration.maxWorldsLimit > 0) {
                val user = CoreManager.getUser(player)!!
                if (user.worlds.size >= Configuration.maxWorldsLimit) {
                    button11.addLore(" ", "&cYou already hit maximum number of worlds.")
                    return@run
                }
            }
            if (CoreManager.getUser(player)!!.isOnCooldown) {
                button11.addLore(" ", "&cYou're on cooldown!")
            }
        }
        // Each modified button is written back into its slot before the pane is opened.
        pane.set(11, button11)

        val button13 = pane.get(13)!!
        button13.setAction(MainYourWorldsClick(player))
        // Counts worlds the player owns or is listed as a builder on, and drops entries whose
        // world is null. viewGUI applies the same filter, so this count matches that list.
        button13.addLore("&fYou have &e${CoreManager.allWorlds.filter { it.owner == player.uniqueId || player.uniqueId in it.builders }.mapNotNull { it.world }.size} world(s)&f.")
        pane.set(13, button13)

        val button15 = pane.get(15)!!
        button15.setAction(MainAllPlayersClick(player))
        pane.set(15, button15)

        val button20 = pane.get(20)!!
        button20.setAction(MainAllowedBlocksClick(player))
        button20.addLore("&7You have &e${Configuration.allowedBlocks.size} materials &7at your disposal!")
        pane.set(20, button20)

        val button22 = pane.get(22)!!
        button22.setAction(MainSubmissionsClick(player))
        // Only PENDING entries are counted, so submissions already decided or never submitted are
        // excluded.
        button22.addLore("&7Currently &a${CoreManager.allWorlds.filter { it.status == Submission.SubmitStatus.PENDING }.size} world(s) &7pending.")
        pane.set(22, button22)

        val button24 = pane.get(24)
        // Optional slots: if the menu file omits them, no action is attached and nothing fails.
        button24?.setAction(MainConfigClick(player))

        val button40 = pane.get(40)
        button40?.setAction(MainSafeLocationClick)

        pane.open(player)
    }

    // Config //
    fun configGUI(player: Player) {
        // The permission is checked before the menu file is read, so a denied player never loads
        // configMenu.
        if (!player.hasPermission("world-submissions.config")) {
            SubGUIManager.noPerms(Vector2F(6, 2), player)
            return
        }
        val pane = getPaneFromFile("configMenu")!!

        val button10 = pane.get(10)!!
        // The lore index must point at the status line that configMenu lays out for this button.
        // Indices differ per button (5, 6 or 7), so editing the YAML can shift them.
        button10.setLore(5, "&fCurrently ${if (Configuration.loadsWorldsOnStart) "&aenabled" else "&cdisabled"}&f.")
        button10.setAction(ConfigLoadWorldsOnStartClick(button10, pane))
        pane.set(10, button10)

        val button11 = pane.get(11)!!
        // A limit of 0 or below shows UNLIMITED. Any positive value is shown through
        // Strings.format, for example a limit of 5 shows as red 5.
        button11.setLore(5, "&fCurrent Limit: ${if (Configuration.maxWorldsLimit <= 0) "&aUNLIMITED" else "&c${Strings.format(Configuration.maxWorldsLimit)}"}")
        button11.setAction(ConfigMaxWorldsClick(button11, pane, player))
        pane.set(11, button11)

        val button12 = pane.get(12)!!
        button12.setLore(5, "&fCurrently ${if (Configuration.deletesOnDenial) "&aenabled" else "&cdisabled"}&f.")
        button12.setAction(ConfigDeleteOnDenialClick(button12, pane))
        pane.set(12, button12)

        val button13 = pane.get(13)!!
        button13.setLore(5, "&fCurrently &a${Configuration.allowedBlocks.size} materials &fallowed.")
        button13.setAction(ConfigAllowedBlocksClick(player))
        pane.set(13, button13)

        val button14 = pane.get(14)!!
        // A cooldown of 0 or below shows "No cooldown". A positive value shows with an "s" suffix,
        // for example 30 becomes 30s.
        button14.setLore(6, "&fCurrent: ${if (Configuration.worldCreateCooldown <= 0) "&cNo cooldown" else "&a${Strings.format(Configuration.worldCreateCooldown)}s"}&f.")
        button14.setAction(ConfigCooldownClick(button14, pane, player))
        pane.set(14, button14)

        val button15 = pane.get(15)!!
        button15.setLore(6, "&fCurrently ${if (Configuration.keepsCooldownAfterDeletion) "&akeeping" else "&cdeleting"}&f.")
        button15.setAction(ConfigKeepCooldownClick(button15, pane))
        pane.set(15, button15)

        val button16 = pane.get(16)!!
        val bordersCenter = Configuration.bordersCenter
        button16.setLore(6, "&fCurrent: &a${bordersCenter.blockX}&f, &a${bordersCenter.blockY}&f, &a${bordersCenter.blockZ}")
        button16.setAction(ConfigBordersCenterClick(button16, pane, player))
        pane.set(16, button16)

        val button19 = pane.get(19)!!
        button19.setLore(5, "&fCurrent: &a${Strings.format(Configuration.bordersSize)} blocks")
        button19.setAction(ConfigBordersSizeClick(button19, pane))
        pane.set(19, button19)

        val button20 = pane.get(20)!!
        button20.setLore(6, "&fCurrent: &a${Configuration.worldTemplateName}")
        // Clicking prompts the player for text with a translated message, and the typed value goes
        // to ConfigTemplateWorldTextInput.
        button20.setAction(ClickEvents.textInput(I18n.tl("input.template-world-name"), ConfigTemplateWorldTextInput(button20, player, pane)))
        pane.set(20, button20)

        val button21 = pane.get(21)!!
        // Shows the inclusive range bounds, for example a range of 3..16 renders as 3..16.
        button21.setLore(5, "&fCurrent: &a${Configuration.submissionsNameRange.first}&f..&a${Configuration.submissionsNameRange.last}")
        button21.setAction(ConfigNameRangeClick(button21, player, pane))
        pane.set(21, button21)

        val button22 = pane.get(22)!!
        button22.setLore(6, "&fCurrently blacklisting &c${Configuration.submissionsNameBlacklistedChars.size} chars&f.")
        button22.setAction(ConfigBlacklistedCharsClick)
        pane.set(22, button22)

        val button23 = pane.get(23)!!
        // resetLore is called once here to fill in the current lore. The same object is then
        // handed to the click handler so it can redraw the lore after a change.
        val resetLore = ConfigSafeLocationLoreLambda(button23)
        resetLore()
        button23.setAction(ConfigSafeLocationClick(button23, resetLore, player, pane))
        pane.set(23, button23)

        val button24 = pane.get(24)!!
        button24.setLore(5, "&fCurrently ${if (Configuration.coopSubmissions) "&aenabled" else "&cdisabled"}&f.")
        button24.setAction(ConfigCoopSubmissionsClick(button24, pane))
        pane.set(24, button24)

        val button25 = pane.get(25)!!
        // The colors are the reverse of the world-limit line: a positive builder cap shows in red
        // and 0 or below shows UNLIMITED.
        button25.setLore(5, "&fCurrent: ${if (Configuration.coopMaxBuilders > 0) "&c${Configuration.coopMaxBuilders}" else "&aUNLIMITED"}")
        button25.setAction(ConfigCoopMaxBuildersClick(button25, pane, player))
        pane.set(25, button25)

        val button28 = pane.get(28)!!
        button28.setLore(6, "&fCurrently ${if (Configuration.separateInventories) "&aenabled" else "&cdisabled"}&f.")
        button28.setAction(ConfigSeparateInventoriesClick(button28, pane))
        pane.set(28, button28)

        val button29 = pane.get(29)!!
        button29.setLore(6, "&fCurrently ${if (Configuration.updateChecking) "&aenabled" else "&cdisabled"}&f.")
        button29.setAction(ConfigUpdateCheckClick(button29, pane))
        pane.set(29, button29)

        val button30 = pane.get(30)!!
        button30.setLore(7, "&fCurrently ${if (Configuration.autoSurvival) "&aenabled" else "&cdisabled"}&f.")
        button30.setAction(ConfigAutoSurvivalClick(button30, pane))
        pane.set(30, button30)

        val button31 = pane.get(31)!!
        button31.setLore(5, "&fCurrently &c${Configuration.inviteExpire}s&f.")
        button31.setAction(ConfigInviteExpireClick(button31, pane, player))
        pane.set(31, button31)

        // The back and close buttons are optional and are left unset when their slots are missing.
        pane.get(48)?.setAction(ConfigBackClick(player))

        pane.get(50)?.setAction(ClickEvents.CLOSE)

        pane.open(player)
    }

    // Submissions //
    internal fun submissionsGUI(player: Player) {
        if (!player.hasPermission("world-submissions.view-submissions")) {
            SubGUIManager.noPerms(Vector2F(4, 2), player)
            return
        }
        // Includes every status except NOT_SUBMITTED. Worlds are found by the name
        // "<owner>_<worldUUID>"; Bukkit.getWorld returns null for a world that isn't loaded, and
        // mapNotNull drops those.
        val worlds = CoreManager.allWorlds.filter { it.status != Submission.SubmitStatus.NOT_SUBMITTED }.mapNotNull { Bukkit.getWorld("${it.owner}_${it.worldUUID}") }
        SubGUIManager.worldsMenu("Submissions", worlds, player, true)
    }

    // Blocks //
    internal fun blocksGUI(player: Player) {
        // Only usable while standing in a submission world; otherwise the inventory closes and a
        // translated message is sent.
        if (!CoreManager.isASubmission(player.world)) {
            player.closeInventory()
            I18n.tl(player, "only-in-world-submissions")
            return
        }
        SubGUIManager.allowedBlocksMenu(player)
    }

    // Create //
    internal fun createGUI(player: Player) {
        player.closeInventory()
        // Stamps the current epoch milliseconds on the user before creation starts.
        CoreManager.getUser(player)!!.lastCreated = System.currentTimeMillis()
        I18n.tl(player, "creating-world")
        CoreManager.createWorld(CoreManager.getUser(player)!!)
    }

    // View //
    internal fun viewGUI(player: Player) {
        // Same owner-or-builder filter as the count on the main menu's slot 13.
        val worlds = CoreManager.allWorlds.filter { it.owner == player.uniqueId || player.uniqueId in it.builders }.mapNotNull { it.world }
        SubGUIManager.worldsMenu("Your Worlds", worlds, player)
    }

    fun playersGUI(player: Player) {
        // Pages through all offline players from page 0, with null entries removed first.
        SubGUIManager.paginate(player, "All Players", null, 0, false, AllPlayersBackLambda(player), Bukkit.getOfflinePlayers().filterNotNull(), AllPlayersFilterLambda, AllPlayersItemLambda(player))
    }
}
