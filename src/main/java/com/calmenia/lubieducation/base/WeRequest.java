/*
 * Collects the fields of a payment order through setters. With no getters, the fields leave this
 * class only by serializing them directly, so renaming a field changes what gets sent.
 */
package com.calmenia.lubieducation.base;

import com.calmenia.lubieducation.mall.entity.CartInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 支付下单参数（toJson 后作为 data 提交）
 */
public class WeRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String subject;
    /**
     * Order lines are cart commodities, sent as a nested list rather than as text.
     */
    private List<CartInfo.Commodity> body;
    /**
     * The fee, the payment and purchase types and the flags are all strings, so any formatting of
     * the amount is up to the caller.
     */
    private String totalFee;
    private String paymentType;
    private String purchaseType;
    private String goodsId;
    private String city;
    private String lecturerId;
    private String vipType;
    private String isPrice;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(List<CartInfo.Commodity> body) {
        this.body = body;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLecturerId(String lecturerId) {
        this.lecturerId = lecturerId;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public void setIsPrice(String isPrice) {
        this.isPrice = isPrice;
    }

}
