// Stand-in for the Bukkit API (org.bukkit.inventory.PlayerInventory): 36 slots, 4 armour slots, the hand on slot 0.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
    private final ItemStack[] armor = new ItemStack[4];

    public PlayerInventory(InventoryHolder holder) { super(holder, 36, "Inventory"); }

    public ItemStack[] getArmorContents() { return armor.clone(); }

    public void setArmorContents(ItemStack[] contents) {
        for (int i = 0; i < 4; i++) armor[i] = contents != null && i < contents.length ? contents[i] : null;
    }

    /**
     * Hand is always slot 0; Bukkit uses the selected hotbar slot.
     */
    public ItemStack getItemInHand() { return items[0] == null ? new ItemStack(org.bukkit.Material.AIR) : items[0]; }
    public void setItemInHand(ItemStack item) { items[0] = item; }
}
