/*
 * Holds a hotline string and a list of questions. Each question has a title, content and creation
 * time.
 */
package com.taltavik.sharp.entity;

import java.util.List;

public class Custumer {
    public String hotline;
    public static class Question{
        public String title;
        public String content;
        public String createtime;
    }

    public List<Question> questionsList;
}
