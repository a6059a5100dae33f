// Stand-in for the Bukkit API (org.bukkit.inventory.ItemStack).
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack implements ConfigurationSerializable {
    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1, (short) 0); }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public short getDurability() { return durability; }
    public void setDurability(short durability) { this.durability = durability; }
    public boolean hasItemMeta() { return meta != null; }

    /**
     * Without stored meta, AIR still gets an empty ItemMeta here and only SKULL_ITEM gets a
     * subclass; Bukkit returns null for AIR and type-specific meta for many materials.
     */
    public ItemMeta getItemMeta() {
        if (meta != null) return meta.clone();
        return type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
    }

    public void setItemMeta(ItemMeta meta) { this.meta = meta == null ? null : meta.clone(); }

    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && durability == other.durability && Objects.equals(meta, other.meta);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount, durability);
        copy.setItemMeta(meta);
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount; }

    @Override
    public int hashCode() { return Objects.hash(type, amount, durability, meta); }

    @Override
    public String toString() { return type + (durability != 0 ? ":" + durability : "") + " x" + amount; }

    /**
     * Name and lore are written as top-level keys here, where Bukkit nests the whole meta under a
     * meta key.
     */
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        if (durability != 0) map.put("damage", durability);
        if (amount != 1) map.put("amount", amount);
        if (meta != null && meta.hasDisplayName()) map.put("name", meta.getDisplayName());
        if (meta != null && meta.hasLore()) map.put("lore", meta.getLore());
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        ItemStack stack = new ItemStack(Material.valueOf((String) map.get("type")), ((Number) map.getOrDefault("amount", 1)).intValue(),
                ((Number) map.getOrDefault("damage", 0)).shortValue());
        if (map.containsKey("name") || map.containsKey("lore")) {
            ItemMeta meta = stack.getItemMeta();
            meta.setDisplayName((String) map.get("name"));
            meta.setLore((List<String>) map.get("lore"));
            stack.setItemMeta(meta);
        }
        return stack;
    }
}
