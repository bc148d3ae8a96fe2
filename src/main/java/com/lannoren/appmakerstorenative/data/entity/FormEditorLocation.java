/*
 * A place a form offers for choice, whose text is its title through toString.
 */
package com.lannoren.appmakerstorenative.data.entity;

/**
 * A place a form's location field offers, or the device location.
 */
public class FormEditorLocation {
    public int id;
    public String title;
    public String address;
    public String latitude;
    public String longitude;

    public FormEditorLocation(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public FormEditorLocation(String title, String address, String latitude, String longitude) {
        // A place built from an address and coordinates gets id -1, which keeps it apart from
        // listed places that carry their own id.
        this.id = -1;
        this.title = title;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return title;
    }
}
