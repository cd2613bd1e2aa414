package cz.telrevel.bshop;

import com.google.common.collect.Lists;

import java.util.HashMap;

import org.bukkit.inventory.ItemStack;

public class ShopAPI
{

	private final Shop plugin;

	public ShopAPI( Shop plugin )
	{
		this.plugin = plugin;
	}


	/**
	 * getPrice
	 *
	 * @param itemStack Item stack
	 * @return price for specific item stack
	 */
	public Double getPrice( ItemStack itemStack )
	{
		// Matches the material's enum name against the sell keys. Returns 0 when nothing matches,
		// so 0 also means the material has no sell entry.
		String material = itemStack.getType( ).name( );
		for( String item : Lists.newArrayList( plugin.getSellHandler( ).sellObjects.keySet( ) ) )
		{
			if( item.equals( material ) )
				return ( double ) plugin.getSellHandler( ).sellObjects.get( item ).getPrice( );
		}
		return 0d;  // No price for this material
	}


	/**
	 * updatePrices
	 *
	 * @param soldItems HashMap of items, Key = Material (uppercase), Value = Amount
	 */
	public void updatePrices( HashMap< String, Integer > soldItems )
	{
		plugin.getSellHandler( ).priceChange( soldItems );
	}
}
