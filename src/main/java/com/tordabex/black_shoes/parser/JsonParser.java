/*
 * Maps JSON array replies to VideoItem and Category lists using org.json's opt getters, so absent
 * fields never throw. Video parsing reports failure, or an empty reply, with null, while category
 * parsing always returns a list that may be empty or partial.
 */
package com.tordabex.black_shoes.parser;

import android.content.Context;

import com.tordabex.black_shoes.model.Category;
import com.tordabex.black_shoes.model.VideoItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns the content server's JSON arrays into model objects. Missing fields become "".
 */
public class JsonParser {

    /**
     * The context is not used.
     */
    public JsonParser(Context context) {
    }

    /** Returns null for an empty array or a reply that is not an array, which ends paging. */
    public ArrayList<VideoItem> parseVideos(String json) {
        try {
            JSONArray array = new JSONArray(json);
            // An empty array yields null rather than an empty list, the same result as a parse
            // failure.
            if (array.length() == 0) return null;
            ArrayList<VideoItem> items = new ArrayList<VideoItem>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // optString also turns non-string values into text, so a numeric play_num of 12
                // becomes "12".
                VideoItem item = new VideoItem(o.optString("b_no"), o.optString("v_id"),
                        o.optString("title"), o.optString("detail"), o.optString("img_url"),
                        o.optString("link"), o.optString("play_num"), o.optString("favor_num"));
                item.setDate(o.optString("date"));
                item.setCategoryNo(o.optString("cate_no"));
                item.setBOrder(o.optString("b_order"));
                item.setCategories(o.optString("category"));
                items.add(item);
            }
            return items;
        } catch (JSONException e) {
            // Thrown for a reply that is not an array or an element that is not an object; either
            // case drops the items already parsed.
            return null;
        }
    }

    public ArrayList<Category> parseCategories(String json) {
        ArrayList<Category> categories = new ArrayList<Category>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Category category = new Category();
                category.setNo(o.optString("no"));
                category.setCategory(o.optString("category"));
                // optInt gives 0 for a missing or non-numeric field.
                category.setAdShow(o.optInt("ad_show"));
                category.setAdMBindo(o.optInt("ad_m_bindo"));
                category.setAdDBindo(o.optInt("ad_d_bindo"));
                categories.add(category);
            }
        } catch (JSONException e) {
        }
        return categories;
    }
}
