/*
 * Holds a single token string, written through its only setter.
 */
package com.torvavex.com.torvavex.model;

public class Token {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
