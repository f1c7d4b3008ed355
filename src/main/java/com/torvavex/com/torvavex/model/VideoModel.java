/*
 * Holds a video file's id and URL; with no getters, both are read only through reflection.
 */
package com.torvavex.com.torvavex.model;

public class VideoModel {
    private String file_id;
    private String file_url;

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }
}
