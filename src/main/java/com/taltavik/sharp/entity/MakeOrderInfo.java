/*
 * Holds a parsed order reply: a message and a list of ReturnData entries. Both types expose their
 * fields through getters only, so the values come from JSON deserialization and not from setters.
 */
package com.taltavik.sharp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 洗车下单结果（Washpay）：returnData 为微信支付参数
 */
public class MakeOrderInfo {
    private String message;
    private List<ReturnData> returnData;

    public String getMessage() {
        return message;
    }

    public List<ReturnData> getReturnData() {
        return returnData;
    }

    public static class ReturnData {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * timestamp is held as a number, while every other payment field is a string.
         */
        private long timestamp;
        /** package 是 Java 关键字，JSON 的 "package" 存入 packag */
        @SerializedName("package")
        private String packag;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public long getTimestamp() {
            return timestamp;
        }

        /**
         * The getter gives back the JSON key name, package, for the field stored as packag.
         */
        public String getPackage() {
            return packag;
        }

        public String getSign() {
            return sign;
        }
    }
}
