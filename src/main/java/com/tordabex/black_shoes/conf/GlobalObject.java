package com.tordabex.black_shoes.conf;

import android.app.Application;

import com.tordabex.black_shoes.model.Category;

import java.util.ArrayList;

/**
 * The application object: holds the session count (0 = the session's first load) and the
 * category list, which stays null until CategoryLoadTask has fetched it.
 */
public class GlobalObject extends Application {

    private int sessionCount = 0;
    private ArrayList<Category> categories;

    public int getSessionCount() {
        return sessionCount;
    }

    public void setSessionCount(int sessionCount) {
        this.sessionCount = sessionCount;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }
}
