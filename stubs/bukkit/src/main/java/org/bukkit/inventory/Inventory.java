// Stand-in for the Bukkit API (org.bukkit.inventory.Inventory): numbered slots, empty ones null.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class Inventory implements Iterable<ItemStack> {
    private final InventoryHolder holder;
    private final String title;
    protected ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public InventoryHolder getHolder() { return holder; }
    public String getTitle() { return title; }
    public int getSize() { return items.length; }
    public ItemStack[] getContents() { return items.clone(); }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
    public void clear(int slot) { items[slot] = null; }
    public void clear() { Arrays.fill(items, null); }

    /** Adds the stacks to similar stacks first (up to 64), then to empty slots; returns what did not fit. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack stack = stacks[i].clone();
            for (int slot = 0; slot < getSize() && stack.getAmount() > 0; slot++) {
                ItemStack present = items[slot];
                if (present == null) continue;
                if (!present.isSimilar(stack)) continue;
                // Stacks always cap at 64 here, where Bukkit uses each item's own maximum stack
                // size, such as 1 for tools.
                int moved = Math.min(64 - present.getAmount(), stack.getAmount());
                present.setAmount(present.getAmount() + Math.max(moved, 0));
                stack.setAmount(stack.getAmount() - Math.max(moved, 0));
            }
            for (int slot = 0; slot < getSize() && stack.getAmount() > 0; slot++) {
                if (items[slot] != null) continue;
                items[slot] = stack.clone();
                stack.setAmount(0);
            }
            if (stack.getAmount() > 0) left.put(i, stack);
        }
        return left;
    }

    @Override
    public Iterator<ItemStack> iterator() { return Arrays.asList(items).iterator(); }
}
