/*
 * Serves as the plugin's entry point: on enable it loads three YAML configs, builds the buy and
 * sell menus, hooks the economy through Vault, connects to the database off the main thread,
 * registers the listeners and the bshop command, and starts timers chosen by config flags. Other
 * classes reach the shared configs, handlers, economy and database through getters on this
 * instance, and ShopAPI is reachable statically through getApi. The order matters: configs load
 * before the handlers that read them, and a price-mode conflict or a failed Vault hook disables
 * the plugin and returns early. onDisable cancels whichever timers were started and closes the
 * database only when logging was turned on.
 */
package cz.telrevel.bshop;

import cz.telrevel.bcore.Spigot.Other.Dataholder.Config;
import cz.telrevel.bshop.Core.Buy.BuyHandler;
import cz.telrevel.bshop.Core.Buy.Listeners.BuyListener;
import cz.telrevel.bshop.Core.Buy.Listeners.SelectListener;
import cz.telrevel.bshop.Core.Commands.CommandHander;
import cz.telrevel.bshop.Core.Sell.Handlers.SellHandler;
import cz.telrevel.bshop.Core.Sell.Listeners.SellClickListener;
import cz.telrevel.bshop.Core.Sell.Listeners.SellCloseListener;
import cz.telrevel.bshop.Core.Sell.Listeners.VoidChest.HookListener;
import cz.telrevel.bshop.Core.Tasks.DatabaseKeepAlive;
import cz.telrevel.bshop.Core.Tasks.PriceSaveTimer;
import cz.telrevel.bshop.Core.Tasks.RandomPriceChangeTimer;
import cz.telrevel.bshop.Core.Tasks.SellResetTimer;
import cz.telrevel.bshop.Other.Database;
import cz.telrevel.bshop.Other.Utils;
import cz.telrevel.bshop.Other.Vault;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

@SuppressWarnings( "CanBeFinal" )
public final class Shop extends JavaPlugin
{
	//Vault hook
	private Vault vault = null;
	/**
	 * Set in onEnable after the Vault hook succeeds, so it stays null if enabling stopped earlier.
	 */
	private static ShopAPI api;

	public static ShopAPI getApi( )
	{
		return api;
	}

	//ConfigFiles
	private Config cfg = null;

	/**
	 * Loaded in onEnable from random.yml; exposed through getRandomCfg.
	 */
	private Config randomCfg = null;
	private Config lang = null;

	//Database
	private Database db = null;
	/**
	 * Becomes true only inside the asynchronous database task after connect succeeds;
	 * BuyHandler.buy checks it before queuing a log insert, and onDisable checks it before closing
	 * the database.
	 */
	private boolean doLogging = false;

	//Shop
	private BuyHandler buyHandler = null;
	private SellHandler sellHandler = null;
	private CommandHander commandHandler = null;

	//Task
	private PriceSaveTimer priceSaveTimer = null;
	private SellResetTimer sellResetTimer = null;
	private RandomPriceChangeTimer randomPriceChangeTimer = null;
	private DatabaseKeepAlive databaseKeepAlive = null;

	//Plugin
	private Shop plugin;

	@Override
	public void onEnable( )
	{
		//Get plugin
		plugin = this;

		//ASCII
		System.out.println( " _     _____ _                 " );
		System.out.println( "| |   /  ___| |                " );
		System.out.println( "| |__ \\ `--.| |__   ___  _ __  " );
		System.out.println( "| '_ \\ `--. \\ '_ \\ / _ \\| '_ \\ " );
		System.out.println( "| |_) /\\__/ / | | | (_) | |_) |" );
		System.out.println( "|_.__/\\____/|_| |_|\\___/| .__/ " );
		System.out.println( "                        | |    " );
		System.out.println( " §2Loading..§r              |_|    " );

		//Configs
		cfg = Config.loadFromPlugin( getClass( ), "config.yml", getDataFolder( ) + "/config.yml" );
		// Checked before anything else is built, so on conflict no handlers, listeners or timers
		// exist.
		if( cfg.getBoolean( "FluctuatingPrice.Enabled" ) && cfg.getBoolean( "RandomPriceChange.Enabled" ) )
		{
			Bukkit.getConsoleSender( ).sendMessage( "§c[bShop] - Both FluctuatingPrice and RandomPriceChange can not be enabled together" );
			Bukkit.getPluginManager( ).disablePlugin( this );
			return;
		}
		randomCfg = Config.loadFromPlugin( getClass( ), "random.yml", getDataFolder( ) + "/random.yml" );
		lang = Config.loadFromPlugin( getClass( ), "lang.yml", getDataFolder( ) + "/lang.yml" );

		// Utils
		new Utils( this );

		//Title
		Bukkit.getConsoleSender( ).sendMessage( " §a- Shop vytvoren" );

		//Create Shop
		buyHandler = new BuyHandler( this );
		// setup reads menu text and items from cfg once and caches them as a template, so it must
		// run after cfg has loaded.
		buyHandler.setup( );

		sellHandler = new SellHandler( this );
		sellHandler.setup( );

		//Initialize hook to Vault
		try
		{
			// Any exception from creating or hooking Vault disables the plugin and returns, so no
			// listeners, command or timers get registered.
			vault = new Vault( this );
			vault.hookEconomy( );
		}
		catch( Exception e )
		{
			Bukkit.getConsoleSender( ).sendMessage( " §c- Plugin nemuze pracovat bez Vaultu.. Vypinam.." );
			getServer( ).getPluginManager( ).disablePlugin( this );
			return;
		}

		//VoidChest hook (kvuli prodeji)
		if( Bukkit.getPluginManager( ).getPlugin( "VoidChest" ) != null )
			Bukkit.getPluginManager( ).registerEvents( new HookListener( this ), this );

		// API
		api = new ShopAPI( this );

		//Database
		( new BukkitRunnable( )
		{ // Nerad bych blokoval hlavni vlakno na pripojeni k databazi
			// Runs on a scheduler thread so the connection attempt does not hold up server
			// startup; on failure doLogging stays false and purchases are not logged.
			public void run( )
			{
				// Nastaveni databaze
				db = new Database( plugin, cfg.getString( "MySQL.DB" ), cfg.getString( "MySQL.Host" ), cfg.getString( "MySQL.User" ), cfg.getString( "MySQL.Password" ) );

				// Pokus o pripojeni
				if( !db.connect( ) )
				{
					// Neproslo
					plugin.getServer( ).getConsoleSender( ).sendMessage( " §c- Nepodarilo se pripojit k databazi! Logovani nakupu nebude probihat!" );
				}
				else
				{
					// Pripojil se
					// Databaze keep alive timer
					databaseKeepAlive = new DatabaseKeepAlive( plugin );
					// 36000 ticks at 20 ticks per second is a keep-alive every 30 minutes, first
					// run after the same delay.
					databaseKeepAlive.runTaskTimerAsynchronously( plugin, 36000L, 36000L );

					doLogging = true;
					// Vytvoreni tabulky
					db.update(
							"CREATE TABLE IF NOT EXISTS `bshop_log` (`id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY, " +
									"`type` VARCHAR(4) NOT NULL, " +
									"`username` VARCHAR(16) NOT NULL, " +
									"`item` TEXT NOT NULL, " +
									"`amount` INT NOT NULL, " +
									"`price` BIGINT NOT NULL, " +
									"`time` DATETIME NOT NULL)"
					);
				}
			}
		} ).runTaskAsynchronously( this );

		//Event
		Bukkit.getConsoleSender( ).sendMessage( " §a- Registruji eventy (4)" );
		// Each listener receives this plugin instance and reads its shared state through the
		// getters.
		Bukkit.getPluginManager( ).registerEvents( new BuyListener( this ), plugin );
		Bukkit.getPluginManager( ).registerEvents( new SelectListener( this ), plugin );
		Bukkit.getPluginManager( ).registerEvents( new SellClickListener( this ), plugin );
		Bukkit.getPluginManager( ).registerEvents( new SellCloseListener( this ), plugin );

		//Commands
		Bukkit.getConsoleSender( ).sendMessage( " §a- Registruji commandy (3)" );
		commandHandler = new CommandHander( this );
		getCommand( "bshop" ).setExecutor( commandHandler );
		// The author list's toString brackets are stripped, so [a, b] is logged as a, b.
		getLogger( ).info( "Enabled plugin with version " + getDescription( ).getVersion( ) + " by " + getDescription( ).getAuthors( ).toString( ).replace( "[", "" ).replace( "]", "" ) );

		//Database
		if( doLogging )
		{
			databaseKeepAlive = new DatabaseKeepAlive( this );
			databaseKeepAlive.runTaskTimerAsynchronously( this, 36000L, 36000L );
		}

		//Task
		if( plugin.getCfg( ).getBoolean( "FluctuatingPrice.Enabled" ) )
		{
			priceSaveTimer = new PriceSaveTimer( this );
			// 6000 ticks is five minutes between price saves.
			priceSaveTimer.runTaskTimerAsynchronously( this, 6000, 6000 );
		}

		//Task
		if( plugin.getCfg( ).getBoolean( "RandomPriceChange.Enabled" ) )
		{
			// Ulozeni cen
			priceSaveTimer = new PriceSaveTimer( this );
			priceSaveTimer.runTaskTimerAsynchronously( this, 6000, 6000 );

			// Zmena cen
			randomPriceChangeTimer = new RandomPriceChangeTimer( this );
			// 20 * 60 ticks make one minute, so an Interval of 10 gives 12000 ticks; a delay of 0
			// makes the first change run at once.
			randomPriceChangeTimer.runTaskTimerAsynchronously( this, 0, ( 20L * 60 ) * cfg.getInt( "RandomPriceChange.Interval" ) );
		}

		//Task
		if( cfg.getBoolean( "RandomSell" ) )
		{
			sellResetTimer = new SellResetTimer( this );
			// Scheduled with runTaskTimer, so it runs on the main thread every 1200 ticks, which
			// is one minute.
			sellResetTimer.runTaskTimer( this, 1200, 1200 );
		}
	}

	@Override
	public void onDisable( )
	{
		// Each timer is cancelled only if its config flag caused it to be created.
		if( priceSaveTimer != null )
			priceSaveTimer.cancel( );

		if( sellResetTimer != null )
			sellResetTimer.cancel( );

		if( randomPriceChangeTimer != null )
			randomPriceChangeTimer.cancel( );

		if( databaseKeepAlive != null )
			databaseKeepAlive.cancel( );

		// Only a connect that succeeded turns logging on
		if( doLogging )
			db.close( );
	}

	/**
	 * Vault
	 * Plugin se hookuje do ekonomiky vaultu.
	 * Bez tohoto pluginu plugin nemuze byt pouzit a bude vypnut.
	 *
	 * @return vault
	 */
	public Vault getVault( )
	{
		return vault;
	}

	/**
	 * Config
	 * Defaultni plugin config
	 *
	 * @return cfg
	 */
	public Config getCfg( )
	{
		return cfg;
	}

	/**
	 * setCfg
	 *
	 * @param cfg co nastavit
	 */
	public void setCfg( Config cfg )
	{
		// Replaces the config used by later lookups; BuyHandler's cached title and template stay
		// as built by setup until setup runs again.
		this.cfg = cfg;
	}

	/**
	 * randomCfg
	 *
	 * @return random cfg
	 */
	public Config getRandomCfg( )
	{
		return randomCfg;
	}

	/**
	 * Lang
	 * Custom config k lang
	 *
	 * @return lang
	 */
	public Config getLang( )
	{
		return lang;
	}

	/**
	 * SellHandler
	 * Hlavní sell systém
	 *
	 * @return sell handler
	 */
	public SellHandler getSellHandler( )
	{
		return sellHandler;
	}

	/**
	 * BuyHandler
	 * Hlavní buy systém
	 *
	 * @return buy handler
	 */
	public BuyHandler getBuyHandler( )
	{
		return buyHandler;
	}

	/**
	 * db
	 *
	 * @return databaze
	 */
	public Database getDb( )
	{
		// Null until the asynchronous task in onEnable has created the Database.
		return db;
	}

	public boolean doLogging( )
	{
		return doLogging;
	}
}
