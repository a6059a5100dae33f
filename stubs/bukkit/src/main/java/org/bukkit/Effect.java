// Stand-in for the Bukkit API (org.bukkit.Effect).
package org.bukkit;

public enum Effect { STEP_SOUND }
