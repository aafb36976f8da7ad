/*
 * Holds one product's base prices, name, store code, discount percent and two durations. getTime
 * returns buildTime for type 1 and readyTime for any other type.
 */
package app.offers;

public class Product {

	public Triplet prices;
	public String name;
	public String code;
	public float discountPercent;
	public long buildTime;
	public long readyTime;

	public Product(Triplet prices,Triplet currencyId,Triplet baseCost,String name, long buildTime,long readyTime) {

		this.prices = new Triplet(prices);
		new Triplet(currencyId);
		new Triplet(baseCost);
		this.name = name;
		this.buildTime = buildTime;
		this.readyTime = readyTime;
	}


	public String getName () {

		return name;
	}


	public long getTime (int type) {

		if (type == 1) {

			return buildTime;
		}
		return readyTime;

	}


	public String getCode() {
		return code;
	}

	public float getDiscountedPrice(int index) {

		// Example: a base price of 200 with discountPercent 25 gives 200 - 50 = 150.
		return prices.getValue(index) - ((prices.getValue(index) * discountPercent) / 100f);
	}

	public float getBasePrice(int index) {

		return prices.getValue(index) ;

	}


	public void setCode(String code) {
		this.code = code;
	}
}
