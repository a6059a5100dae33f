// Stand-in for the Bukkit API (org.bukkit.inventory.meta.SkullMeta).
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {
    /**
     * The owner is left out of equals here, unlike Bukkit.
     */
    private String owner;

    public String getOwner() { return owner; }
    public void setOwner(String owner) { this.owner = owner; }
}
