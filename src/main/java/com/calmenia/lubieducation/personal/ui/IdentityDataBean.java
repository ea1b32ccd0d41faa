/*
 * Read-only identity and bank record: name, sex, certificate type and number, bank name and card
 * number, plus a list of IdentityCardImg entries. Each entry holds a file id, URL and description
 * string. No setters exist, so values arrive by some route other than these methods.
 */
package com.calmenia.lubieducation.personal.ui;

import com.calmenia.lubieducation.base.bean.BaseBean;

import java.util.List;

// Reply of queryDentityCard / queryBankCardInfo: identity data, bank card and the uploaded ID photos.
public class IdentityDataBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String fullName;
    private String sex;
    private String certificateType;
    private String certificateNumber;
    private String bankName;
    private String bankCardNumber;
    /**
     * Null until filled; check before iterating, and do not assume a fixed count or order of
     * photos.
     */
    private List<IdentityCardImg> identityCardData;

    public String getFullName() {
        return fullName;
    }

    public String getSex() {
        return sex;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public List<IdentityCardImg> getIdentityCardData() {
        return identityCardData;
    }

    /**
     * Static nested, so entries can be created without an IdentityDataBean instance.
     */
    public static class IdentityCardImg extends BaseBean {
        private static final long serialVersionUID = 1L;
        private String fileId;
        private String fileUrl;
        private String filedesc;

        public String getFileId() {
            return fileId;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getFiledesc() {
            return filedesc;
        }
    }
}
