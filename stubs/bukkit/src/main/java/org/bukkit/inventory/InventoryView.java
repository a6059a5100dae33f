// Stand-in for the Bukkit API (org.bukkit.inventory.InventoryView): raw slots below the top inventory's size are the top's,
// the next ones are the player's own inventory.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {
    private final Inventory top;
    private final Inventory bottom;
    private final HumanEntity player;

    public InventoryView(Inventory top, Inventory bottom, HumanEntity player) {
        this.top = top;
        this.bottom = bottom;
        this.player = player;
    }

    public Inventory getTopInventory() { return top; }
    public Inventory getBottomInventory() { return bottom; }
    public HumanEntity getPlayer() { return player; }
    public String getTitle() { return top.getTitle(); }

    /**
     * Bottom slots map straight across here, while Bukkit puts the hotbar last.
     */
    public ItemStack getItem(int rawSlot) {
        ItemStack item = rawSlot < top.getSize() ? top.getItem(rawSlot) : bottom.getItem(rawSlot - top.getSize());
        return item == null ? new ItemStack(org.bukkit.Material.AIR) : item;
    }
}
