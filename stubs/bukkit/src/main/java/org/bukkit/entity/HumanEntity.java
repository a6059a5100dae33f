// Stand-in for the Bukkit API (org.bukkit.entity.HumanEntity): inventory, ender chest, open inventory view, game mode.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Opening and closing inventories here only swap the view, with no InventoryOpenEvent or
 * InventoryCloseEvent, both of which Bukkit fires.
 */
public class HumanEntity extends Entity implements InventoryHolder {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final Inventory enderChest = new Inventory(this, 27, "Ender Chest");
    private final Inventory crafting = new Inventory(this, 5, "Crafting");
    private InventoryView view = new InventoryView(crafting, inventory, this);
    private GameMode gameMode = GameMode.SURVIVAL;

    public HumanEntity(UUID uuid, String name, Location location) {
        super(uuid, "PLAYER", location);
        this.name = name;
    }

    public String getName() { return name; }
    @Override
    public PlayerInventory getInventory() { return inventory; }
    public Inventory getEnderChest() { return enderChest; }
    public InventoryView getOpenInventory() { return view; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
    public ItemStack getItemInHand() { return inventory.getItemInHand(); }
    public void setItemInHand(ItemStack item) { inventory.setItemInHand(item); }

    public InventoryView openInventory(Inventory top) {
        view = new InventoryView(top, inventory, this);
        return view;
    }

    public void closeInventory() { view = new InventoryView(crafting, inventory, this); }
}
