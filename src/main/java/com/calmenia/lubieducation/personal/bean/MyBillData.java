/*
 * Holds a bill summary made of six int type fields and six String amount fields, each with a plain
 * getter and setter. The amount strings start as empty text rather than null, so a freshly built
 * object shows blanks, while the int fields start at 0. Nothing connects a type field to the
 * amount with a similar name; each is set on its own.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

public class MyBillData extends BaseBean
{
    private static final long serialVersionUID = 1L;
    /**
     * Each of the int type fields reads as 0 when never set; no range or meaning of its values is
     * enforced here.
     */
    private int incomeType;
    private int expenditureType;
    private int monthSettledType;
    private int monthStaySettledType;
    private int yearStaySettledType;
    private int yearSettledType;
    /**
     * Starting at "" means the getters return empty text, not null, until a setter is called;
     * passing null to a setter replaces that default.
     */
    private String yearStaySettled = "";//年度待结算
    private String cumulativeExpenditure = "";//累计支出
    private String monthStaySettled = "";//本月待结算
    private String cumulativeIncome = "";//累计收入
    private String monthSettled = "";//本月已结算
    private String yearSettled = "";// 年度已结算

    public int getIncomeType()
    {
        return incomeType;
    }

    /**
     * Writes only incomeType; cumulativeIncome is left unchanged.
     */
    public void setIncomeType(int incomeType)
    {
        this.incomeType = incomeType;
    }

    public int getExpenditureType()
    {
        return expenditureType;
    }

    public void setExpenditureType(int expenditureType)
    {
        this.expenditureType = expenditureType;
    }

    public int getMonthSettledType()
    {
        return monthSettledType;
    }

    public void setMonthSettledType(int monthSettledType)
    {
        this.monthSettledType = monthSettledType;
    }

    public int getMonthStaySettledType()
    {
        return monthStaySettledType;
    }

    public void setMonthStaySettledType(int monthStaySettledType)
    {
        this.monthStaySettledType = monthStaySettledType;
    }

    public int getYearStaySettledType()
    {
        return yearStaySettledType;
    }

    public void setYearStaySettledType(int yearStaySettledType)
    {
        this.yearStaySettledType = yearStaySettledType;
    }

    public String getYearStaySettled()
    {
        return yearStaySettled;
    }

    public void setYearStaySettled(String yearStaySettled)
    {
        this.yearStaySettled = yearStaySettled;
    }

    public String getCumulativeExpenditure()
    {
        return cumulativeExpenditure;
    }

    public void setCumulativeExpenditure(String cumulativeExpenditure)
    {
        this.cumulativeExpenditure = cumulativeExpenditure;
    }

    public String getMonthStaySettled()
    {
        return monthStaySettled;
    }

    public void setMonthStaySettled(String monthStaySettled)
    {
        this.monthStaySettled = monthStaySettled;
    }

    public String getCumulativeIncome()
    {
        return cumulativeIncome;
    }

    /**
     * Stores the text as given, with no number format checked, so a caller doing arithmetic must
     * parse it and handle the empty default.
     */
    public void setCumulativeIncome(String cumulativeIncome)
    {
        this.cumulativeIncome = cumulativeIncome;
    }

    public String getMonthSettled()
    {
        return monthSettled;
    }

    public void setMonthSettled(String monthSettled)
    {
        this.monthSettled = monthSettled;
    }

    public int getYearSettledType()
    {
        return yearSettledType;
    }

    public void setYearSettledType(int yearSettledType)
    {
        this.yearSettledType = yearSettledType;
    }

    public String getYearSettled()
    {
        return yearSettled;
    }

    public void setYearSettled(String yearSettled)
    {
        this.yearSettled = yearSettled;
    }
}
