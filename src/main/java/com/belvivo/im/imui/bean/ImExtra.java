/*
 * Holds optional attributes attached to a chat message, such as order, user, media size,
 * system-button and quick-answer data, as a Java-serializable bean with plain accessors. The quick
 * answers exist twice: answers is a raw string that gets serialized, while answersList is
 * transient. After Java deserialization, answersList is therefore null until setAnswersList is
 * called, and nothing here parses one form into the other. getLink and setLink read and write the
 * same field as recommendAboardRouteUrl, and ExtraAnswersBean can be built as a copy of a
 * QuickReply.AnswersBean.
 */
package com.belvivo.im.imui.bean;

import com.belvivo.im.imui.bean.response.QuickReply;

import java.io.Serializable;
import java.util.List;

/**
 * IM消息中ext 字段实体类
 */
public class ImExtra implements Serializable {
  //订单id
  private String orderId;
  private String bizLine;//业务线
  private String name;
  private String url;
  private int orderStatus;
  /**
   * Although deprecated, this is still an ordinary field, so it is serialized and printed by
   * toString like the others.
   */
  @Deprecated
  private boolean isCallForOther;
  private int userType;
  //语音消息长度
  private int voiceLength;
  private int imageWidth;
  private int imageHeight;
  private String recommendAboardRouteUrl;//推荐摇上路线url
  private int userSubtype;
  /**
   * These three fields start with a capital letter. Their setters assign without this because the
   * parameter names differ in case.
   */
  private String SysClickUrl;
  private String SysBtnText;
  private String SysPic;
  private String answers;
  /**
   * transient fields are skipped by Java serialization and come back as null.
   */
  private transient List<ExtraAnswersBean> answersList;

  public ImExtra() {
  }

  public String getAnswers() {
    return answers;
  }

  public List<ExtraAnswersBean> getAnswersList() {
    return answersList;
  }

  public String getBizLine() {
    return bizLine;
  }

  public int getImageHeight() {
    return imageHeight;
  }

  public int getImageWidth() {
    return imageWidth;
  }

  /**
   * Returns the same field as getRecommendAboardRouteUrl.
   */
  public String getLink() {
    return recommendAboardRouteUrl;
  }

  public String getName() {
    return name;
  }

  public String getOrderId() {
    return orderId;
  }

  public int getOrderStatus() {
    return orderStatus;
  }

  public String getRecommendAboardRouteUrl() {
    return recommendAboardRouteUrl;
  }

  public String getSysBtnText() {
    return SysBtnText;
  }

  public String getSysClickUrl() {
    return SysClickUrl;
  }

  public String getSysPic() {
    return SysPic;
  }

  public String getUrl() {
    return url;
  }

  public int getUserSubtype() {
    return userSubtype;
  }

  public int getUserType() {
    return userType;
  }

  public int getVoiceLength() {
    return voiceLength;
  }

  /**
   * 是否是代叫
   */
  @Deprecated
  public boolean isCallForOther() {
    return isCallForOther;
  }

  public void setAnswers(String answers) {
    this.answers = answers;
  }

  public void setAnswersList(List<ExtraAnswersBean> answersList) {
    this.answersList = answersList;
  }

  public void setBizLine(String bizLine) {
    this.bizLine = bizLine;
  }

  @Deprecated
  public void setCallForOther(boolean callForOther) {
    isCallForOther = callForOther;
  }

  public void setImageHeight(int imageHeight) {
    this.imageHeight = imageHeight;
  }

  public void setImageWidth(int imageWidth) {
    this.imageWidth = imageWidth;
  }

  /**
   * Writes the same field as setRecommendAboardRouteUrl, so whichever is called last wins.
   */
  public void setLink(String link) {
    this.recommendAboardRouteUrl = link;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public void setOrderStatus(int orderStatus) {
    this.orderStatus = orderStatus;
  }

  public void setRecommendAboardRouteUrl(String recommendAboardRouteUrl) {
    this.recommendAboardRouteUrl = recommendAboardRouteUrl;
  }

  public void setSysBtnText(String sysBtnText) {
    SysBtnText = sysBtnText;
  }

  public void setSysClickUrl(String sysClickUrl) {
    SysClickUrl = sysClickUrl;
  }

  public void setSysPic(String sysPic) {
    SysPic = sysPic;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setUserSubtype(int userSubtype) {
    this.userSubtype = userSubtype;
  }

  public void setUserType(int userType) {
    this.userType = userType;
  }

  public void setVoiceLength(int voiceLength) {
    this.voiceLength = voiceLength;
  }

  @Override
  public String toString() {
    // Includes the transient answersList, whose elements print through ExtraAnswersBean.toString.
    // String concatenation prints unset strings and a null list as null.
    return "ImExtra{" +
        "orderId='" + orderId + '\'' +
        ", bizLine='" + bizLine + '\'' +
        ", name='" + name + '\'' +
        ", url='" + url + '\'' +
        ", orderStatus=" + orderStatus +
        ", isCallForOther=" + isCallForOther +
        ", userType=" + userType +
        ", voiceLength=" + voiceLength +
        ", imageWidth=" + imageWidth +
        ", imageHeight=" + imageHeight +
        ", recommendAboardRouteUrl='" + recommendAboardRouteUrl + '\'' +
        ", userSubtype=" + userSubtype +
        ", SysClickUrl='" + SysClickUrl + '\'' +
        ", SysBtnText='" + SysBtnText + '\'' +
        ", SysPic='" + SysPic + '\'' +
        ", answers='" + answers + '\'' +
        ", answersList=" + answersList +
        '}';
  }

  /**
   * One quick-answer option, described by label, code, order, content and two language keys.
   */
  public static class ExtraAnswersBean implements Serializable {
    private String optionLabel;
    private String contentLanguageKey;
    private String optionCode;
    private String optionLanguageKey;
    private int optionOrder;
    private String content;

    public ExtraAnswersBean() {
    }

    public String getContent() {
      return content;
    }

    public String getContentLanguageKey() {
      return contentLanguageKey;
    }

    public String getOptionCode() {
      return optionCode;
    }

    public String getOptionLabel() {
      return optionLabel;
    }

    public String getOptionLanguageKey() {
      return optionLanguageKey;
    }

    public int getOptionOrder() {
      return optionOrder;
    }

    public void setContent(String content) {
      this.content = content;
    }

    public void setContentLanguageKey(String contentLanguageKey) {
      this.contentLanguageKey = contentLanguageKey;
    }

    public void setOptionCode(String optionCode) {
      this.optionCode = optionCode;
    }

    public void setOptionLabel(String optionLabel) {
      this.optionLabel = optionLabel;
    }

    public void setOptionLanguageKey(String optionLanguageKey) {
      this.optionLanguageKey = optionLanguageKey;
    }

    public void setOptionOrder(int optionOrder) {
      this.optionOrder = optionOrder;
    }

    @Override
    public String toString() {
      // Labelled AnswersBean rather than ExtraAnswersBean, so log output shows that shorter name.
      return "AnswersBean{" +
          "optionLabel='" + optionLabel + '\'' +
          ", contentLanguageKey='" + contentLanguageKey + '\'' +
          ", optionCode='" + optionCode + '\'' +
          ", optionLanguageKey='" + optionLanguageKey + '\'' +
          ", optionOrder=" + optionOrder +
          ", content='" + content + '\'' +
          '}';
    }

    /**
     * Copies each of the six fields from a QuickReply.AnswersBean through its getters, so the
     * argument must be non-null or a NullPointerException is thrown. optionOrder is copied as an
     * int.
     */
    public ExtraAnswersBean(QuickReply.AnswersBean answersBean) {
      this.optionLabel = answersBean.getOptionLabel();
      this.contentLanguageKey = answersBean.getContentLanguageKey();
      this.optionCode = answersBean.getOptionCode();
      this.optionLanguageKey = answersBean.getOptionLanguageKey();
      this.optionOrder = answersBean.getOptionOrder();
      this.content = answersBean.getContent();
    }
  }
}
