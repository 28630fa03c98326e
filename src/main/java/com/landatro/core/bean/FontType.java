package com.landatro.core.bean;

/**
 * 功能描述: 图片类型<br>
 *
 */
public enum  FontType {

    /**
     * This tells a character image from a blank space image.
     */
    FontImage, // 表示为文字图片类型

    SpaceImage  //表示为空格图片类型
}
