/*
 * Holds mutable static fields for the whole process: a JSON string, a JSON array starting null,
 * three string lists and a checklist-id string starting empty.
 */
package com.telvavan.utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class constantvalues {

    public static String sFilejSON;
    public static JSONArray ja_questions=null;

    public static ArrayList<String> sQues = new ArrayList<>();
    public static ArrayList<String> sId = new ArrayList<>();
    public static ArrayList<String> sAns = new ArrayList<>();

    public static String sChecklistIds = "";
}
