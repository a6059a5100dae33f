// Stand-in for a Minecraft server's console: starts the stand-in server and reads one step a line (see `help`).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public final class Console {
    private static final String HELP = String.join("\n",
            "join NAME | quit NAME | op NAME | deop NAME | grant NAME PERMISSION | revoke NAME PERMISSION",
            "cmd NAME /command args...      run a command as the player",
            "console command args...        run a command as the console",
            "chat NAME message...           the player chats",
            "click NAME SLOT [left|right|middle|shift|shiftright]     click a slot of the open inventory",
            "clickinv NAME SLOT [type]      click a slot (0-35) of the player's own inventory below the open one",
            "show NAME | inv NAME | info NAME                  open inventory / own inventory, armour, ender chest / position and state",
            "tp NAME WORLD [X Y Z] | give NAME MATERIAL[:DATA] [AMOUNT] | wear NAME SLOT MATERIAL (armour slot 0 boots .. 3 helmet)",
            "place NAME X Y Z [MATERIAL[:DATA]] | break NAME X Y Z | hit NAME X Y Z (left click)",
            "damage NAME AMOUNT | hunger NAME LEVEL | spawn WORLD TYPE [egg] | unload WORLD | worlds",
            "tick N | stop");

    private Console() {}

    /** Arguments: [--dir FOLDER] plugin jars... (the folder defaults to ./server). */
    public static void main(String[] args) throws Exception {
        List<String> rest = new ArrayList<>(Arrays.asList(args));
        File dir = new File("server");
        if (rest.size() >= 2 && rest.get(0).equals("--dir")) {
            dir = new File(rest.get(1));
            rest = rest.subList(2, rest.size());
        }
        StandInServer server = StandInServer.start(dir, rest.stream().map(File::new).toList());
        System.out.println("Stand-in server running in " + dir + "; type help");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                if (!step(server, line.trim().split(" +"), line.trim())) break;
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
        }
        server.stop();
    }

    private static boolean step(StandInServer server, String[] w, String line) {
        Player p = w.length > 1 && !w[0].equals("console") && !w[0].equals("spawn") && !w[0].equals("unload") && !w[0].equals("join") ? server.player(w[1]) : null;
        switch (w[0]) {
            case "help" -> System.out.println(HELP);
            case "join" -> server.join(w[1]);
            case "quit" -> server.quit(p);
            case "op" -> p.setOp(true);
            case "deop" -> p.setOp(false);
            case "grant" -> p.getGrantedPermissions().add(w[2]);
            case "revoke" -> p.getGrantedPermissions().remove(w[2]);
            case "cmd" -> p.performCommand(rest(line, 2).replaceFirst("^/", ""));
            case "console" -> server.dispatchCommand(server.getConsoleSender(), rest(line, 1).replaceFirst("^/", ""));
            case "chat" -> p.chat(rest(line, 2));
            case "click" -> server.click(p, Integer.parseInt(w[2]), clickType(w));
            // SLOT counts raw positions below the open inventory; for most views Bukkit's
            // InventoryView.convertSlot turns raw slot top size plus n into the player's slot n+9
            // for n under 27 and hotbar slot n-27 above that, so the two numberings differ.
            case "clickinv" -> server.click(p, p.getOpenInventory().getTopInventory().getSize() + Integer.parseInt(w[2]), clickType(w));
            case "show" -> StandInServer.print(p.getName(), StandInServer.describe(p.getOpenInventory().getTopInventory()));
            case "inv" -> {
                StandInServer.print(p.getName(), StandInServer.describe(p.getInventory()));
                ItemStack[] armour = p.getInventory().getArmorContents();
                for (int i = 0; i < 4; i++) if (armour[i] != null) System.out.println("  armour " + i + ": " + StandInServer.describe(armour[i]));
                StandInServer.print(p.getName(), StandInServer.describe(p.getEnderChest()));
            }
            case "info" -> System.out.println(p.getName() + (p.isOnline() ? " online" : " offline") + " at " + p.getLocation() + ", " + p.getGameMode()
                    + ", allow flight " + p.getAllowFlight() + ", flying " + p.isFlying() + ", food " + p.getFoodLevel() + ", health " + p.getHealth() + ", op " + p.isOp()
                    + ", permissions " + p.getGrantedPermissions());
            case "tp" -> {
                World world = server.getWorld(w[2]);
                if (world == null) System.out.println("no world " + w[2]);
                else p.teleport(w.length > 5 ? new Location(world, Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5])) : world.getSpawnLocation());
            }
            case "give" -> p.getInventory().addItem(item(w[2], w.length > 3 ? Integer.parseInt(w[3]) : 1));
            case "wear" -> {
                ItemStack[] armour = p.getInventory().getArmorContents();
                armour[Integer.parseInt(w[2])] = item(w[3], 1);
                p.getInventory().setArmorContents(armour);
            }
            case "place", "break", "hit" -> {
                int x = Integer.parseInt(w[2]), y = Integer.parseInt(w[3]), z = Integer.parseInt(w[4]);
                if (w[0].equals("place") && w.length > 5) p.setItemInHand(item(w[5], 1));
                if (w[0].equals("place")) server.place(p, x, y, z);
                else if (w[0].equals("break")) server.breakBlock(p, x, y, z);
                else server.leftClick(p, x, y, z);
                Block b = p.getWorld().getBlockAt(x, y, z);
                System.out.println("block " + b.getWorld().getName() + " " + x + " " + y + " " + z + " is " + b.getType() + (b.getData() != 0 ? ":" + b.getData() : ""));
            }
            case "damage" -> server.damage(p, Double.parseDouble(w[2]));
            case "hunger" -> server.hunger(p, Integer.parseInt(w[2]));
            case "spawn" -> {
                World world = server.getWorld(w[1]);
                server.spawn(world, w[2].toUpperCase(), w.length > 3 && w[3].equals("egg") ? CreatureSpawnEvent.SpawnReason.SPAWNER_EGG : CreatureSpawnEvent.SpawnReason.NATURAL);
                System.out.println(world.getName() + " has " + (world.getEntities().size() - world.getPlayers().size()) + " creature(s)");
            }
            case "unload" -> System.out.println("unloaded: " + server.unloadWorld(server.getWorld(w[1]), true));
            case "worlds" -> server.getWorlds().forEach(wo -> System.out.println(wo.getName() + " (" + wo.getPlayers().size() + " player(s))"));
            // A real server ticks twenty times a second by itself; here scheduled tasks wait until
            // this step advances the ticks.
            case "tick" -> server.tick(Long.parseLong(w[1]));
            case "stop" -> { return false; }
            default -> System.out.println("unknown step; type help");
        }
        if (p != null && (w[0].equals("damage") || w[0].equals("hunger") || w[0].equals("tp"))) step(server, new String[]{"info", w[1]}, "");
        return true;
    }

    private static String rest(String line, int words) {
        return line.split(" +", words + 1).length > words ? line.split(" +", words + 1)[words] : "";
    }

    private static ClickType clickType(String[] w) {
        String type = w.length > 3 ? w[3] : "left";
        return switch (type) {
            case "right" -> ClickType.RIGHT;
            case "middle" -> ClickType.MIDDLE;
            case "shift" -> ClickType.SHIFT_LEFT;
            case "shiftright" -> ClickType.SHIFT_RIGHT;
            default -> ClickType.LEFT;
        };
    }

    static ItemStack item(String spec, int amount) {
        String[] parts = spec.toUpperCase().split(":");
        return new ItemStack(Material.valueOf(parts[0]), amount, parts.length > 1 ? Short.parseShort(parts[1]) : 0);
    }
}
