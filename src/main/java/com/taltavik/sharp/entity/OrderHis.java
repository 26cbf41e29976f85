/*
 * Holds an order record (name, unit price, shop image, creation time) behind plain getters and
 * setters.
 */
package com.taltavik.sharp.entity;

public class OrderHis {
    private String orderName;
    /**
     * The unit price is an int, so a fractional price cannot be held here. This class does not fix
     * its unit.
     */
    private int unitPrice;
    private String shopImg;
    private String createTime;

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public String getShopImg() {
        return shopImg;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }
}
