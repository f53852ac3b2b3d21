/*
 * Mutable holder for an item's picture, name, price and count. A new instance has null strings,
 * price 0.0 and count 0.
 */
package com.lk.qf.pay.beans;

/**
 * 商品
 */
public class ShopBean {
	private String itemPicture;
	private String itemName;
	private double itemPrice;
	private int itemNum;

	public String getItemPicture() {
		return itemPicture;
	}

	public void setItemPicture(String itemPicture) {
		this.itemPicture = itemPicture;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public double getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(double itemPrice) {
		this.itemPrice = itemPrice;
	}

	public int getItemNum() {
		return itemNum;
	}

	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}
}
