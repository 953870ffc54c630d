package com.galratro.core.common.bean;

import java.io.Serializable;

/**
 * One purchase the game asks for: its order id, product name and amount in fen.
 */
public class PayInfo implements Serializable {
    private final String orderId;
    private final String productName;
    private final int amount;

    public PayInfo(String orderId, String productName, int amount) {
        this.orderId = orderId;
        this.productName = productName;
        this.amount = amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductName() {
        return productName;
    }

    public int getAmount() {
        return amount;
    }
}
