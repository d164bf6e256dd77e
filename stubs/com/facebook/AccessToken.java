// Stand-in for the Facebook SDK's AccessToken: the token string the login result carries.
package com.facebook;

public class AccessToken {
    public final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
