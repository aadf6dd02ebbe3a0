/*
 * Holds an album's photos in one mutable list; getBitList returns that same list, so callers fill
 * or change it in place.
 */
package com.jaltaren.ihome.ui.activity.aibum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册：其中的照片
 */
public class PhotoAibum implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<PhotoItem> bitList = new ArrayList<PhotoItem>();

    public List<PhotoItem> getBitList() {
        return bitList;
    }
}
