/*
 * Holds a member's profile fields and the list of their cars.
 */
package com.taltavik.sharp.entity;

import java.util.List;

public class User {

	public String nickName;

    public String account;

    public String age;

    public String sex;//性别

    public String carNumber;

    public String picHead;

    public String memberId;

    public String realName;

    /**
     * This carId is a String while CarList.carId is an int, so matching the selected car against
     * the list needs a conversion.
     */
    public String carId;

    public String vocation;//职业

    public String signature;//个性签名

    public String oiltype;

    public List<CarList> myCarList;

    public static class CarList{

        public String carType;

        public String carNumber;

        public int carId;
    }
}
