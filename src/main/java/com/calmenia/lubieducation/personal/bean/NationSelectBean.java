/*
 * Pairs an int id with a nationalname string; the id is 0 and the name null until set.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

public class NationSelectBean extends BaseBean
{
    private static final long serialVersionUID = 1L;
    /**
     * As a primitive int, id cannot be null; an unset id reads as 0.
     */
    private int id;
    private String nationalname;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getNationalname()
    {
        return nationalname;
    }

    public void setNationalname(String nationalname)
    {
        this.nationalname = nationalname;
    }
    
}
