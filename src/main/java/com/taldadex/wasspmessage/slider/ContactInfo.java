/*
 * Holds one slider contact's name, mobile, banner, email and website strings, filled from the JSON
 * response; name has a setter but no getter.
 */
package com.taldadex.wasspmessage.slider;

public class ContactInfo {

    /**
     * Package-private, so other classes in this package can read them directly.
     */
    String name, mobile, banner, email, web;

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBanner() {
        return banner;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setBanner(String banner) {
        this.banner = banner;
    }
}
