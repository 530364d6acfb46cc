/*
 * Holds the hand-entered server settings for one mail domain as plain text fields. Callers fill it
 * through the full constructor, or through the empty one and then field by field, and read the
 * "1"/"0" switches back as strings.
 */
package com.pelverel.email2018.model.entity;

/**
 * Manual IMAP/SMTP settings for a mail domain, stored under the domain (id). Ports are text and
 * the switches are "1" (on) or "0" (off), as the sign-in dialog keeps them.
 */
public class ServerConfig {
    public String id;
    public String imapHost;
    public String imapPort;
    public String ssl;
    public String smtpHost;
    public String smtpPort;
    public String startTls;

    /**
     * All fields stay null until they are set.
     */
    public ServerConfig() {
    }

    public ServerConfig(String id, String imapHost, String imapPort, String ssl, String smtpHost,
                        String smtpPort, String startTls) {
        this.id = id;
        this.imapHost = imapHost;
        this.imapPort = imapPort;
        this.ssl = ssl;
        this.smtpHost = smtpHost;
        this.smtpPort = smtpPort;
        this.startTls = startTls;
    }
}
