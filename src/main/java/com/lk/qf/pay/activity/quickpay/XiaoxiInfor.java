/*
 * Plain data holder for one feedback entry: the question text, a status string where "0" means
 * unresolved and "1" resolved, the time and the reply. All four values are kept as the raw strings
 * from the response, and the activity fills them through the setters after the no-argument
 * constructor.
 */
package com.lk.qf.pay.activity.quickpay;

import java.io.Serializable;

public class XiaoxiInfor implements Serializable{
    
    //反馈消息
	String feedbackMessage;
    //反馈信息解决状态.0-未解决,1-已解决
	String messageStatus;
	//反馈时间
	String  feedbackTime;
    //答复消息
	String  answerMessage;
	public String getFeedbackMessage() {
		return feedbackMessage;
	}
	public void setFeedbackMessage(String feedbackMessage) {
		this.feedbackMessage = feedbackMessage;
	}
	public String getMessageStatus() {
		return messageStatus;
	}
	public void setMessageStatus(String messageStatus) {
		this.messageStatus = messageStatus;
	}
	public String getFeedbackTime() {
		return feedbackTime;
	}
	public void setFeedbackTime(String feedbackTime) {
		this.feedbackTime = feedbackTime;
	}
	public String getAnswerMessage() {
		return answerMessage;
	}
	public void setAnswerMessage(String answerMessage) {
		this.answerMessage = answerMessage;
	}
	@Override
	public String toString() {
		return "XiaoxiInfor [feedbackMessage=" + feedbackMessage + ", messageStatus=" + messageStatus
				+ ", feedbackTime=" + feedbackTime + ", answerMessage=" + answerMessage + "]";
	}
	public XiaoxiInfor(String feedbackMessage, String messageStatus, String feedbackTime, String answerMessage) {
		super();
		this.feedbackMessage = feedbackMessage;
		this.messageStatus = messageStatus;
		this.feedbackTime = feedbackTime;
		this.answerMessage = answerMessage;
	}
	/**
	 * Used by the parser; answerMessage stays null unless the setter is called.
	 */
	public XiaoxiInfor() {
	}
	
}
