// Stand-in.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private final Map<Enchantment, Integer> enchantments = new TreeMap<>();
	private ItemMeta meta = new ItemMeta();
	/**
	 * The amount is dropped; every stack counts as one.
	 */
	public ItemStack(Material type, int amount) { this.type = type; }
	public ItemMeta getItemMeta() { return meta; }
	public void setItemMeta(ItemMeta meta) { this.meta = meta; }
	public void addUnsafeEnchantment(Enchantment enchantment, int level) { enchantments.put(enchantment, level); }
	public String toString() { return type + " " + meta + " " + enchantments; }
}
