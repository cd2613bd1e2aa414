// Stand-in for the Bukkit API's SkullMeta: a head's meta, whose class itself declares the private field `profile`
// that carries the head's texture.
package org.bukkit.inventory.meta;

import com.mojang.authlib.GameProfile;

public class SkullMeta extends ItemMeta {
    private GameProfile profile;
}
