/*
 * Carries five strings through plain getters and setters with no checks or defaults: three named
 * for instamojo (api key, api secret, salt) and two private keys.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class InstamojoModel
{
    /**
     * These fields are package-private, so code in this package can read or replace them without
     * the accessors. Any value never set reads as null.
     */
    String instamojo_api_key,instamojo_api_secret,private_api_key,private_auth_key,instamojo_salt;

    public String getInstamojo_salt() {
        return instamojo_salt;
    }

    public void setInstamojo_salt(String instamojo_salt) {
        this.instamojo_salt = instamojo_salt;
    }

    public String getInstamojo_api_key() {
        return instamojo_api_key;
    }

    public void setInstamojo_api_key(String instamojo_api_key) {
        this.instamojo_api_key = instamojo_api_key;
    }

    public String getInstamojo_api_secret() {
        return instamojo_api_secret;
    }

    public void setInstamojo_api_secret(String instamojo_api_secret) {
        this.instamojo_api_secret = instamojo_api_secret;
    }

    public String getPrivate_api_key() {
        return private_api_key;
    }

    public void setPrivate_api_key(String private_api_key) {
        this.private_api_key = private_api_key;
    }

    public String getPrivate_auth_key() {
        return private_auth_key;
    }

    public void setPrivate_auth_key(String private_auth_key) {
        this.private_auth_key = private_auth_key;
    }

}
