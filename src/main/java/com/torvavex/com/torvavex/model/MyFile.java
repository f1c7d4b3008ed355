/*
 * Holds a file's id, type and URL as strings; only setters exist, so the values are read only
 * through reflection.
 */
package com.torvavex.com.torvavex.model;

public class MyFile {
    private String fileid;
    private String filetype;
    private String fileurl;

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }
}
