/*
 * Carries one video or image entry as plain strings, counts and dates included, between list
 * screens and detail screens. Being Serializable lets an ArrayList of these travel as a single
 * Intent extra, as openMultiDetail does. Every field starts null. The two constructors and the
 * setters are the only writers, and nothing here checks or parses values.
 */
package com.tordabex.black_shoes.model;

import java.io.Serializable;

public class VideoItem implements Serializable {

    private String link;
    private String bNo;
    private String channel;
    private String categories;
    private String date;
    private String vId;
    private String title;
    /**
     * openDetail and openDetailFavor pick the detail screen by whether this contains "youtube", so
     * it must be non-null before an item is opened.
     */
    private String imgUrl;
    private String detail;
    private String favorNum;
    private String playNum;
    private String categoryNo;
    private String bOrder;


    public VideoItem() {
    }

    /**
     * Arguments come in the order bNo, vId, title, detail, imgUrl, link, playNum, favorNum, which
     * differs from the field order, so swapped strings compile silently; channel, categories,
     * date, categoryNo and bOrder stay null.
     */
    public VideoItem(String bNo, String vId, String title, String detail, String imgUrl, String link, String playNum, String favorNum) {
        this.bNo = bNo;
        this.vId = vId;
        this.title = title;
        this.detail = detail;
        this.imgUrl = imgUrl;
        this.link = link;
        this.playNum = playNum;
        this.favorNum = favorNum;
    }

    public String getBNo() {
        return bNo;
    }

    public void setBNo(String bNo) {
        this.bNo = bNo;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getVId() {
        return vId;
    }

    public void setVId(String vId) {
        this.vId = vId;
    }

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

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getFavorNum() {
        return favorNum;
    }

    public void setFavorNum(String favorNum) {
        this.favorNum = favorNum;
    }

    public String getPlayNum() {
        return playNum;
    }

    public void setPlayNum(String playNum) {
        this.playNum = playNum;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCategoryNo() {
        return categoryNo;
    }

    public void setCategoryNo(String categoryNo) {
        this.categoryNo = categoryNo;
    }

    public String getBOrder() {
        return bOrder;
    }

    public void setBOrder(String bOrder) {
        this.bOrder = bOrder;
    }
}
