/*
 * Mutable list item filled through setters, with no checks on any value.
 */
package com.norvilio.aicontrol.entity;

/**
 * A scene mode item shown in the mode lists: its name, the asset image that shows it and its mode
 * value (scene values start at 200).
 */
public class SpecModeEntity {
    /**
     * A path to an asset, not a resource id.
     */
    private String imagePath;
    private String name;
    private int value;

    public String getImagePath() {
        return this.imagePath;
    }

    public String getName() {
        return this.name;
    }

    public int getValue() {
        return this.value;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
