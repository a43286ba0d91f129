/*
 * Holds payment and membership values as fields of the Application object, which lasts as long as
 * the process. Screens reach it through their context and write values through the setters.
 */
package com.example.administrator.polarisrehab;

import android.app.Application;

/**
 * The application. Vip_Activity leaves the state of a WeChat payment here, so that it outlives
 * the screen while the payment is under way.
 */
public class Save_Homework extends Application {
    /**
     * These stay null until their setter is called, and all of them are lost when the process
     * ends.
     */
    private String Vip_Score, scorecard, PR_date, PR_type, Vip_name, Vip_type, pay_resp;
    /**
     * A primitive, so it reads 0 until it is set.
     */
    private int Vip_Date;
    /**
     * Boxed, so null is a distinct "not set" value.
     */
    private Integer Int_type, Int_type1;

    public void setVip_Score(String Vip_Score) {
        this.Vip_Score = Vip_Score;
    }

    public void setscorecard(String scorecard) {
        this.scorecard = scorecard;
    }

    public void setPR_date(String PR_date) {
        this.PR_date = PR_date;
    }

    public void setPR_type(String PR_type) {
        this.PR_type = PR_type;
    }

    public void setVip_Date(int Vip_Date) {
        this.Vip_Date = Vip_Date;
    }

    public void setVip_name(String Vip_name) {
        this.Vip_name = Vip_name;
    }

    public void setVip_type(String Vip_type) {
        this.Vip_type = Vip_type;
    }

    public void setpay_resp(String pay_resp) {
        this.pay_resp = pay_resp;
    }

    public void setInt_type(Integer Int_type) {
        this.Int_type = Int_type;
    }

    public void setInt_type1(Integer Int_type1) {
        this.Int_type1 = Int_type1;
    }
}
