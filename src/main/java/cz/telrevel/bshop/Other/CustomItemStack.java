/*
 * A fluent builder for Bukkit items: each setter edits a held ItemMeta copy or the ItemStack
 * itself and returns the same builder, so calls can be chained. Meta changes stay in stackMeta
 * until getStack writes them onto the stack. Callers chain the setters first and call getStack
 * last.
 */
package cz.telrevel.bshop.Other;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class CustomItemStack {
    private final ItemStack stack;
    /**
     * Not final because base64 swaps in the skull-typed meta reference.
     */
    private ItemMeta stackMeta;

    public CustomItemStack(ItemStack itemStack) {
        this.stack = itemStack;
        this.stackMeta = itemStack.getItemMeta();
    }

    public CustomItemStack(Material material) {
        this.stack = new ItemStack(material);
        this.stackMeta = stack.getItemMeta();
    }

    public CustomItemStack(Material material, Integer count) {
        this.stack = new ItemStack(material, count);
        this.stackMeta = stack.getItemMeta();
    }

    public CustomItemStack amount(Integer amount) {
        stack.setAmount(amount);
        return this;
    }

    public CustomItemStack title(String title) {
        stackMeta.setDisplayName(title);

        return this;
    }

    /**
     * When colors is true, the text first goes through Utils.cc before being stored. Otherwise it
     * is stored as given.
     */
    public CustomItemStack title(String title, Boolean colors) {
        if (colors) {
            title(Utils.cc(title));
        } else {
            title(title);
        }

        return this;
    }

    public CustomItemStack lore(List<String> lore) {
        stackMeta.setLore(lore);

        return this;
    }

    /**
     * Same colour choice as the title overload, but the whole list goes through Utils.ccl.
     */
    public CustomItemStack lore(List<String> lore, Boolean colors) {
        if (colors) {
            lore(Utils.ccl(lore));
        } else {
            lore(lore);
        }

        return this;
    }


    // Turns the item into a player head and sets its texture through the skull meta's private profile field
    public CustomItemStack base64(String string) {
        if (stack.getType() != Material.PLAYER_HEAD) {
            stack.setType(Material.PLAYER_HEAD);
        }

        SkullMeta stackSkullMeta = (SkullMeta) stackMeta;

        try {
            // The profile gets a random UUID and an empty name, with the texture value stored
            // under the "textures" property key.
            GameProfile profile = new GameProfile(UUID.randomUUID(), "");
            profile.getProperties().put("textures", new Property("textures", string));
            // The field is looked up on the meta's concrete runtime class. If that lookup or the
            // set fails, the trace is printed and the builder continues without the texture.
            Field profileField = stackSkullMeta.getClass().getDeclaredField("profile");
            profileField.setAccessible(true);
            profileField.set(stackSkullMeta, profile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keeps getStack applying the skull meta that now carries the profile.
        this.stackMeta = stackSkullMeta;

        return this;
    }

    public CustomItemStack localizedName(String string) {
        stackMeta.setLocalizedName(string);
        return this;
    }

    public CustomItemStack nbt(String tag, String value) {
        // Does nothing; the item is left unchanged

        return this;
    }

    public CustomItemStack nbt(String tag, Integer value) {
        // Does nothing; the item is left unchanged

        return this;
    }

    public CustomItemStack nbt(String tag, Boolean value) {
        // Does nothing; the item is left unchanged

        return this;
    }

    public CustomItemStack glow() {
        // Unbreaking 1 with the level restriction ignored gives the enchantment glint.
        // HIDE_ENCHANTS keeps it out of the tooltip.
        stackMeta.addEnchant(Enchantment.DURABILITY, 1, true);
        stackMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);

        return this;
    }

    public CustomItemStack enchant(Enchantment enchantment, Integer value) {
        stackMeta.addEnchant(enchantment, value, true);

        return this;
    }

    public CustomItemStack itemFlag(ItemFlag flag) {
        stackMeta.addItemFlags(flag);

        return this;
    }

    /**
     * Writes the accumulated meta onto the stack each time it is called and returns the same stack
     * object, not a copy.
     */
    public ItemStack getStack() {
        stack.setItemMeta(stackMeta);
        return stack;
    }
}
