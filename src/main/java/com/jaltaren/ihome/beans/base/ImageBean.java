/*
 * Serializable pair of image paths for one picture, full-size and thumbnail.
 */
package com.jaltaren.ihome.beans.base;

import java.io.Serializable;

/**
* 图片类
*/
public class ImageBean implements Serializable
{
    private static final long serialVersionUID = 1L;
    //原图地址
    public String url;
    //缩略图地址
    public String picturePath;
}
