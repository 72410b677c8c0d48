/*
 * Holds one audio entry's name, location string and an existence flag; each setter changes this
 * object and returns it, so updates can be chained.
 */
package com.teltevo.justsleep_rain.models;

public class AudioModel {
    private boolean isExist;
    private String name;
    private String url;

    private AudioModel() {}

    public AudioModel(String name, String url, boolean isExist) {
        this.name = name;
        this.url = url;
        this.isExist = isExist;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isExist() {
        return isExist;
    }

    /**
     * Mutates in place and returns the same instance, so setExist(true).setName(n) changes the
     * original object.
     */
    public AudioModel setExist(boolean exist) {
        isExist = exist;
        return this;
    }

    public AudioModel setName(String name) {
        this.name = name;
        return this;
    }

    public AudioModel setUrl(String url) {
        this.url = url;
        return this;
    }
}
