package cz.telrevel.bshop.Core.Buy;

import com.google.common.collect.Lists;

import cz.telrevel.bshop.Other.CustomItemStack;
import cz.telrevel.bshop.Other.Utils;
import cz.telrevel.bshop.Shop;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class BuyHandler
{

    // Plugin
    private final Shop plugin;

    // Inventory
    private Inventory template = null;

    // Menu name
    private String title = "";


    //Constructor
    public BuyHandler( Shop plugin )
    {
        this.plugin = plugin;
    }


    /**
     * Setup
     * Vytvori prazdny inventar obsahujici pouze menu, nektere itemy atd..
     * Slouzi jako pomocna promenna kdy neni pokazde nutno natahovat z configu
     */
    public void setup( )
    {
        title = plugin.getCfg( ).getString( "Variables.Shop" ) + " &0- &r" + plugin.getCfg( ).getString( "Variables.Buy" );
        // The template is 54 slots: row 0 light grey (0–8), row 1 a black divider (9–17), row 5
        // black (45–53). Built once so each open copies it instead of re-reading the config.
        template = Bukkit.createInventory( null, 54, Utils.cc( title ) ); // Vytvorim si novy inventar

        // 9 Svetle sedych itemu
        ItemStack is1 = new ItemStack( Material.LIGHT_GRAY_STAINED_GLASS_PANE );
        ItemMeta im1 = is1.getItemMeta( );
        im1.setDisplayName( Utils.cc( "&r" ) );
        is1.setItemMeta( im1 );

        for( int i = 0; i < 9; i++ )
            template.setItem( i, is1 ); // Top of the inventory


        // 9 Cernych itemu
        ItemStack is2 = new ItemStack( Material.BLACK_STAINED_GLASS_PANE );
        ItemMeta im2 = is2.getItemMeta( );
        im2.setDisplayName( Utils.cc( "&r" ) );
        is2.setItemMeta( im2 );

        for( int i = 9; i < 18; i++ )
            template.setItem( i, is2 ); // Oddelovac sekci shopu

        for( int i = 45; i < 54; i++ )
            template.setItem( i, is2 ); // Bottom of the inventory


        //Item na sale na poslednim miste prvni rady inventare
        ItemStack sale = new ItemStack( Material.valueOf( plugin.getCfg( ).getString( "Sale.Mat" ) ) );
        // A head is rebuilt from its Base64 texture, replacing the plain stack.
        if( sale.getType( ).equals( Material.PLAYER_HEAD ) )
            sale = Utils.getHead( plugin.getCfg( ).getString( "Sale.Base64" ) );

        ItemMeta saleMeta = sale.getItemMeta( );
        saleMeta.setDisplayName( Utils.cc( plugin.getCfg( ).getString( "Sale.Name" ) ) );
        saleMeta.setLore( Utils.ccl( plugin.getCfg( ).getStringList( "Sale.Lore" ) ) );

        saleMeta.addItemFlags( ItemFlag.HIDE_ATTRIBUTES );

        sale.setItemMeta( saleMeta );

        template.setItem( 8, sale );


        //Generate menu
        for( String x : plugin.getCfg( ).getKeys( "Sections" ) )
        {

	        // Section keys must be numeric, or parseInt throws. Only keys 1–7 get icons, placed at
	        // slots 0–6 (key 1 goes to slot 0). Slot 8 holds the sale item, and keys below 1 give
	        // no valid slot.
	        if( Integer.parseInt( x ) > 7 )
		        continue;

            // Material.valueOf throws IllegalArgumentException for a name that isn't in the enum.
            ItemStack is = new ItemStack( Material.valueOf( plugin.getCfg( ).getString( "Sections." + x + ".Mat" ) ) );
            ItemMeta im = is.getItemMeta( );
            im.setDisplayName( Utils.cc( plugin.getCfg( ).getString( "Sections." + x + ".Name" ) ) );
            im.setLore( Utils.ccl( plugin.getCfg( ).getStringList( "Sections." + x + ".Lore" ) ) );

            im.addItemFlags( ItemFlag.HIDE_ATTRIBUTES );

            is.setItemMeta( im );

            template.setItem( Integer.parseInt( x ) - 1, is );
        }
    }

    /**
     * openBuy
     * Formularovy inventar nakupu s itemem, pridavanim a odebiranim
     *
     * @param player Hrac kteremu je otevren inventar
     * @param category Kategorie nakupu
     * @param page Cislo stranky na kterou hrac chce
     * @param item Material ktery se nakupuje
     * @param id id nakupu
     */
    public void openBuy( Player player, Integer category, Integer page, ItemStack item, Integer id )
    {
        String name = Utils.stripColor( plugin.getCfg( ).getString( "Sections." + category + ".Name" ) );
        ArrayList< String > lore = Lists.newArrayList( );
        String price = plugin.getCfg( ).getString( "Shops.Buy." + category + "." + id + ".Price" );

        Inventory inv = Bukkit.createInventory( null, 54, Utils.cc( title + " &0- &c" + name ) ); // Vytvorim si novy inventar
        // Each menu is a new inventory that starts from the template's items.
        inv.setContents( template.getContents( ) ); // Nastavim predefinovany obsah inventare

        // Vlevo dole item menu
        ItemStack is = Utils.getHead( "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMzdhZWU5YTc1YmYwZGY3ODk3MTgzMDE1Y2NhMGIyYTdkNzU1YzYzMzg4ZmYwMTc1MmQ1ZjQ0MTlmYzY0NSJ9fX0=" );
        ItemMeta im = is.getItemMeta( );
        im.setDisplayName( Utils.cc( plugin.getCfg( ).getString( "Variables.Back.Name" ) ) );
        im.setLore( Utils.ccl( plugin.getCfg( ).getStringList( "Variables.Back.Lore" ) ) );
        // The back button carries "category,page" so the listing page it came from can be
        // reopened.
        im.setLocalizedName( category + "," + page );
        is.setItemMeta( im );
        inv.setItem( 45, is );

        // Zvyrazneni vybrane kategorie
        ItemStack is2 = new ItemStack( Material.LIME_STAINED_GLASS_PANE );
        ItemMeta im2 = is2.getItemMeta( );
        im2.setDisplayName( Utils.cc( "&r" ) );
        is2.setItemMeta( im2 );
        inv.setItem( 8 + category, is2 );

        // Material ktery se nakupuje
        im = item.getItemMeta( );
        im.setDisplayName( Utils.cc( Utils.parseArgs( plugin.getCfg( ).getString( "Variables.Item.Name" ), item.getType( ).name( ) ) ) );
        // Same comma-separated layout as listing items: action, method, price, category, page, id.
        // The method field here holds the text "null".
        im.setLocalizedName( "buy," + null + "," + price + "," + category + "," + page + "," + id );
        for( String s : plugin.getCfg( ).getStringList( "Variables.Submit.Lore" ) )
            lore.add( Utils.cc( Utils.parseArgs( s, item.getAmount( ) + "", price ) ) );
        im.setLore( lore );
        // The caller's stack is changed in place and then shown in slot 29.
        item.setItemMeta( im );

        inv.setItem( 29, item );

        // Plus button
        is = Utils.getHead( "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWZmMzE0MzFkNjQ1ODdmZjZlZjk4YzA2NzU4MTA2ODFmOGMxM2JmOTZmNTFkOWNiMDdlZDc4NTJiMmZmZDEifX19" );
        im = is.getItemMeta( );
        im.setLocalizedName( "plus," + null + "," + price + "," + category + "," + page + "," + id );
        im.setDisplayName( Utils.cc( plugin.getCfg( ).getString( "Variables.Add.Name" ) ) );
        lore.clear( );
        for( String s : plugin.getCfg( ).getStringList( "Variables.Add.Lore" ) )
            lore.add( Utils.cc( Utils.parseArgs( s, item.getAmount( ) + "" ) ) );
        im.setLore( lore );
        is.setItemMeta( im );

        inv.setItem( 32, is );

        //Minus button
        is = Utils.getHead( "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNGU0YjhiOGQyMzYyYzg2NGUwNjIzMDE0ODdkOTRkMzI3MmE2YjU3MGFmYmY4MGMyYzViMTQ4Yzk1NDU3OWQ0NiJ9fX0=" );
        im = is.getItemMeta( );
        im.setLocalizedName( "minus," + null + "," + price + "," + category + "," + page + "," + id );
        im.setDisplayName( Utils.cc( plugin.getCfg( ).getString( "Variables.Remove.Name" ) ) );
        lore.clear( );
        for( String s : plugin.getCfg( ).getStringList( "Variables.Remove.Lore" ) )
            lore.add( Utils.cc( Utils.parseArgs( s, item.getAmount( ) + "" ) ) );
        im.setLore( lore );
        is.setItemMeta( im );

        inv.setItem( 33, is );

        player.openInventory( inv );
    }


    /**
     * open
     * @param player Hrac kteremu je otevren inventar
     * @param category kategorie
     */
    public void open( Player player, Integer category )
    {
        // The page defaults to 1.
        this.open( player, category, 1 );
    }

    /**
     * open
     * @param player Hrac kteremu je otevren inventar
     * @param category kategorie
     * @param page cislo stranky
     */
    public void open( Player player, Integer category, Integer page )
    {
	    // c is the next free slot; listings use rows 2–4 (slots 18–44, 27 per page). x counts
	    // config entries seen so far. On page 2 the first 27 entries are skipped and listing
	    // starts with the 28th.
	    Integer c = 18;
	    Integer x = 0;

	    //Category name
	    String name = Utils.stripColor( plugin.getCfg( ).getString( "Sections." + category + ".Name" ) );
	    // Names of 11 or more characters are cut to 10 plus a dot: "ABCDEFGHIJK" becomes
	    // "ABCDEFGHIJ.".
	    if( name.length( ) >= 11 )
		    name = name.substring( 0, 10 ) + ".";

	    Inventory inv = Bukkit.createInventory( null, 54, Utils.cc( title + " &0- &c" + name ) ); // Vytvorim si novy inventar
	    inv.setContents( template.getContents( ) ); // Nastavim predefinovany obsah inventare

	    // Zvyrazneni vybrane kategorie
	    ItemStack is = new CustomItemStack( Material.LIME_STAINED_GLASS_PANE ).title( "&r", true ).getStack( );
	    // 8 + category puts the lime pane in the divider row right under the section icon:
	    // category 1 lands at slot 9, below slot 0.
	    inv.setItem( 8 + category, is );



	    //Load items
	    for( String item : plugin.getCfg( ).getKeys( "Shops.Buy." + category ) )
	    {

		    // Dokud nenajdu zaznam ze ktereho se cist nebude (podle stranky)
		    if( 27 * ( page - 1 ) > x++ )
			    continue;

		    // Pokud je slot na skoncenim stranky
		    if( c > 44 )
			    break;

		    //Create item
		    CustomItemStack is1 = new CustomItemStack( Material.valueOf( plugin.getCfg( ).getString( "Shops.Buy." + category + "." + item + ".Mat" ) ) );
		    Float price = Float.parseFloat( plugin.getCfg( ).getString( "Shops.Buy." + category + "." + item + ".Price" ) );
		    String type = plugin.getCfg( ).getString( "Shops.Buy." + category + "." + item + ".Type" );
		    String method = plugin.getCfg( ).getString( "Shops.Buy." + category + "." + item + ".Method" );
		    // Entry keys must be integers; a non-numeric key throws NumberFormatException.
		    Integer id = Integer.parseInt( item );

		    if( is1.getStack( ).getType( ).equals( Material.PLAYER_HEAD ) )
			    is1.base64( plugin.getCfg( ).getString( "Shops.Buy." + category + "." + item + ".Base64" ) );

		    is1.lore( Utils.parseArgs( plugin.getCfg( ).getStringList( "Shops.Buy." + category + "." + item + ".Lore" ), price + "" ), true );
		    // The layout is "type,method,price,category,page,id". The price prints as a float, for
		    // example "12.5".
		    is1.localizedName( type + "," + method + "," + price + "," + category + "," + page + "," + id );
		    is1.title( plugin.getCfg( ).getString( "Shops.Buy." + category + "." + item + ".Name" ), true );
		    is1.itemFlag( ItemFlag.HIDE_ATTRIBUTES );

		    // The slot advances only when an item is placed. Once slot 44 is filled, c becomes 45
		    // and the next entry ends the loop.
		    inv.setItem( c++, is1.getStack( ) );
	    }

	    // Dalsi stranka
	    if( c > 44 && x > 27 * page )
	    {
		    is = new CustomItemStack( Material.PLAYER_HEAD ).base64( "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNjgyYWQxYjljYjRkZDIxMjU5YzBkNzVhYTMxNWZmMzg5YzNjZWY3NTJiZTM5NDkzMzgxNjRiYWM4NGE5NmUifX19" ).title( plugin.getCfg( ).getString( "Variables.Next.Name" ), true ).lore( plugin.getCfg( ).getStringList( "Variables.Next.Lore" ), true ).localizedName( category + "," + ( page + 1 ) ).getStack( );
		    // The next arrow appears when all 27 slots were filled and x counted another entry
		    // after them. It carries "category,page+1".
		    inv.setItem( 53, is );
	    }

	    // Pokud se nejedna o prvni stranku, pridame zpatecni item
	    if( page != 1 )
	    {
		    // Levo dole item menu
		    is = new CustomItemStack( Material.PLAYER_HEAD ).base64( "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMzdhZWU5YTc1YmYwZGY3ODk3MTgzMDE1Y2NhMGIyYTdkNzU1YzYzMzg4ZmYwMTc1MmQ1ZjQ0MTlmYzY0NSJ9fX0=" ).title( plugin.getCfg( ).getString( "Variables.Back.Name" ), true ).lore( plugin.getCfg( ).getStringList( "Variables.Back.Lore" ), true ).localizedName( category + "," + ( page - 1 ) ).getStack( );
		    // Slot 45 is the lower-left corner; the arrow carries "category,page-1".
		    inv.setItem( 45, is );
	    }

	    player.openInventory( inv );
    }

    /**
     * title
     * @return title
     */
    public String getTitle( )
    {
        return title;
    }

    /**
     * buy
     *
     * @param player Hrac ktery nakupuje
     * @param item Co nakupuje
     * @param category Kategorie nakupu
     * @param id id nakupu
     * @param count mnozstvi
     */
    public void buy( final Player player, ItemStack item, final Integer category, final Integer id, Integer count )
    {
        String method = plugin.getCfg().getString( "Shops.Buy." + category + "." + id + ".Method");
        Float price = Float.parseFloat( plugin.getCfg().getString( "Shops.Buy." + category + "." + id + ".Price" ) );
        final String name = Utils.stripColor( plugin.getCfg().getString( "Shops.Buy." + category + "." + id + ".Name" ) );

        // Nefunguje vault nebo nema dost penez
        if( plugin.getVault( ).getEconomy( ).getBalance( player ) < price * count )
        {
            Utils.playSound( player, "Failed" );
            player.sendMessage( Utils.cc( plugin.getLang().getString( "money" ) ) );
            return;
        }

        // Nema misto v inventari
        if( player.getInventory( ).firstEmpty( ) == -1 )
        {
            Utils.playSound( player, "Space" );
            player.sendMessage( Utils.cc( plugin.getLang().getString( "space" ) ) );
            return;
        }

        // Ok odebrat z uctu, dat material, hlaska atd...

        // Nakup za item
        if( method.equalsIgnoreCase( "item" ) )
        {
            Utils.playSound( player, "Buy" );
            plugin.getVault().getEconomy().withdrawPlayer(player, (price * count) );

            player.sendMessage( Utils.cc( Utils.parseArgs( plugin.getLang().getString( "bought" ), name, player.getName(), ( price * count ) + "" , count + "" ) ) );

            // What does not fit in the inventory is dropped at the player.
            for( ItemStack left : player.getInventory( ).addItem( new ItemStack( item.getType( ), count ) ).values( ) )
                player.getWorld( ).dropItem( player.getLocation( ), left );

        }
        // Nakup za command
        else if( method.equalsIgnoreCase( "command" ) )
        {
            Utils.playSound( player, "Buy" );
            plugin.getVault().getEconomy().withdrawPlayer(player,( price * count ));

            player.sendMessage( Utils.cc( Utils.parseArgs( plugin.getLang().getString( "bought" ), name, player.getName(), ( price * count ) + "" , count + "" ) ) );

            // Commands
            for( String command : plugin.getCfg( ).getStringList( "Shops.Buy." + category + "." + id + ".Commands" ) )
                Bukkit.dispatchCommand( Bukkit.getConsoleSender( ), Utils.parseArgs( command, player.getName( ), item.getType( ).name( ), name, ( price * count ) + "", count + "" ) );

        }


        if( ! plugin.doLogging() )
            return;

        // Logging
        // Escapovani pro SQL retezec
        final String logName = name == null ? null : name.replace( "\\", "\\\\" ).replace( "'", "''" );
        new BukkitRunnable( )
        {
            public void run( )
            {
                // Logs the unit price, not the total. SYSDATE() is MySQL's current time. The
                // insert runs asynchronously, off the main thread.
                plugin.getDb().update("INSERT INTO `bshop_log` (`type`, `username` ,`item` , `amount`, `price`, `time`) VALUES ('buy', '" + player.getName( ) + "', '" + logName + "', " + count + ", " + price + ", SYSDATE());" );
            }
        }.runTaskAsynchronously( plugin );

    }

}
