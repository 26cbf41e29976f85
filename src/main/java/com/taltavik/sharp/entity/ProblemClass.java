/*
 * Holds a question's title, content and creation time, the same fields as Custumer.Question.
 */
package com.taltavik.sharp.entity;

public class ProblemClass {
    public String title;
    public String content;
    public String createtime;
}
