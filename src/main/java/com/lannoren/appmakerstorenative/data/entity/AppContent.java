package com.lannoren.appmakerstorenative.data.entity;

import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * The app's content as the server sends it: the app_content row, the free banners and the
 * gadgets, each with its table columns plus "items", "settings" and "conditional_logic".
 */
public class AppContent {
    private JsonObject app;
    private ArrayList<Banner> banners;
    private ArrayList<JsonObject> gadgets;

    public JsonObject getApp() {
        return app;
    }

    public ArrayList<Banner> getBanners() {
        return banners;
    }

    public ArrayList<JsonObject> getGadgets() {
        return gadgets;
    }
}
