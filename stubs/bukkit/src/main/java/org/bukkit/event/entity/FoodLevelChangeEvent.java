// Stand-in for the Bukkit API (org.bukkit.event.entity.FoodLevelChangeEvent).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class FoodLevelChangeEvent extends EntityEvent {
    private int level;

    public FoodLevelChangeEvent(Entity entity, int level) {
        super(entity);
        this.level = level;
    }

    public int getFoodLevel() { return level; }
    public void setFoodLevel(int level) { this.level = level; }
}
