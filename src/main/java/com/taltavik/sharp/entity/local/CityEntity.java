package com.taltavik.sharp.entity.local;

/**
 * One city of res/raw/hot_city: its name and its pinyin, whose upper-case first letter is the
 * section the city list and side bar jump to.
 */
public class CityEntity {
    public String name;
    public String pinyin;
}
