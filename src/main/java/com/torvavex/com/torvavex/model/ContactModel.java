/*
 * Holds a contact's name, email, phone and token, set one at a time; with no getters, the fields
 * can only be read by reflection.
 */
package com.torvavex.com.torvavex.model;

public class ContactModel {
    private String name;
    private String email;
    private String phone;
    private String token;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
