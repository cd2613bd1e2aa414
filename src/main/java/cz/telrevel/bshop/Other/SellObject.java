/*
 * Holds one item's sell settings: an item string, a mutable current price with fixed minimum and
 * maximum bounds, an int min, and a temporary flag.
 */
package cz.telrevel.bshop.Other;

public class SellObject {
    private float price;
    private final float priceMax;
    private final float priceMin;
    private final int min;
    private final String item;
    private final boolean temporary;

    /**
     * Parameter order is priceMin, priceMax, then the current price.
     */
    public SellObject(String item, float priceMin, float priceMax, float price, int min, boolean temporary) {
        this.item = item;
        this.priceMax = priceMax;
        this.priceMin = priceMin;
        this.price = price;
        this.min = min;
        this.temporary = temporary;
    }

    public static boolean isTemporary(String cfgString) {
        // True only for the exact, case-sensitive string "SellTemporary". A null argument throws
        // NullPointerException.
        return cfgString.equals("SellTemporary");
    }

    public float getPrice() {
        return price;
    }

    /**
     * Stores the value as given, with no clamping to priceMin or priceMax.
     */
    public void setPrice(float price) {
        this.price = price;
    }

    public float getPriceMin() {
        return priceMin;
    }

    public float getPriceMax() {
        return priceMax;
    }

    public int getMin() {
        return min;
    }

    public String getItem() {
        return item;
    }

    public boolean isTemporary() {
        return temporary;
    }
}
