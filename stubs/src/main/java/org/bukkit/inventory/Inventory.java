// Stand-in for the Bukkit API's Inventory: slots that store copies of what is set, and give back the stored stacks
// themselves, so a change to them shows in the inventory, as the server's mirrors do.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class Inventory implements Iterable<ItemStack> {
    private final ItemStack[] items;
    final String title;
    private final InventoryType type;

    public Inventory(int size, String title, InventoryType type) {
        this.items = new ItemStack[size];
        this.title = title;
        this.type = type;
    }

    public int getSize() {
        return items.length;
    }

    public InventoryType getType() {
        return type;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item == null ? null : item.clone();
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public void setContents(ItemStack[] contents) {
        for (int i = 0; i < items.length; i++) setItem(i, i < contents.length ? contents[i] : null);
    }

    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) if (items[i] == null) return i;
        return -1;
    }

    /** Fills stacks of the same type up to the type's stack size, then empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < stacks.length; n++) {
            int amount = stacks[n].getAmount();
            for (int i = 0; i < items.length && amount > 0; i++) {
                if (items[i] == null || items[i].getType() != stacks[n].getType()) continue;
                int added = Math.min(amount, stacks[n].getType().getMaxStackSize() - items[i].getAmount());
                items[i].setAmount(items[i].getAmount() + added);
                amount -= added;
            }
            for (int i = 0; i < items.length && amount > 0; i++) {
                if (items[i] != null) continue;
                items[i] = stacks[n].clone();
                items[i].setAmount(Math.min(amount, stacks[n].getType().getMaxStackSize()));
                amount -= items[i].getAmount();
            }
            if (amount > 0) {
                ItemStack rest = stacks[n].clone();
                rest.setAmount(amount);
                left.put(n, rest);
            }
        }
        return left;
    }

    public boolean contains(Material material, int amount) {
        int count = 0;
        for (ItemStack item : items) if (item != null && item.getType() == material) count += item.getAmount();
        return count >= amount;
    }

    /** Takes the stacks' amounts of their types out, from the first slots on; the caller checks contains first. */
    public void removeItem(ItemStack... stacks) {
        for (ItemStack stack : stacks) {
            int amount = stack.getAmount();
            for (int i = 0; i < items.length && amount > 0; i++) {
                if (items[i] == null || items[i].getType() != stack.getType()) continue;
                int taken = Math.min(amount, items[i].getAmount());
                items[i].setAmount(items[i].getAmount() - taken);
                if (items[i].getAmount() == 0) items[i] = null;
                amount -= taken;
            }
        }
    }

    public Iterator<ItemStack> iterator() {
        return Arrays.asList(items).iterator();
    }
}
