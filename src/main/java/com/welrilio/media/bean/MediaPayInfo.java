/*
 * Immutable record of one finished purchase, passed to IMediaInterface.payComplete: product name
 * and id, quantity, a numeric pay type and the total charge, with all five fields final and set
 * once in the constructor.
 */
package com.welrilio.media.bean;

/**
 * 一笔完成的支付：商品、数量、支付方式与总金额（单位：分）。
 */
public class MediaPayInfo {
    private final String product_name;
    private final String product_id;
    private final int product_amount;
    private final int pay_type;
    /**
     * Counted in fen, so a value of 600 stands for 6.00 yuan.
     */
    private final int total_charge;

    public MediaPayInfo(String product_name, String product_id, int product_amount, int pay_type, int total_charge) {
        this.product_name = product_name;
        this.product_id = product_id;
        this.product_amount = product_amount;
        this.pay_type = pay_type;
        this.total_charge = total_charge;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public int getProduct_amount() {
        return product_amount;
    }

    public int getPay_type() {
        return pay_type;
    }

    public int getTotal_charge() {
        return total_charge;
    }
}
