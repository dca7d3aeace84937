/*
 * Drives the plugin through console lines on the stub server and checks the printed output and the
 * saved config. Each test starts without a config file, with stdout captured, and with A, B and op
 * C joined at block 0 64 0. The run helper clears the capture first, so it returns only the output
 * of its own lines.
 */
package plugin.bleachisback.Banvils;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.*;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.*;

public class BanvilsPluginTest {
	
	private static final Path CONFIG = Path.of("plugins/Banvils/config.yml");
	private Server server = new Server();
	private ByteArrayOutputStream printed = new ByteArrayOutputStream();
	
	@Before
	public void start() throws Exception {
		Files.deleteIfExists(CONFIG);
		System.setOut(new PrintStream(printed));
		server.load();
		run("join A", "join B", "join C op");
	}
	
	//Runs console lines, returning what they print
	private String run(String... lines) throws Exception {
		printed.reset();
		for (String line : lines)
			server.run(line);
		return printed.toString();
	}
	
	@Test
	public void reloadKeepsGravesWithAnvils() throws Exception {
		// B's grave is cleared before reload, so B must be gone from the config saved on stop.
		assertTrue(run("move B 5 64 5", "banvil A", "banvil B", "tick 120", "set AIR 5 64 5", "reload", "click C 0 64 0", "stop").contains("Here lies A, banned on 2"));
		assertFalse(Files.readString(CONFIG).contains("B:"));
	}
	
	@Test
	public void banvilsOnlinePlayer() throws Exception {
		// A hangs at height 70, yet the drop ends on the ground at 64 with the rose above it.
		assertTrue(run("move A 2 70 2", "banvil A x y", "tick 120", "join A").endsWith("RED_ROSE at 2 65 2\nA was kicked: x y\nA is banned: x y\n"));
	}
	
	@Test
	public void queuesOfflineOrCoveredTargets() throws Exception {
		// Grass at 3 80 3 covers B, so no anvil may fall within these 99 ticks.
		assertFalse(run("banvil Z", "join Z", "set GRASS 3 80 3", "move B 3 64 3", "banvil B", "join B", "tick 99").contains("ANVIL"));
		assertTrue(run("move Z 5 64 5", "move B 4 64 4", "tick 120").matches("(?s).*ANVIL at 4 64 4.*Z was kicked: The banvil cometh and the banvil taketh away.*"));
	}
	
	@Test
	public void refusesWithoutPlayerOrPermission() throws Exception {
		// The command block sender is not an op, yet it still reaches the default reason text.
		assertTrue(run("banvil", "as B /banvil A", "cmdblock banvil A").matches("(?s).*<player>.*permission for that!\n.*cometh.*"));
	}
	
	@Test
	public void holdsTheCondemned() throws Exception {
		run("banvil C");
		// The 2 damage a falling block deals must come back raised to 5000 for the condemned C.
		assertEquals(5000, server.getPluginManager().callEvent(new EntityDamageEvent(server.getPlayer("C"), 2)).getDamage(), 0);
		// C's move must be undone, so the anvil lands on C's join block.
		assertTrue(run("move C 9 64 9", "as C /banvil B", "tick 120").matches("ANVIL at 0 64 0\nC was squashed by a falling banvil.\nRED_ROSE at 0 65 0\n(?s).*"));
	}
	
	@Test
	public void graveTellsVisitorsAndStands() throws Exception {
		// Stub physics would break these blocks when their neighbours change; the expected output
		// keeps them until C's last left click.
		assertTrue(run("banvil A", "tick 120", "click B 0 64 0", "click C 0 64 0 right", "set AIR 0 63 0", "set AIR 0 66 0", "click C 0 64 0")
				.matches("(?s).*\\[to B] Here lies A, banned on 2[^\n]*\n\\[to C][^\n]*\nAIR at 0 63 0\nAIR at 0 66 0\n\\[to C][^\n]*\nAIR at 0 64 0\n"));
	}
	
	@Test
	public void ownerTradesGraveForRose() throws Exception {
		run("move B 5 64 5", "banvil A", "banvil B", "tick 120", "pardon A", "pardon B", "join A", "join B");
		// Fills all 36 stub slots so B's rose must be dropped.
		for (int i = 0; i < 36; i++)
			server.getPlayer("B").getInventory().add(new ItemStack(Material.GRASS, 1));
		assertTrue(run("click A 0 64 0", "inventory A", "click B 5 64 5", "stop").matches("(?s).*AIR at 0 64 0\n"
				+ "RED_ROSE \"Rose of new beginnings\" \\[Here lies A, banned on 2.*\\] \\{DURABILITY=5, THORNS=3}\n.*Dropped RED_ROSE.*"));
		assertFalse(Files.readString(CONFIG).contains("A:"));
	}
}
