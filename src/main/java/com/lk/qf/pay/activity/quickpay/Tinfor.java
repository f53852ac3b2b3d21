/*
 * Holds one transaction-query record as fourteen String fields: payTime, orderNo, payOrdType,
 * payStatus, transAmt, qRCodeNo, agentName, userName, phone, inTime, inCustID, inType, shouyiAmt
 * and inCasStatus. It offers a full constructor, an eight-field constructor and a no-arg
 * constructor, plus a getter and setter for each field. Being Serializable, it can be put into an
 * Intent or Bundle as an extra.
 */
package com.lk.qf.pay.activity.quickpay;

import java.io.Serializable;

/**
 * 类描述: 交易查询
 */
public class Tinfor implements Serializable {

    /**
     * All values, amounts included, are kept as text exactly as given; nothing is parsed or
     * checked.
     */
    String payTime, orderNo, payOrdType, payStatus, transAmt, qRCodeNo, agentName, userName, phone, inTime,
            inCustID, inType, shouyiAmt, inCasStatus;

    public String getPhone() {
        return phone;
    }

    /**
     * Every parameter is a String, so arguments passed in the wrong order still compile and
     * silently land in the wrong fields.
     */
    public Tinfor(String payTime, String orderNo, String payOrdType, String payStatus,
                  String transAmt, String qRCodeNo, String agentName, String userName, String phone, String inTime, String inCustID, String inType, String shouyiAmt, String inCasStatus) {
        super();
        this.payTime = payTime;
        this.orderNo = orderNo;
        this.payOrdType = payOrdType;
        this.payStatus = payStatus;
        this.transAmt = transAmt;
        this.qRCodeNo = qRCodeNo;
        this.agentName = agentName;
        this.userName = userName;
        this.phone = phone;
        this.inTime = inTime;
        this.inCustID = inCustID;
        this.inType = inType;
        this.shouyiAmt = shouyiAmt;
        this.inCasStatus = inCasStatus;

    }


    public void setPhone(String phone) {
        this.phone = phone;
    }


    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getInCustID() {
        return inCustID;
    }

    public void setInCustID(String inCustID) {
        this.inCustID = inCustID;
    }

    public String getInType() {
        return inType;
    }

    public void setInType(String inType) {
        this.inType = inType;
    }

    public String getShouyiAmt() {
        return shouyiAmt;
    }

    public void setShouyiAmt(String shouyiAmt) {
        this.shouyiAmt = shouyiAmt;
    }

    public String getInCasStatus() {
        return inCasStatus;
    }

    public void setInCasStatus(String inCasStatus) {
        this.inCasStatus = inCasStatus;
    }

    /**
     * Prints all fourteen fields; a field that was never set appears as "null".
     */
    @Override
    public String toString() {
        return "Tinfor [payTime=" + payTime + ", orderNo=" + orderNo + ", payOrdType=" + payOrdType + ", payStatus="
                + payStatus + ", transAmt=" + transAmt + ", qRCodeNo=" + qRCodeNo + ", agentName=" + agentName
                + ", userName=" + userName + ", phone=" + phone + ", inTime=" + inTime + ", inCustID=" + inCustID
                + ", inType=" + inType + ", shouyiAmt=" + shouyiAmt + ", inCasStatus=" + inCasStatus + "]";
    }

    /**
     * Fills only the first eight fields; phone, inTime, inCustID, inType, shouyiAmt and
     * inCasStatus stay null until their setters are called.
     */
    public Tinfor(String payTime, String orderNo, String payOrdType,
                  String payStatus, String transAmt, String qRCodeNo, String agentName, String userName) {
        super();
        this.payTime = payTime;
        this.orderNo = orderNo;
        this.payOrdType = payOrdType;
        this.payStatus = payStatus;
        this.transAmt = transAmt;
        this.qRCodeNo = qRCodeNo;
        this.agentName = agentName;
        this.userName = userName;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayOrdType() {
        return payOrdType;
    }

    public void setPayOrdType(String payOrdType) {
        this.payOrdType = payOrdType;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getTransAmt() {
        return transAmt;
    }

    public void setTransAmt(String transAmt) {
        this.transAmt = transAmt;
    }

    /**
     * The accessor names copy the field name qRCodeNo letter for letter, which is why the q is
     * lower case.
     */
    public String getqRCodeNo() {
        return qRCodeNo;
    }

    public void setqRCodeNo(String qRCodeNo) {
        this.qRCodeNo = qRCodeNo;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Leaves every field null; the setters must fill them.
     */
    public Tinfor() {
    }
}
