package com.torvevo.yyxy.album.bean;

import android.view.View;

/**
 * Two uses: a folder of the album (name, number of images and its newest image, shown by the
 * folder list), or a chosen picture (original path, compressed copy and its thumbnail view in the
 * chosen row).
 */
public class ImageBean {

    private String folderName;
    private int imageCounts;
    private String topImagePath;

    private String path;
    private String compress;
    private View attchView;

    public ImageBean() {
    }

    public ImageBean(String path, String compress, View attchView) {
        this.path = path;
        this.compress = compress;
        this.attchView = attchView;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getImageCounts() {
        return imageCounts;
    }

    public void setImageCounts(int imageCounts) {
        this.imageCounts = imageCounts;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }

    public String getCompress() {
        return compress;
    }

    public View getAttchView() {
        return attchView;
    }
}
