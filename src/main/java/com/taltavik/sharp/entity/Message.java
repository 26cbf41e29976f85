/*
 * Holds one message's title, content, creation time and link URL.
 */
package com.taltavik.sharp.entity;

public class Message {
    public String title;
    public String content;
    public String createTime;
    public String url;
}
