// Stand-in for the Bukkit API's Sound: the sounds the shipped config.yml names.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_PLING, BLOCK_NOTE_BLOCK_BASS, ENTITY_VILLAGER_NO, ENTITY_EXPERIENCE_ORB_PICKUP,
    UI_BUTTON_CLICK, ITEM_BOOK_PAGE_TURN, BLOCK_CHEST_OPEN, BLOCK_CHEST_CLOSE, ENTITY_PLAYER_LEVELUP
}
