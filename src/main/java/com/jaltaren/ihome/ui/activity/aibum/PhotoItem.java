/*
 * Holds one photo: an id, a file path and a selection flag. Only the selection flag has a setter,
 * so the grid can toggle it.
 */
package com.jaltaren.ihome.ui.activity.aibum;

import java.io.Serializable;

/**
 * 相册中的一张照片
 */
public class PhotoItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int photoID;
    private String path;
    private boolean select;

    public int getPhotoID() {
        return photoID;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
