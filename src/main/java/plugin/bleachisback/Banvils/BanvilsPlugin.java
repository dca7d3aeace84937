package plugin.bleachisback.Banvils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class BanvilsPlugin extends JavaPlugin implements Listener{
	
	private Logger log;
	private Server server;
	private PluginDescriptionFile desc;
	private PluginManager pm;
	private Configuration config;
	
	//Stored Awaiting Banvil Players and their appropriate ban message and banner
	private HashMap<Object, String[]> awaiting = new HashMap<>();
	private HashMap<Block, String> banvils = new HashMap<>();
	private HashMap<Player, String> condemned = new HashMap<>();
	
	@Override
	public void onEnable() {
		server = getServer();
		log = getLogger();
		desc = getDescription();
		pm = server.getPluginManager();
		
		//Register Events
		pm.registerEvents(this, this);
		
		setupConfig();
		
		//Output the all clear!
		trace(desc.getFullName() + " is enabled");
	}
	
	@Override
	public void onDisable() {
		saveConfig();
		trace(desc.getName() + " is disabled");
	}
	
	private void trace(String message) {
		log.info(message);
	}

	private void setupConfig() {
		saveDefaultConfig();
		config = getConfig();
		
		//If no bans have been logged yet, create entry
		if (config.getConfigurationSection("Bans") == null) {
			config.createSection("Bans");
		}
		
		//Get list of bans from config
		for (String name : config.getConfigurationSection("Bans").getKeys(false)) {
			//Split location into appropriate pieces
			String[] locArray = new String[4];
			// The stored list is x, y, z, then the world UID, all as strings, as written by log().
			config.getStringList("Bans." + name + ".location").toArray(locArray);
						
			Location location = new Location(server.getWorld(UUID.fromString(locArray[3])),
				Integer.parseInt(locArray[0]), Integer.parseInt(locArray[1]), Integer.parseInt(locArray[2]));
			
			//If there's no anvil, remove it from the config file and continue
			if (location.getBlock().getType() != Material.ANVIL) {
				config.set("Bans." + name, null);
				continue;
			}
			
			banvils.put(location.getBlock(), name);
		}
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (args.length >= 1) {
			//Put together the ban message
			String reason = "";
			// args[0] is the target; every later argument joins into the reason. With no reason,
			// null is passed on and banvil() substitutes its default.
			for (int i = 1; i < args.length; i++) {
				reason += args[i] + " ";
			}
			reason = reason.trim();
			
			if (reason.equals(""))
				reason = null;
			
			String[] reasons = {reason, sender.getName()};
			
			// Command blocks skip the permission check entirely.
			if (!(sender instanceof BlockCommandSender || sender.hasPermission(pm.getPermission("banvil.summon")))) {
				sender.sendMessage(ChatColor.DARK_RED + "You don't have permission for that!");
				return true;
			}
			
			//Check if player exists and either execute command or throwing it into the awaiting queue
			Player player = server.getPlayer(args[0]);
			if (player == null) {
				sender.sendMessage(ChatColor.DARK_RED + "That player does not exist within the realm of the almighty Banvil");
				sender.sendMessage(ChatColor.DARK_RED + "But he shall get what he deserves when the time is right");
				
				// Offline targets are queued under their lower-cased name, which onPlayerMove
				// matches against the joining player's name.
				awaiting.put(args[0].toLowerCase(), reasons);
				return true;
			}
			
			if (!banvil(player, reason, sender.getName())) {
				sender.sendMessage(ChatColor.DARK_RED + "That player has eluded the skies!");
				sender.sendMessage(ChatColor.DARK_RED + "But he shall get what he deserves when the time is right");
				
				// Online but blocked targets are queued by name too.
				awaiting.put(player.getName().toLowerCase(), reasons);
				return true;
			}
			
			return true;
		}

		return false;
	}
	
	public boolean banvil(Player player, String reason, String source){
		if (reason == null)
			reason = "The banvil cometh and the banvil taketh away";
		
		int totalAboveBlocks = 50;
		Location location = player.getLocation();
		
		//If any part of the sky above the player is blocked, the banvil can't fall yet
		for (int y = 1; y < totalAboveBlocks; y++) {
			if (new Location(location.getWorld(),
				location.getBlockX(), location.getBlockY() + y, location.getBlockZ()).getBlock().getType().isSolid()) {
				return false;
			}
		}
		
		//Move the player down onto the nearest solid block below them
		for (int y = 0; y > location.getBlockY() * -1; y--) {
			if (new Location(location.getWorld(),
					location.getBlockX(), location.getBlockY() + y, location.getBlockZ()).getBlock().getType().isSolid()) {
				//Set location 
				location.add(0,y + 1,0);
				break;
			}
		}
		
		//Put the player's head in the direction the anvil is falling so they can see it
		location.setPitch(-90);
		player.teleport(location);
		
		//Drop anvil on the player from high above
		final FallingBlock anvil = location.getWorld().spawnFallingBlock(location.add(0,totalAboveBlocks,0), Material.ANVIL, (byte)0);
		anvil.setHurtEntities(true);
		
		server.broadcastMessage(ChatColor.DARK_RED + "The banvil cometh!");
		
		//Checks each tick to see if the anvil has fallen onto the player, if so, 
		//the player is killed then the ban process continues
		new BukkitRunnable() {
			public void run() {
				if (anvil.getLocation().getY() <= player.getLocation().getY()) {
					cancel();
					player.setHealth(0);
				}
			}
		}.runTaskTimer(this, 16, 1);
		
		condemned.put(player, reason);
		// The name ban is placed immediately, before the anvil lands.
		Bukkit.getBanList(BanList.Type.NAME).addBan(player.getName(), reason, null, source);
		
		player.setGameMode(GameMode.SURVIVAL);
		
		return true;
	}
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		//If a banvilled player somehow made it back, don't let them move
		if (condemned.containsKey(e.getPlayer())) {
			// Teleporting back as well as cancelling holds a condemned player in place until the
			// delayed kick.
			e.setCancelled(true);
			e.getPlayer().teleport(e.getFrom());
			return;
		} else if (awaiting.containsKey(e.getPlayer())) {
			//If the player is still awaiting their banvil, try again
			banvil(e.getPlayer(), awaiting.get(e.getPlayer())[0], awaiting.get(e.getPlayer())[1]);
		} else if (awaiting.containsKey(e.getPlayer().getName().toLowerCase())) {
			banvil(e.getPlayer(), awaiting.get(e.getPlayer().getName().toLowerCase())[0], awaiting.get(e.getPlayer().getName().toLowerCase())[1]);
		}
	}
	
	@EventHandler
	public void onPlayerDamage(EntityDamageEvent e) {
		if (e.getEntityType() == EntityType.PLAYER && e.getCause() == EntityDamageEvent.DamageCause.FALLING_BLOCK) {
			Player player = (Player)e.getEntity();
			
			//If the player is being banvilled, ensure that they die
			if (condemned.containsKey(player))
				e.setDamage(5000);
		}
	}
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		final Player player = e.getEntity();
		
		if (condemned.containsKey(player)) {
			e.setDeathMessage(player.getName() + " was squashed by a falling banvil.");
			
			final String reason = condemned.get(player);
			condemned.remove(player);
			
			//Remove these so that the banvil doesn't try to continue to banvil or add them in for next time
			if (awaiting.remove(player) == null)
				awaiting.remove(player.getName().toLowerCase());
			
			// Records the death block as the banvil and saves the config. This must happen before
			// the delayed task places the rose above it.
			log(player);
			final Location location = player.getLocation();
			
			//Kick player and add a flower, after a short delay
			new BukkitRunnable() {
				
				public void run() {
					// Physics is off so the rose stays on the anvil. onFlowerUpdate keeps it there
					// afterwards.
					location.getBlock().getRelative(BlockFace.UP).setType(Material.RED_ROSE, false);
					// 64 ticks is about 3.2 seconds at 20 ticks per second, letting the death play
					// out before the kick.
					player.kickPlayer(reason);
				}
				
			}.runTaskLater(this, 64);
		}
	}
	
	//When a player visits the Banvil, tell them who's there
	@EventHandler
	public void onBlockInteract(PlayerInteractEvent e) {
		if (banvils.containsKey(e.getClickedBlock())) {
			// Exact, case-sensitive match against the stored name.
			if (e.getPlayer().getName().equals(banvils.get(e.getClickedBlock()))) {
				//The banned player visiting their own banvil clears it and gets a rose
				e.getPlayer().getWorld().strikeLightningEffect(e.getPlayer().getLocation());
				
				if (e.getClickedBlock().getRelative(BlockFace.UP).getType() == Material.RED_ROSE) {
					e.getClickedBlock().getRelative(BlockFace.UP).setType(Material.AIR);
				}
				e.getClickedBlock().setType(Material.AIR);
				
				ItemStack item = new ItemStack (Material.RED_ROSE, 1);
				ItemMeta meta = item.getItemMeta();
				meta.setDisplayName("Rose of new beginnings");
				ArrayList<String> lore = new ArrayList<>();
				// The lore is built before delete(), which clears both the map entry and the
				// config date.
				lore.add("Here lies " + banvils.get(e.getClickedBlock()) + ", banned on "
						+ config.getString("Bans." + banvils.get(e.getClickedBlock()) + ".date"));
				meta.setLore(lore);
				item.setItemMeta(meta);
				item.addUnsafeEnchantment(Enchantment.DURABILITY, 5);
				item.addUnsafeEnchantment(Enchantment.THORNS, 3);
				
				if (!e.getPlayer().getInventory().addItem(item).isEmpty())
					e.getClickedBlock().getWorld().dropItemNaturally(e.getClickedBlock().getLocation(), item);
				
				e.setCancelled(true);
				delete(e.getClickedBlock());
				return;
			}
			
			e.getPlayer().sendMessage("Here lies " + banvils.get(e.getClickedBlock()) + ", banned on "
					+ config.getString("Bans." + banvils.get(e.getClickedBlock()) + ".date"));
			//Only players with banvil.anvil may hit the anvil; right clicks are always blocked
			if (!e.getPlayer().hasPermission("banvil.anvil") || e.getAction() == Action.RIGHT_CLICK_BLOCK)
				e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e) {
		if (condemned.containsKey(e.getPlayer())) {
			e.setCancelled(true);
			return;
		}
	}
	
	@EventHandler
	public void onFlowerUpdate(BlockPhysicsEvent e) {
		// Cancels physics on the banvil itself and on a rose sitting on it, so neither the anvil
		// nor its flower is updated away.
		if ((e.getChangedType() == Material.RED_ROSE && banvils.containsKey(e.getBlock().getRelative(BlockFace.DOWN)))
				|| (banvils.containsKey(e.getBlock()))) {
			e.setCancelled(true);
		}
	}
	
	private void log(Player player) {		
		String[] location = {player.getLocation().getBlockX() + "", player.getLocation().getBlockY() + "", player.getLocation().getBlockZ() + ""
				, player.getLocation().getWorld().getUID().toString()};
		
		// Produces text such as "yyyy/MM/dd at HH:mm:ss", shown later on the tombstone message.
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd 'at' HH:mm:ss");
		
		config.set("Bans." + player.getName() + ".location", location);
		config.set("Bans." + player.getName() + ".date", dateFormat.format(new Date()));
		banvils.put(player.getLocation().getBlock(), player.getName());
		
		//Save right after a player has been banvilled
		saveConfig();
	}
	
	private void delete(Block block) {
		String name = banvils.get(block);
		config.set("Bans." + name, null);
		banvils.remove(block);
	}
}
