/*
 * Holds one list item: title, description, creation time, image URL and link URL.
 */
package com.taltavik.sharp.entity;

public class FindList {
    public String title;
    public String description;
    public String createTime;
    public String imgUrl;
    public String url;

}
