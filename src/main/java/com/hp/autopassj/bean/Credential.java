/*
 * Holds the user name and password that a license server request authenticates with. The password
 * is converted to Base64 as soon as it is set, so only the encoded form is ever kept or returned.
 */
package com.hp.autopassj.bean;

import com.hp.autopassj.common.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 
 * User name and password with which the client authenticates to a license server.
 *
 */
public class Credential {

    private String m_userName;
    /**
     * Base64 of the password's UTF-8 bytes, as setPassword stores it. The Basic authorization
     * builders in ClientRequestResponseHandler decode getPassword() back to those bytes.
     */
    private String m_password;

    /**
     * Creates a credential with no user name and no password.
     */
    public Credential() {

    }

    /**
     * Gets the user name.
     * 
     * @return the user name, null when never set
     */
    public String getUserName() {
        return m_userName;
    }

    /**
     * Sets the user name.
     * 
     * @param argUserName the user name
     */
    public void setUserName(String argUserName) {
        this.m_userName = argUserName;
    }

    /**
     * Gets the password in its stored form: Base64 of the password's UTF-8 bytes, not the plain
     * text.
     * 
     * @return the Base64 encoded password, null when never set
     */
    public String getPassword() {
        return m_password;
    }

    /**
     * Sets the password. The plain text is not kept: it is stored Base64 encoded (of its UTF-8
     * bytes). Null clears it.
     * 
     * @param argPassword the plain text password
     */
    public void setPassword(String argPassword) {
        if (argPassword == null) {
            // The null check is needed because getBytes on null would throw; null stays null
            // instead of being encoded.
            this.m_password = null;
        } else {
            // For example, the password abc is stored as YWJj, the Base64 of its three UTF-8
            // bytes; a non-ASCII character adds several bytes.
            this.m_password = Base64.byteArrayToBase64(argPassword.getBytes(StandardCharsets.UTF_8));
        }
    }

}
