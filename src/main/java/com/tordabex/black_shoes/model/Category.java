/*
 * Holds a category's number and name plus an ad-show value and two ad counters. Only no and
 * category have getters, so the ad values are readable only through toString.
 */
package com.tordabex.black_shoes.model;

public class Category {

    private String no;
    private String category;
    private int adShow;
    /**
     * Both counters start at 0, as does adShow by int default, until their setters run.
     */
    private int adMBindo = 0;
    private int adDBindo = 0;

    public String getNo() {
        return no;
    }

    public void setAdShow(int adShow) {
        this.adShow = adShow;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getCategory() {
        return category;
    }

    public void setAdMBindo(int adMBindo) {
        this.adMBindo = adMBindo;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAdDBindo(int adDBindo) { this.adDBindo = adDBindo; }

    @Override
    public String toString() {
        return "Category{" +
                "no='" + no + '\'' +
                ", category='" + category + '\'' +
                ", ad_show='" + adShow + '\'' +
                ", ad_m_bindo=" + adMBindo +
                ", ad_d_bindo=" + adDBindo +
                '}';
    }
}
