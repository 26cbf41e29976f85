/*
 * Gson model of a shop's detail entry. It has Shop's fields minus distance and tags, plus an
 * advantage text and a goods list whose items carry their own image, prices, sales and tag.
 */
package com.taltavik.sharp.entity;

import java.util.List;

/**
 * 洗车门店详情（getshopDetail 返回的 returnData 列表项）
 */
public class ShopDetail {
    private int id;
    private String shopname;
    private String shopimg;
    private String address;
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

    public String getAddress() {
        return address;
    }

    public String getAdvantage() {
        return advantage;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    /**
     * 门店商品：tags 为 1 表示节省，2 表示活动
     */
    public static class Goods {
        private int id;
        private String goods_name;
        private String goods_img;
        /**
         * Both prices are kept as received strings, so comparing goods_price with goods_oldprice
         * needs both parsed first.
         */
        private String goods_price;
        private String goods_oldprice;
        /**
         * sales and tags are ints, so a value missing from the JSON leaves them at 0, the same
         * value as no tag.
         */
        private int sales;
        private int tags;
        private String tags_intro;

        public int getId() {
            return id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_oldprice() {
            return goods_oldprice;
        }

        public int getSales() {
            return sales;
        }

        public int getTags() {
            return tags;
        }

        public String getTags_intro() {
            return tags_intro;
        }
    }
}
