package com.taltavik.sharp.entity;

/**
 * 购物车商品
 * One goods line of a scanned shop: its id, name, unit price, count and whether it is selected for
 * payment.
 */
public class ProductInfo {
    private int productID;
    private String consumeName;
    private float price;
    private int count;
    private boolean selected;

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public String getConsumeName() {
        return consumeName;
    }

    public void setConsumeName(String consumeName) {
        this.consumeName = consumeName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
