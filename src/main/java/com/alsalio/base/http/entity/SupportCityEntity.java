/*
 * Holds a discount rate and a list of Detail pricing rows, each with a start price, a car mode,
 * size type and transport type, and two pairs of mileage range and mileage price. The entity only
 * stores these values through getters and setters, and no price is computed here, so callers do
 * any use of the ranges and prices.
 */
package com.alsalio.base.http.entity;

import java.io.Serializable;
import java.util.List;

public class SupportCityEntity implements Serializable {
    /**
     * This is an int, so a fractional rate cannot be stored.
     */
    private int discountRate;
    /**
     * It is null until set, and getBasicPriceList returns this list object itself rather than a
     * copy, so changes made through it alter this entity.
     */
    private List<Detail> basicPriceList = null;

    public List<Detail> getBasicPriceList() {
        return basicPriceList;
    }

    public void setBasicPriceList(List<Detail> basicPriceList) {
        this.basicPriceList = basicPriceList;
    }

    public int getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
    }

    public static class Detail {
        private int carMode;
        private int sizeType;
        private int startPrice;
        /**
         * milRange0 and milPrice0 form one pair and milRange1 and milPrice1 a second. Nothing here
         * orders the ranges or links a price to a range beyond the shared suffix, while startPrice
         * is an int and these four are doubles.
         */
        private double milRange0;
        private double milPrice0;
        private double milRange1;
        private double milPrice1;
        private int transportType;

        public int getTransportType() {
            return transportType;
        }

        public void setTransportType(int transportType) {
            this.transportType = transportType;
        }

        public int getCarMode() {
            return carMode;
        }

        public void setCarMode(int carMode) {
            this.carMode = carMode;
        }

        public int getSizeType() {
            return sizeType;
        }

        public void setSizeType(int sizeType) {
            this.sizeType = sizeType;
        }

        public int getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(int startPrice) {
            this.startPrice = startPrice;
        }

        public double getMilRange0() {
            return milRange0;
        }

        public void setMilRange0(double milRange0) {
            this.milRange0 = milRange0;
        }

        public double getMilPrice0() {
            return milPrice0;
        }

        public void setMilPrice0(double milPrice0) {
            this.milPrice0 = milPrice0;
        }

        public double getMilRange1() {
            return milRange1;
        }

        public void setMilRange1(double milRange1) {
            this.milRange1 =milRange1;
        }

        public double getMilPrice1() {
            return milPrice1;
        }

        public void setMilPrice1(double milPrice1) {
            this.milPrice1 = milPrice1;
        }
    }
}
