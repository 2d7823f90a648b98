/*
 * Two static lists that any code in the process can read and change; nothing here clears them.
 */
package com.telvavan.shifthandover.adapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ConstantManager {
    public static ArrayList<HashMap<String, String>> parentItems = new ArrayList<>();
    public static ArrayList<ArrayList<HashMap<String, String>>> childItems = new ArrayList<>();
}
