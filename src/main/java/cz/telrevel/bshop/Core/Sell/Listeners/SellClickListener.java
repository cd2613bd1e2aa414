/*
 * Handles clicks in chest inventories whose view title marks them as the sell window or the sell
 * list window, and cancels or redirects them. In the sell window, only the bottom row is locked:
 * slot 45 opens page 1 of the buy shop and slot 53 opens the sell list. In the sell list, every
 * click is cancelled and slot 45 goes back to the sell window.
 */
package cz.telrevel.bshop.Core.Sell.Listeners;

import cz.telrevel.bshop.Other.Utils;
import cz.telrevel.bshop.Shop;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;

public class SellClickListener implements Listener {
    public Shop plugin;

    public SellClickListener(Shop plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInvClick(InventoryClickEvent event){
        //check if inventory is chest
        if(!event.getInventory().getType().equals(InventoryType.CHEST)){
            return;
        }
        //check if this is sell window
        if(event.getView().getTitle().contains(Utils.cc(plugin.getSellHandler().getTitle()))){
            // Slots 45 to 53 are the last nine slots of a 54-slot chest; clicks above that row
            // stay uncancelled so players can put items in to sell.
            if(event.getSlot()>= 45 && 53>=event.getSlot()){
                event.setCancelled(true);
            }
            //open buy shop
            if(event.getSlot()==45) {
                Utils.playSound((Player) event.getWhoClicked(), "Click");
                plugin.getBuyHandler().open((Player) event.getWhoClicked(), 1);
                return;
            }
            //open sell list
            if(event.getSlot()==53){
                Utils.playSound((Player) event.getWhoClicked(), "Click");
                plugin.getSellHandler().openList((Player) event.getWhoClicked());
                return;
            }
        }
        //check if this is sell list window
        if(event.getView().getTitle().equalsIgnoreCase(Utils.cc(plugin.getSellHandler().getTitleList()))){
            event.setCancelled(true);
            if(event.getSlot()==45){
                Utils.playSound((Player) event.getWhoClicked(), "Click");
                plugin.getSellHandler().open((Player) event.getWhoClicked());
                return;
            }
        }
    }
}
