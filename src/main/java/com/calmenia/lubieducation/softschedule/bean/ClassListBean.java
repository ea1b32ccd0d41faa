/*
 * Serializable holder whose nested Students type stores account id, real name and student number,
 * with no accessors.
 */
package com.calmenia.lubieducation.softschedule.bean;

import java.io.Serializable;

/** Roster classes. */
public class ClassListBean implements Serializable {


  public static class Students implements Serializable {
        private String accountId;
        private String realName;
        private String studentNo;

    }

}
