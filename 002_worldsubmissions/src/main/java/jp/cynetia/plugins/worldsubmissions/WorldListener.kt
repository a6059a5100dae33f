/*
 * Guards submission and template worlds and swaps player inventories when players cross into or
 * out of them. Placing, left-click removal and breaking pass through canBuild. Inside a
 * submission, the player must be its owner or a builder and the submission must be unsubmitted. In
 * the template world, the player needs a permission. Teleports across the boundary store and
 * restore inventories on the user record from CoreManager. Inside these worlds hunger stays full
 * and damage to players is cancelled.
 */
package jp.cynetia.plugins.worldsubmissions

import jp.cynetia.plugins.worldsubmissions.I18n.tl
import org.bukkit.Effect
import org.bukkit.GameMode
import org.bukkit.Material
import org.bukkit.World
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.block.Action
import org.bukkit.event.block.BlockBreakEvent
import org.bukkit.event.block.BlockPlaceEvent
import org.bukkit.event.entity.EntityDamageEvent
import org.bukkit.event.entity.FoodLevelChangeEvent
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.event.player.PlayerTeleportEvent
import org.bukkit.inventory.Inventory

object WorldListener : Listener {
    /**
     * Any world that is neither a submission nor the template returns true, so outside worlds are
     * not restricted by these handlers.
     */
    private fun canBuild(player: Player) = when {
        CoreManager.isASubmission(player.world) -> player.canBuildOnCurrentSub()
        player.world.name == Configuration.worldTemplateName -> player.hasPermission("world-submissions.build-template")
        else -> true
    }

    /**
     * Returns false outside submissions, so the handlers that test it after canBuild add nothing
     * in the template or outside worlds. The `!!` relies on getSubmission being non-null whenever
     * isASubmission is true.
     */
    private fun Player.canBuildOnCurrentSub(): Boolean {
        if (!CoreManager.isASubmission(world)) return false
        val sub = CoreManager.getSubmission(world)!!
        return when {
            sub.status != Submission.SubmitStatus.NOT_SUBMITTED -> false
            else -> sub.owner == uniqueId || sub.builders.contains(uniqueId)
        }
    }

    @EventHandler
    fun onPlace(event: BlockPlaceEvent) = when {
        canBuild(event.player) -> {
            when {
                event.player.canBuildOnCurrentSub() -> {
                    // Builds the key matched against Configuration.allowedBlocks. A block item
                    // with durability 3 gives "<TYPE>:3", and durability 0 gives just the type, so
                    // allowed entries must use the same form.
                    val item = "" + event.player.itemInHand.type + if (event.player.itemInHand.let {
                            it.type.isBlock && it.durability > 0
                        }) ":" + event.player.itemInHand.durability else ""
                    when {
                        // Only placements inside a submission reach this list check; template
                        // placements that pass canBuild are not filtered.
                        item !in Configuration.allowedBlocks -> run {
                            event.isCancelled = true
                            tl(event.player, "disallowed-material")
                        }
                        else -> event.player.itemInHand = event.player.itemInHand.apply {

                        }
                    }
                }
                else -> {}
            }
        }
        else -> event.isCancelled = true
    }

    @EventHandler
    fun onInteract(event: PlayerInteractEvent) = when {
        // In an unsubmitted submission, left-clicking a block removes it at once. A step-sound
        // effect for the block's type plays half a block above it, and the event is not cancelled.
        event.action == Action.LEFT_CLICK_BLOCK -> when {
            canBuild(event.player) -> when {
                event.player.canBuildOnCurrentSub() -> event.player.world.apply {
                    playEffect(event.clickedBlock.location.add(0.0, .5, 0.0), Effect.STEP_SOUND,
                            event.clickedBlock.typeId, 8)
                }.run { event.clickedBlock.type = Material.AIR }
                else -> {}
            }
            else -> event.isCancelled = true
        }
        else -> {
        }
    }

    @EventHandler
    fun onBreak(event: BlockBreakEvent) = when {
        // Breaking needs nothing beyond canBuild; denied players have the break cancelled.
        canBuild(event.player) -> {
        }
        else -> event.isCancelled = true
    }

    /**
     * Maps slot index to stack and drops null and air slots, so setItem can later put each stack
     * back in its slot. For example, [null, stone, air] becomes {1=stone}.
     */
    fun compact(inventory: Inventory) = inventory.contents.mapIndexed { i, x -> i to x }.filter { it.second != null && it.second.type != Material.AIR }.toMap()

    /**
     * fromSub true means the player is leaving. It saves the inside contents and restores the
     * outside ones. It requires CoreManager to have a user for the player.
     */
    fun setInventories(player: Player, fromSub: Boolean) {
        val user = CoreManager.getUser(player)!!
        when {
            fromSub -> {
                user.insideInv = compact(player.inventory)
                user.insideEnderChest = compact(player.enderChest)
                when {
                    Configuration.separateInventories -> {
                        player.inventory.clear()
                        user.outsideInv.forEach { (i, stack) -> player.inventory.setItem(i, stack) }
                        player.enderChest.clear()
                        user.outsideEnderChest.forEach { (i, stack) -> player.enderChest.setItem(i, stack) }
                        // When no outside armor was stored, this yields four nulls and leaves the
                        // armor slots empty.
                        if (player.inventory.size <= 36)
                            player.inventory.armorContents = Array(4) { user.outsideArmor?.get(it) }
                    }
                }
            }
            else -> {
                // Outside contents are saved on every entry, but they are restored only when
                // separateInventories is on.
                user.outsideInv = compact(player.inventory)
                user.outsideEnderChest = compact(player.enderChest)
                if (player.inventory.size <= 36) {
                    user.outsideArmor = player.inventory.armorContents.mapIndexed { i, x -> i to x }.filter { it.second != null }.toMap()
                }else user.outsideArmor = null
                when {
                    Configuration.separateInventories -> {
                        player.inventory.clear()
                        user.insideInv.forEach { (i, stack) -> player.inventory.setItem(i, stack) }
                        player.enderChest.clear()
                        user.insideEnderChest.forEach { (i, stack) -> player.enderChest.setItem(i, stack) }
                        if (player.inventory.size <= 36)
                            player.inventory.armorContents = arrayOfNulls(4)
                    }
                }
            }
        }
    }

    /**
     * Skips cancelled teleports, so no swap happens for a move that never occurs. A teleport
     * between two guarded worlds, or between two outside worlds, matches neither branch and keeps
     * the current inventory.
     */
    @EventHandler(ignoreCancelled = true)
    fun onTeleport(event: PlayerTeleportEvent) {
        fun check(x: World) = CoreManager.isASubmission(x) || CoreManager.isTemplateWorld(x)
        val player = event.player
        fun autoSurvival() {
            if (Configuration.autoSurvival) {
                player.gameMode = GameMode.SURVIVAL
                player.allowFlight = false
                player.isFlying = false
            }
        }
        when {
            // from ext to sub / template
            !check(event.from.world) && check(event.to.world) -> run {
                setInventories(player, false)
                autoSurvival()
            }
        }
        when {
            // from sub / template to ext
            check(event.from.world) && !check(event.to.world) -> run {
                setInventories(player, true)
                autoSurvival()
            }
        }
    }

    @EventHandler
    fun onHungerChange(event: FoodLevelChangeEvent) {
        when {
            CoreManager.isASubmission(event.entity.world) || CoreManager.isTemplateWorld(event.entity.world) -> {
                // Pins food at the maximum of 20 for any entity in these worlds.
                event.foodLevel = 20
            }
        }
    }

    @EventHandler
    fun onDamage(event: EntityDamageEvent) {
        when {
            // Non-player entities keep normal damage everywhere.
            event.entity !is Player -> return
            else -> when {
                CoreManager.isASubmission(event.entity.world) || CoreManager.isTemplateWorld(event.entity.world) -> {
                    event.isCancelled = true
                }
            }
        }
    }
}
