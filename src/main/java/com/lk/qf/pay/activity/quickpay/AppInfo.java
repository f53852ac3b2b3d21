/*
 * Serializable record for one card entry, which BankAdapter reads through getCardlssuers and
 * getBankCarsNo. It also has image, title, link and type fields, and every field has a plain
 * getter and setter. Being Serializable, it can travel as an Intent or Bundle extra.
 */
package com.lk.qf.pay.activity.quickpay;

import java.io.Serializable;

public class AppInfo implements Serializable {
    /**
     * Package-private, so other code in this package can read and write these fields directly as
     * well as through the accessors.
     */
    String recordld;
    String cardlssuers;
    String userPhone;
    String bankCarsNo;

    String jhActivateStatus;
    /*
    图片
     */
    String imgUrl;

    /*
   标题
    */
    String title;

    /*
   地址
    */
    String htmlUrl;

    /*
   类别
    */
    String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getJhActivateStatus() {
        return jhActivateStatus;
    }

    public void setJhActivateStatus(String jhActivateStatus) {
        this.jhActivateStatus = jhActivateStatus;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getRecordld() {
        return recordld;
    }

    public void setRecordld(String recordld) {
        this.recordld = recordld;
    }

    public String getCardlssuers() {
        return cardlssuers;
    }

    public void setCardlssuers(String cardlssuers) {
        this.cardlssuers = cardlssuers;
    }

    public String getBankCarsNo() {
        return bankCarsNo;
    }

    public void setBankCarsNo(String bankCarsNo) {
        this.bankCarsNo = bankCarsNo;
    }

    /**
     * Lists all nine fields; any field never set prints as null.
     */
    @Override
    public String toString() {
        return "AppInfo [recordld=" + recordld + ", cardlssuers=" + cardlssuers + ", userPhone=" + userPhone
                + ", jhActivateStatus=" + jhActivateStatus + ", imgUrl=" + imgUrl + ", title=" + title + ", htmlUrl="
                + htmlUrl + ", type=" + type + ", bankCarsNo=" + bankCarsNo + "]";
    }


    /**
     * Sets only these three fields; the other six stay null until their setters are called.
     */
    public AppInfo(String recordld, String cardlssuers, String bankCarsNo) {
        super();
        this.recordld = recordld;
        this.cardlssuers = cardlssuers;
        this.bankCarsNo = bankCarsNo;
    }


    /**
     * Leaves every field null, for filling through the setters.
     */
    public AppInfo() {
    }
}
