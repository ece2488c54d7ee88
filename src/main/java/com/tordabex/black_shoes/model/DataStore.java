/*
 * Keeps one shared instance, created when the class loads and returned by getInstance, that holds
 * a history list and two string maps. The getters hand out the maps themselves, so every caller
 * reads and changes the same entries.
 */
package com.tordabex.black_shoes.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataStore {

    protected List<String> history;

    private Map<String,String> labels = new HashMap<String, String>();
    private Map<String,String> links = new HashMap<String, String>();


    /**
     *
     * Singleton implementation
     */
    private final static DataStore instance = new DataStore();
    public DataStore(){
        history = new ArrayList<String>();
    }
    public static DataStore getInstance(){ return instance; }


    public Map<String, String> getLabels() {
        return labels;
    }
    public Map<String, String> getLinks() {
        return links;
    }

}
