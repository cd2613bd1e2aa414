/*
 * Builds and keeps up the sell-shop menus: a template inventory copied for each viewer, and one
 * shared list inventory that shows each sellable item with its current price. setup draws the
 * bottom bars from config, may redraw the temporary item pick from the random config, and then
 * calls loadItems for each section. loadItems places the items in the list and fills sellObjects,
 * keyed by material name. priceChange moves those prices after a sale and rewrites the list lore,
 * and savePrices writes them back to config. setup must run before open, openList or priceChange,
 * because template and list start as null.
 */
package cz.telrevel.bshop.Core.Sell.Handlers;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import cz.telrevel.bcore.Spigot.Other.Dataholder.Config;
import cz.telrevel.bshop.Other.CustomItemStack;
import cz.telrevel.bshop.Other.SellObject;
import cz.telrevel.bshop.Other.Utils;
import cz.telrevel.bshop.Shop;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SellHandler {

	private final Shop plugin;

	/**
	 * Keys are the config section keys, which loadItems also passes to Material.valueOf, so they
	 * are material names; getPrice looks items up by Material.name(). Stable and temporary items
	 * share this map, so a material present in both ends up with the entry loaded last, from Sell.
	 */
	public HashMap<String, SellObject> sellObjects = Maps.newHashMap();
	public Config randomConfig;

	/**
	 * open copies the template for each viewer, while list is one instance opened directly by
	 * everyone, so the lore edits in priceChange and openList are seen by all viewers.
	 */
	private Inventory template = null;
	private Inventory list = null;
	private String title = null;
	private String titleList = null;

	public SellHandler(Shop shop) {
		plugin = shop;
		randomConfig = shop.getRandomCfg();
	}

	public void setup() {
		setup(false);
	}

	public void setup(boolean override) {
		// Titles keep their raw & colour codes; they are converted only when the inventories are
		// created, so getTitle and getTitleList return the unconverted text.
		title = plugin.getCfg().getString("Variables.Shop") + " &0- &c" + plugin.getCfg().getString("Variables.Sell");
		titleList = plugin.getCfg().getString("Variables.Shop") + " &0- &r" + plugin.getCfg().getString("Variables.Sell") + " &0- &c" + plugin.getCfg().getString("Variables.List");

		template = Bukkit.createInventory(null, 54, Utils.cc(title));
		list = Bukkit.createInventory(null, 54, Utils.cc(titleList));
		ItemStack blank =
				new CustomItemStack(Material.BLACK_STAINED_GLASS_PANE)
						.title("&r", true)
						.getStack();

		// Slots 45–53 are the bottom row of the 6x9 inventory; panes go in first so that the
		// controls set next at 45, 49 and 53 replace them.
		for (int i = 45; i < 54; i++) {
			template.setItem(i, blank);
			list.setItem(i, blank);
		}

		if (plugin.getCfg().getBoolean("Variables.Info.Enabled")) {
			template.setItem(49, new CustomItemStack(Material.BOOK)
					.title(plugin.getCfg().getString("Variables.Info.Name"), true)
					.lore(plugin.getCfg().getStringList("Variables.Info.Lore"), true)
					.getStack());
		}

		ItemStack next = new CustomItemStack(
				Material.PLAYER_HEAD)
				.base64("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDA0NzE5YjNiOTdkMTk1YTIwNTcxOGI2ZWUyMWY1Yzk1Y2FmYTE2N2U3YWJjYTg4YTIxMDNkNTJiMzdkNzIyIn19fQ==")
				.title(plugin.getCfg().getString("Variables.Values.Name"), true)
				.lore(plugin.getCfg().getStringList("Variables.Values.Lore"), true)
				.getStack();

		template.setItem(53, next);

		ItemStack back = new CustomItemStack(
				Material.PLAYER_HEAD)
				.base64("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMzdhZWU5YTc1YmYwZGY3ODk3MTgzMDE1Y2NhMGIyYTdkNzU1YzYzMzg4ZmYwMTc1MmQ1ZjQ0MTlmYzY0NSJ9fX0=")
				.title(plugin.getCfg().getString("Variables.Back.Name"), true)
				.lore(plugin.getCfg().getStringList("Variables.Back.Lore"), true)
				.getStack();

		template.setItem(45, back);
		list.setItem(45, back);

		if (plugin.getCfg().getBoolean("RandomSell")) {

			// Slots 4, 13, 22, 31 and 40 are the middle column of the first five rows, and they
			// split stable items on the left from temporary items on the right.
			for (int i = 4; i < 49; i += 9) list.setItem(i, blank);

			ItemStack listInfo = new CustomItemStack(Material.BOOK)
					.title(plugin.getCfg().getString("Variables.ListInfo.Name"), true)
					.lore(plugin.getCfg().getStringList("Variables.ListInfo.Lore"), true)
					.getStack();

			list.setItem(49, listInfo);

			// override forces a new pick even when the stored change time is still in the future.
			if (override || randomConfig.getLong("NextChangeTime") < System.currentTimeMillis()) {
				System.out.println("§a[bShop] Changing items in Temporary sell!");
				List<String> items = Lists.newArrayList();

				// Weighted pool: each item appears proportionally to its rarity
				for (String item : randomConfig.getKeys("Items")) {
					// Copies scale with Rarity*100: a Rarity of 0.25 gives 25 entries, 0.005 still
					// gives one (0 < 0.5), and 0 gives none.
					for (int i = 0; i < (randomConfig.getDouble("Items." + item + ".Rarity") * 100); i++) {
						items.add(item);
					}
				}

				Config cfg = plugin.getCfg();

				// The old temporary pick is cleared first, so items picked earlier but not now do
				// not stay listed.
				cfg.set("Shops.SellTemporary", null);
				int random, minQuantity = randomConfig.getInt("Quantity.Min"), maxQuantity = randomConfig.getInt("Quantity.Max");

				if (minQuantity == maxQuantity) {
					random = minQuantity;
				} else {
					// The upper bound is passed as Max + 1, the same form as the index draw below,
					// which uses items.size() as its bound for a list index.
					random = Utils.getRandom(minQuantity, maxQuantity + 1);
				}
				// No more picks than the pool has distinct items, or the draws below would never end.
				random = Math.min(random, (int) items.stream().distinct().count());
				for (int i = 0; i < random; i++) {
					// A null means every copy of an already picked item was replaced; the i--
					// retries that draw, so heavily weighted picks leave many nulls and cause more
					// retries.
					String item = items.get(Utils.getRandom(0, items.size()));

					if (item != null) {
						// Each picked item gets a sale quantity drawn between its Min and Max,
						// while its price bounds are copied unchanged.
						if (randomConfig.getInt("Items." + item + ".Min") == randomConfig.getInt("Items." + item + ".Max")) {
							cfg.set("Shops.SellTemporary." + item + ".Min", randomConfig.getInt("Items." + item + ".Min"));
						} else {
							cfg.set(
									"Shops.SellTemporary." + item + ".Min",
									Utils.getRandom(
											randomConfig.getInt("Items." + item + ".Min"),
											randomConfig.getInt("Items." + item + ".Max") + 1
									)
							);
						}

						cfg.set(
								"Shops.SellTemporary." + item + ".Price.Max",
								randomConfig.getDouble("Items." + item + ".PriceMax"));
						cfg.set(
								"Shops.SellTemporary." + item + ".Price.Min",
								randomConfig.getDouble("Items." + item + ".PriceMin"));
						// Mark the picked item as used so it is not chosen again
						Collections.replaceAll(items, item, null);

					} else {
						i--;
					}
				}

				// Period is in days (86400000 ms each); Period 3 adds 259200000 ms. The long
				// literal makes the product long, so it cannot overflow int.
				randomConfig.set("NextChangeTime", System.currentTimeMillis() + randomConfig.getInt("Period") * 86400000L);
				randomConfig.save();
				cfg.save();
			}

			// Temporary items load before stable ones; each loadItems call starts its slot counter
			// at 0.
			loadItems("SellTemporary");

		}

		loadItems("Sell");
	}
	private void loadItems(String cfgString) {
		// Slot index in list, moved past the middle column for stable items or into the right-hand
		// columns for temporary ones.
		int x = 0;
		for (String item : plugin.getCfg().getKeys("Shops." + cfgString)) {
			// Stable items fill the left part of each row, temporary ones the right part
			if (!SellObject.isTemporary(cfgString) && (x == 4 || x == 13 || x == 22 || x == 31 || x == 40 || x == 49)) x += 5;

			// Temporary items start at column 5 of each row: the first goes from 0 to 5, then 6, 7
			// and 8, and 9 jumps to 14. Stable items use 0–3, and 4 jumps to 9.
			if (SellObject.isTemporary(cfgString)) {
				if (x <= 4) x = 5;
				if (x >= 9 && x <= 13) x = 14;
				if (x >= 18 && x <= 22) x = 23;
				if (x >= 27 && x <= 31) x = 32;
				if (x >= 36 && x <= 40) x = 41;
				if (x >= 45 && x <= 49) x = 50;
			}

			ArrayList<String> lore = Lists.newArrayList();
			// Material.valueOf throws IllegalArgumentException for a key that is not an exact
			// material name.
			ItemStack is = new ItemStack(Material.valueOf(item));
			ItemMeta im = is.getItemMeta();

			Config cfg = plugin.getCfg();
			String sec = "Shops." + cfgString + "." + item + ".";

			int min = cfg.getInt(sec + "Min");
			float priceMin = cfg.getFloat(sec + "Price.Min");
			float priceMax = cfg.getFloat(sec + "Price.Max");
			float price;

			// Without a stored Price.Now the midpoint is used; min 2 and max 6 give 4. It is
			// written to the in-memory config.
			if (plugin.getCfg().get("Shops." + cfgString + "." + item + ".Price.Now") != null) {
				price = cfg.getFloat(sec + "Price.Now");
			} else {
				price = (priceMin + (priceMax - priceMin) / 2);
				plugin.getCfg().set("Shops." + cfgString + "." + item + ".Price.Now", price);
			}

			sellObjects.put(item, new SellObject(item, priceMin, priceMax, price, min, SellObject.isTemporary(cfgString)));

			im.setDisplayName(Utils.cc(Utils.parseArgs(plugin.getCfg().getString("Variables.Item.Name"), Utils.formatString(item))));

			for (String s : plugin.getCfg().getStringList("Variables.Item.Lore")) {
				if (cfgString.equals("SellTemporary")) {
					// Arguments are positional: min quantity, unit price and the price of 64
					// items. Temporary prices are rounded to 2 decimals (3.14159 → 314 → 3.14) and
					// get a status suffix; stable prices show raw with "$".
					lore.add(Utils.cc(Utils.parseArgs(s, "" + min, "" + ((float) Math.round(price * 100) / 100) + Utils.getPriceStatus(priceMin, priceMax, price), "" + Math.round(64 * price) )));
				} else {
					lore.add(Utils.cc(Utils.parseArgs(s, "" + min, "" + price + "$", "" + Math.round(64 * price) )));
				}
			}

			im.setLore(lore);
			is.setItemMeta(im);
			list.setItem(x++, is);
		}

		// The plugin's config is replaced with what reload() returns once the section is loaded.
		plugin.setCfg(plugin.getCfg().reload());
	}

	/**
	 * sell maps material names to the number of units just sold. Sold items get cheaper, and every
	 * other tracked item gets dearer in proportion to the total units sold.
	 */
	public void priceChange(HashMap<String, Integer> sell) {

		// Disabled when random price change is on or fluctuation is off.
		if (plugin.getCfg().getBoolean("RandomPriceChange.Enabled")) return;
		if (!plugin.getCfg().getBoolean("FluctuatingPrice.Enabled")) return;

		HashMap<String, Float> changedPrices = Maps.newHashMap();
		int changedTimes = 0;

		for (String item : Lists.newArrayList(sell.keySet())) {
			SellObject object = sellObjects.get(item);

			if (plugin.getCfg().getBoolean("FluctuatingPrice.Stable") && plugin.getCfg().getKeys("Shops.Sell").contains(item)) {
				// An item already at its minimum is skipped by this continue, which also skips the
				// temporary branch below.
				if (object.getPrice() == object.getPriceMin()) continue;

				// Price 10, 5 sold and multiplier 0.01 give 10 - 10*5*0.01 = 9.5, clamped to the
				// minimum.
				float newPrice = object.getPrice() - object.getPrice() * sell.get(item) * (float) plugin.getCfg().getDouble("FluctuatingPrice.Multiplier");
				if (newPrice < object.getPriceMin()) {
					newPrice = object.getPriceMin();
				}

				// Only units of items whose price dropped count toward the rise given to the
				// others.
				changedTimes += sell.get(item);
				sellObjects.get(item).setPrice(newPrice);

				changedPrices.put(item, newPrice);
			}

			if (plugin.getCfg().getBoolean("FluctuatingPrice.Temporary") && plugin.getCfg().getKeys("Shops.SellTemporary").contains(item)) {
				if (object.getPrice() == object.getPriceMin()) continue;

				float newPrice = object.getPrice() - object.getPrice() * sell.get(item) * (float) plugin.getCfg().getDouble("FluctuatingPrice.Multiplier");
				if (newPrice < object.getPriceMin()) {
					newPrice = object.getPriceMin();
				}

				changedTimes += sell.get(item);
				sellObjects.get(item).setPrice(newPrice);

				changedPrices.put(item, newPrice);
			}
		}

		Collection<String> keys = new ArrayList<>();

		if (plugin.getCfg().getBoolean("FluctuatingPrice.Stable") && plugin.getCfg().getBoolean("FluctuatingPrice.Temporary")) {
			keys = plugin.getCfg().getKeys("Shops.SellTemporary");
			keys.addAll(plugin.getCfg().getKeys("Shops.Sell"));
		} else if (plugin.getCfg().getBoolean("FluctuatingPrice.Stable")) {
			keys = plugin.getCfg().getKeys("Shops.Sell");
		} else if (plugin.getCfg().getBoolean("FluctuatingPrice.Temporary")) {
			keys = plugin.getCfg().getKeys("Shops.SellTemporary");
		}

		// Sold items are taken out so they do not also rise.
		for (String item : changedPrices.keySet()) {
			keys.remove(item);
		}

		// Items that were not sold rise in price
		for (String item : keys) {
			SellObject object = sellObjects.get(item);

			if (object == null) continue;
			if (object.getPrice() == object.getPriceMax()) continue;

			// Price 4, 5 units sold, multiplier 0.01 and rise multiplier 0.5 give 4 + 4*5*0.01*0.5
			// = 4.1, clamped to the maximum.
			float newPrice = object.getPrice()
					+ object.getPrice() * changedTimes *
					(float) plugin.getCfg().getDouble("FluctuatingPrice.Multiplier") *
					(float) plugin.getCfg().getDouble("FluctuatingPrice.RiseMultiplier");

			if (newPrice > sellObjects.get(item).getPriceMax()) {
				newPrice = sellObjects.get(item).getPriceMax();
			}

			object.setPrice(newPrice);
			changedPrices.put(item, newPrice);
		}

		for (ItemStack is : list) {
			if (is == null) continue;

			for (String item : Lists.newArrayList(changedPrices.keySet())) {
				if (!is.getType().toString().equals(item)) continue;
				float newPrice = changedPrices.get(item);
				SellObject sellObject = sellObjects.get(item);

				sellObject.setPrice(newPrice);

				ItemMeta im = is.getItemMeta();
				List<String> lore = Lists.newArrayList(im.getLore());
				lore.set(1, Utils.cc(
						plugin.getCfg().getStringList("Variables.Item.Lore").get(1)
								.replace("{1}", "" + ((float) Math.round(newPrice * 100) / 100) + Utils.getPriceStatus(sellObject.getPriceMin(), sellObject.getPriceMax(), newPrice))));
				lore.set(2, Utils.cc(
						plugin.getCfg().getStringList("Variables.Item.Lore").get(2)
								.replace("{2}", "" + Math.round(newPrice * 64))));

				im.setLore(lore);
				is.setItemMeta(im);
			}
		}
	}

	/**
	 * Price.Now is written only for sections where fluctuation or random change is enabled and
	 * where the item exists in that section; the file is saved once at the end.
	 */
	public void savePrices() {
		for (String item : Lists.newArrayList(sellObjects.keySet())) {
			if (
					(
							plugin.getCfg().getBoolean("FluctuatingPrice.Temporary") ||
									plugin.getCfg().getBoolean("RandomPriceChange.Temporary")
					) &&
							plugin.getCfg().exists("Shops.SellTemporary." + item)
			) {
				plugin.getCfg().set("Shops.SellTemporary." + item + ".Price.Now", sellObjects.get(item).getPrice());
			}
			if (
					(
							plugin.getCfg().getBoolean("FluctuatingPrice.Stable") ||
									plugin.getCfg().getBoolean("RandomPriceChange.Stable")
					)
							&& plugin.getCfg().exists("Shops.Sell." + item)
			) {
				plugin.getCfg().set("Shops.Sell." + item + ".Price.Now", sellObjects.get(item).getPrice());
			}
		}

		plugin.getCfg().save();
	}

	public void openList(Player player) {

		// The countdown lore in slot 49 is recomputed on every open from NextChangeTime minus the
		// current time.
		if (plugin.getCfg().getBoolean("RandomSell")) {
			ItemStack is = list.getItem(49);
			ItemMeta im = is.getItemMeta();
			im.setLore(Utils.ccl(Utils.parseArgs(
					plugin.getCfg().getStringList("Variables.ListInfo.Lore"),
					Utils.setTimeToString(
							(long) randomConfig.getDouble("NextChangeTime") - System.currentTimeMillis(),
							true, false
					) + ""
			)));
			is.setItemMeta(im);
		}

		player.openInventory(list);
	}

	public void open(Player player) {
		// A new inventory with the template contents, so nothing a viewer does changes the
		// template itself.
		Inventory inv = Bukkit.createInventory(null, 54, Utils.cc(title));
		inv.setContents(template.getContents());
		player.openInventory(inv);
	}

	public Inventory getList() {
		return list;
	}

	public String getTitle() {
		return title;
	}

	public HashMap<String, SellObject> getSellObjects() {
		return sellObjects;
	}
	public String getTitleList() {
		return titleList;
	}

	/**
	 * Unknown materials return 0 rather than null.
	 */
	public Float getPrice(Material material) {
		if (sellObjects.containsKey(material.name())) {
			return sellObjects.get(material.name()).getPrice();
		}
		return 0f;
	}
}
