/*
 * Reads and writes server settings in Paper's default book under "KEY_CONFIG_SIGNIN" plus a
 * suffix, through one shared instance that is created on first use.
 */
package com.pelverel.email2018.model.repository;

import com.pelverel.email2018.model.entity.ServerConfig;

import io.paperdb.Paper;

/**
 * The manual server settings, kept in the Paper book under "KEY_CONFIG_SIGNIN" and the domain,
 * the key the sign-in screen writes them under too.
 */
public class ServerConfigRepository {
    private static ServerConfigRepository instance;

    public static synchronized ServerConfigRepository getInstance() {
        if (instance == null) {
            instance = new ServerConfigRepository();
        }
        return instance;
    }

    public void addServerConfig(ServerConfig config) {
        // The write key uses config.id while the read key uses the domain, so getServerConfig
        // finds a config only when its id equals that domain.
        Paper.book().write("KEY_CONFIG_SIGNIN" + config.id, config);
    }

    /** The settings stored for the domain, or null. */
    public ServerConfig getServerConfig(String domain) {
        return Paper.book().read("KEY_CONFIG_SIGNIN" + domain);
    }
}
