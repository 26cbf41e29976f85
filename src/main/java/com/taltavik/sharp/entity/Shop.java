/*
 * Gson model of one shop in the nearby list: id, name, image, address, distance and tags, read
 * through getters only.
 */
package com.taltavik.sharp.entity;

import java.util.List;

/**
 * 洗车门店（getShopMap 返回的 returnData 列表项）
 */
public class Shop {
    private int id;
    private String shopname;
    private String shopimg;
    private String address;
    /** 与请求坐标的距离，单位 km */
    private double distance;
    /**
     * Each Tag pairs a numeric kind with its intro text. Gson leaves the list null when the JSON
     * omits it.
     */
    private List<Tag> tags;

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

    public double getDistance() {
        return distance;
    }

    public List<Tag> getTags() {
        return tags;
    }

    /**
     * 优惠标签：tags 为 1 表示节省，2 表示活动
     */
    public static class Tag {
        private int tags;
        private String tags_intro;

        public int getTags() {
            return tags;
        }

        public String getTags_intro() {
            return tags_intro;
        }
    }
}
