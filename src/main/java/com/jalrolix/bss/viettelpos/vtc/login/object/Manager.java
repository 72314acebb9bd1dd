package com.jalrolix.bss.viettelpos.vtc.login.object;

import java.io.Serializable;

/**
 * A menu tile: icon, title, key of its screen and, for favourites, the favourite key.
 */
public class Manager implements Serializable {

    private int resIcon;
    private String nameManager;
    private int type;
    private String keyMenuName;
    private boolean favorite;
    private String strFavorite;
    private String description;

    public Manager() {
    }

    public Manager(int resIcon, String nameManager, int type, String keyMenuName) {
        this.resIcon = resIcon;
        this.nameManager = nameManager;
        this.type = type;
        this.keyMenuName = keyMenuName;
    }

    public Manager(int resIcon, String nameManager, int type, String keyMenuName, boolean favorite, String strFavorite) {
        this.resIcon = resIcon;
        this.nameManager = nameManager;
        this.type = type;
        this.keyMenuName = keyMenuName;
        this.favorite = favorite;
        this.strFavorite = strFavorite;
    }

    public int getResIcon() {
        return resIcon;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }

    public String getNameManager() {
        return nameManager;
    }

    public void setNameManager(String nameManager) {
        this.nameManager = nameManager;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKeyMenuName() {
        return keyMenuName;
    }

    public void setKeyMenuName(String keyMenuName) {
        this.keyMenuName = keyMenuName;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getStrFavorite() {
        return strFavorite;
    }

    public void setStrFavorite(String strFavorite) {
        this.strFavorite = strFavorite;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
