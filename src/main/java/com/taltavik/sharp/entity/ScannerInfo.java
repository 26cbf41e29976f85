/*
 * Holds a parsed scan reply: a message, then one ReturnData object rather than a list. That object
 * carries the shop's id, name, image, advantage text and its goods.
 */
package com.taltavik.sharp.entity;

import java.util.List;

/**
 * 扫码结果（ScanQR）：returnData 是单个门店及其商品
 */
public class ScannerInfo {
    private String message;
    /**
     * This is a single object, unlike the list in MakeOrderInfo, so Gson rejects a reply whose
     * returnData is a JSON array.
     */
    private ReturnData returnData;

    public String getMessage() {
        return message;
    }

    public ReturnData getReturnData() {
        return returnData;
    }

    public static class ReturnData {
        private int id;
        private String shopname;
        private String shopimg;
        private String advantage;
        private List<Goods> goods;

        public int getId() {
            return id;
        }

        public String getShopname() {
            return shopname;
        }

        public String getShopimg() {
            return shopimg;
        }

        public String getAdvantage() {
            return advantage;
        }

        public List<Goods> getGoods() {
            return goods;
        }
    }

    /**
     * Goods is nested in the outer class, not inside ReturnData. goods_price is a string, so any
     * arithmetic on it needs parsing first.
     */
    public static class Goods {
        private int id;
        private String goods_name;
        private String goods_price;

        public int getId() {
            return id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }
    }
}
