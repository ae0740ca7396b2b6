/*
 * Gson-mapped result of a device check: a status, a grade, a price, an expiry flag and a list of
 * per-question details, each pairing an option text with a question type. Values are only read
 * through getters. Missing JSON keys leave the strings and the list null, the price 0 and expired
 * false.
 */
package com.zenvotra.tradeinsdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckResult {

    @SerializedName("status")
    private String status;

    @SerializedName("grade")
    private String grade;

    @SerializedName("price")
    private long price;

    @SerializedName("is_expired")
    private boolean expired;

    @SerializedName("result_details")
    private List<ResultDetail> resultDetails;

    public String getGrade() {
        return grade;
    }

    public long getPrice() {
        return price;
    }

    public boolean isExpired() {
        return expired;
    }

    public List<ResultDetail> getResultDetails() {
        return resultDetails;
    }

    public String getStatus() {
        return status;
    }

    public static class ResultDetail {
        @SerializedName("option_text")
        private String optionText;

        @SerializedName("question_type")
        private String questionType;

        public String getOptionText() {
            return optionText;
        }

        public String getQuestionType() {
            return questionType;
        }
    }
}
