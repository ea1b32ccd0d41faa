/*
 * Carries one bill or transaction record as sixteen string fields with plain getters and setters.
 * Nothing is parsed or validated: amounts, times and status codes stay as the text they were set
 * to, and every field is null until its setter runs.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

public class BillBean extends BaseBean
{

    private static final long serialVersionUID = 1L;
    private String transactionNumber;
    private String id;
    private String type;
    private String remarks;
    /**
     * Kept as text, so any sum or comparison of amount, money or profit must parse it first, and
     * parsing fails on null or empty text, which the caller has to handle.
     */
    private String amount;
    /**
     * createTime and payDateTime are separate strings; no format is enforced and neither is
     * derived from the other.
     */
    private String createTime;
    /**
     * Set and read independently of amount; no code here keeps the two in step.
     */
    private String money;
    private String goodsType;
    private String cityName;
    private String payDateTime;
    private String goodsName;
    private String profit;
    /**
     * profitId is an identifier separate from the record's own id; the class does not relate them.
     */
    private String profitId;
    private String recommender;
    private String desc;
//    0：待结算、1、已结算、2、结算失败
    private String settlementStatus;
    
    public String getTransactionNumber()
    {
        return transactionNumber;
    }

    public void setTransactionNumber(String transactionNumber)
    {
        this.transactionNumber = transactionNumber;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getRemarks()
    {
        return remarks;
    }

    public void setRemarks(String remarks)
    {
        this.remarks = remarks;
    }

    public String getAmount()
    {
        return amount;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public String getMoney()
    {
        return money;
    }

    public void setMoney(String money)
    {
        this.money = money;
    }

    public String getGoodsType()
    {
        return goodsType;
    }

    public void setGoodsType(String goodsType)
    {
        this.goodsType = goodsType;
    }

    public String getCityName()
    {
        return cityName;
    }

    public void setCityName(String cityName)
    {
        this.cityName = cityName;
    }

    public String getPayDateTime()
    {
        return payDateTime;
    }

    public void setPayDateTime(String payDateTime)
    {
        this.payDateTime = payDateTime;
    }

    public String getGoodsName()
    {
        return goodsName;
    }

    public void setGoodsName(String goodsName)
    {
        this.goodsName = goodsName;
    }

    public String getProfit()
    {
        return profit;
    }

    public void setProfit(String profit)
    {
        this.profit = profit;
    }

    public String getProfitId()
    {
        return profitId;
    }

    public void setProfitId(String profitId)
    {
        this.profitId = profitId;
    }

    public String getRecommender()
    {
        return recommender;
    }

    public void setRecommender(String recommender)
    {
        this.recommender = recommender;
    }

    public String getDesc()
    {
        return desc;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public String getSettlementStatus()
    {
        return settlementStatus;
    }

    /**
     * Accepts any string, so a value outside the codes listed at the field is stored unchanged;
     * callers must compare against the text "0", "1" or "2", not an int.
     */
    public void setSettlementStatus(String settlementStatus)
    {
        this.settlementStatus = settlementStatus;
    }
    
   
}
