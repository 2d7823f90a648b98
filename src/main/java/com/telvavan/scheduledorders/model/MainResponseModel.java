/*
 * Gson maps the company array to Company objects, each holding only its status_count; company
 * stays null if the key is absent.
 */
package com.telvavan.scheduledorders.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the vendor status-count call: its companies, each with the orders of every status
 * bucket.
 */
public class MainResponseModel {

    @SerializedName("company")
    @Expose
    private List<Company> company = null;

    public List<Company> getCompany() {
        return company;
    }

    /**
     * A static nested class, so Gson can create it without an outer instance.
     */
    public static class Company {

        @SerializedName("status_count")
        @Expose
        private StatusCount statusCount;

        public StatusCount getStatusCount() {
            return statusCount;
        }
    }
}
