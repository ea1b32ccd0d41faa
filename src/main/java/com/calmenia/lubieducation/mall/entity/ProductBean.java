/*
 * Holds one product's display data as a serializable bean: text fields for name, brief, store,
 * current and old price, buy count, image string, city service name and address, profit type and
 * goods id, plus a list of image entries and a list of label entries. Every value is stored as a
 * String or a list and passed through unchanged, with no parsing, defaults or checks, so each
 * getter returns null until its setter has run.
 */
package com.calmenia.lubieducation.mall.entity;

import java.io.Serializable;
import java.util.List;

public class ProductBean implements Serializable {

    /**
     * Prices and counts are kept as strings, so a caller doing arithmetic must parse them first,
     * and a non-numeric value only fails at that point.
     */
    private String commodityBrief;
    private String commodityStore;
    private String commodityOldPrice;

    public String getCommodityBrief() {
        return commodityBrief;
    }

    public void setCommodityBrief(String commodityBrief) {
        this.commodityBrief = commodityBrief;
    }

    public String getCommodityStore() {
        return commodityStore;
    }

    public void setCommodityStore(String commodityStore) {
        this.commodityStore = commodityStore;
    }

    public String getCommodityOldPrice() {
        return commodityOldPrice;
    }

    public void setCommodityOldPrice(String commodityOldPrice) {
        this.commodityOldPrice = commodityOldPrice;
    }



    /**
     * These two fields start with a capital letter while the setter parameters do not, which is
     * why the setters can assign them without this.
     */
    private List<Img> DataImgs;
    private List<Lable> DataLabel;

    public List<Img> getDataImgs() {
        return DataImgs;
    }

    public void setDataImgs(List<Img> dataImgs) {
        DataImgs = dataImgs;
    }

    public List<Lable> getDataLabel() {
        return DataLabel;
    }

    public void setDataLabel(List<Lable> dataLabel) {
        DataLabel = dataLabel;
    }

    /**
     * Img and Lable are inner classes, not static nested ones, so an instance can only be made
     * through an enclosing ProductBean (bean.new Img()), and Java serialization of one also writes
     * that enclosing bean.
     */
    public class Img implements Serializable {
        String imgsUrl;

        public String getImgsUrl() {
            return imgsUrl;
        }

        public void setImgsUrl(String imgsUrl) {
            this.imgsUrl = imgsUrl;
        }
    }

    public class Lable implements Serializable {//标签名称
        String labelName;

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }
    }

    private String goodsId;
    private String commodityBuyNumber;//购买总数量
    /**
     * A single string, kept apart from the DataImgs list; nothing in this bean keeps the two in
     * step.
     */
    private String commodityImgs;//商品图片
    private String commodityPrice;//商品价格
    private String commodityName;//商品名称
    private String cityServiceName;//城市服务器名称
    private String cityServiceAddress;//城市服务器地址

    private String profitType;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getCommodityBuyNumber() {
        return commodityBuyNumber;
    }

    public void setCommodityBuyNumber(String commodityBuyNumber) {
        this.commodityBuyNumber = commodityBuyNumber;
    }

    public String getCommodityImgs() {
        return commodityImgs;
    }

    public void setCommodityImgs(String commodityImgs) {
        this.commodityImgs = commodityImgs;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(String commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCityServiceName() {
        return cityServiceName;
    }

    public void setCityServiceName(String cityServiceName) {
        this.cityServiceName = cityServiceName;
    }

    public String getCityServiceAddress() {
        return cityServiceAddress;
    }

    public void setCityServiceAddress(String cityServiceAddress) {
        this.cityServiceAddress = cityServiceAddress;
    }

    public String getProfitType() {
        return profitType;
    }

    public void setProfitType(String profitType) {
        this.profitType = profitType;
    }
}
