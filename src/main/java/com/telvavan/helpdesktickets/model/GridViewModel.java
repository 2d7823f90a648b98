/*
 * Holds an icon resource id in a public field and a title that is read through getTittle.
 */
package com.telvavan.helpdesktickets.model;

/**
 * One grid cell: an icon resource and a title.
 */
public class GridViewModel {
    public int imageview;
    String tittle;

    public GridViewModel(int imageview, String tittle) {
        this.imageview = imageview;
        this.tittle = tittle;
    }

    public String getTittle() {
        return tittle;
    }
}
