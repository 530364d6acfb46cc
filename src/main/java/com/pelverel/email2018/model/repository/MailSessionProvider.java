/*
 * Builds JavaMail sessions, IMAP stores and SMTP transports for an account. getServerConfig picks
 * the servers, getSession turns them into session properties, and connect signs in and hands the
 * store to Cache, which keeps one connected store and its config per address. getStore reuses a
 * connected cached store and otherwise goes through getServerConfig and connect. Cache's maps are
 * static and shared by every caller, so all their reads and writes go through synchronized
 * methods. Transports are never cached: each getTransport call connects a new one.
 */
package com.pelverel.email2018.model.repository;

import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.ServerConfig;
import com.pelverel.email2018.utils.EmailUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;

/**
 * JavaMail sessions for an account: its servers, and one connected IMAP store per account kept in
 * the Cache. Google accounts use gimap's store, the others plain IMAP.
 */
public class MailSessionProvider {
    /**
     * JavaMail reads its connection and read timeouts in milliseconds, so this is 30 seconds for
     * both IMAP and SMTP.
     */
    private static final String TIMEOUT = "30000";

    /** The connected stores and their server settings, by account address. */
    public static class Cache {
        /**
         * Both maps are keyed by the account's email address, and clear always empties them
         * together.
         */
        private static final Map<String, Store> stores = new HashMap<>();
        private static final Map<String, ServerConfig> configs = new HashMap<>();

        static synchronized Store get(String address) {
            Store store = stores.get(address);
            // A store that has dropped its connection counts as absent, so callers sign in again;
            // it stays in the map until put replaces it or clear runs.
            return store != null && store.isConnected() ? store : null;
        }

        /**
         * Keeps the store; one still connected to the same IMAP server stays instead, as lists and
         * actions may be using it, and the new one is closed.
         */
        static synchronized Store put(String address, ServerConfig config, Store store) {
            // Because get ignores a disconnected store, a dropped store never wins over the new
            // one.
            Store kept = get(address);
            // The new config is always recorded, and the previous one comes back for the
            // comparison below.
            ServerConfig keptConfig = configs.put(address, config);
            // Example: two threads sign in to the same host and port at once; the first put keeps
            // store A, the second finds A connected, closes its own store B and returns A.
            if (kept != null && keptConfig != null && config.imapHost.equals(keptConfig.imapHost)
                    && config.imapPort.equals(keptConfig.imapPort)) {
                close(store);
                return kept;
            }
            // A different server, or no usable store, means the new store replaces the old one,
            // and the old one is closed so no connection is left orphaned.
            close(stores.put(address, store));
            return store;
        }

        /**
         * The config stays here even after its store disconnects, which lets getServerConfig reuse
         * the settings of the last sign-in.
         */
        static synchronized ServerConfig getConfig(String address) {
            return configs.get(address);
        }

        /** Closes every store; the next call signs in again. */
        public static synchronized void clear() {
            for (Store store : stores.values()) {
                // Every store is closed before the maps are emptied, so none stays connected once
                // it is dropped.
                close(store);
            }
            stores.clear();
            configs.clear();
        }

        /**
         * Close failures are swallowed so that put and clear always finish; a null store is
         * skipped.
         */
        private static void close(Store store) {
            try {
                if (store != null) store.close();
            } catch (MessagingException ignored) {
            }
        }
    }

    /**
     * The account's servers: the settings stored for its domain (set by hand, or pointing a
     * provider at another machine), else its provider's.
     */
    public static ServerConfig getServerConfig(Account account) {
        // Settings from this account's last connect win over stored settings and provider
        // defaults.
        ServerConfig cached = Cache.getConfig(account.getEmail());
        if (cached != null) {
            return cached;
        }
        String domain = EmailUtils.getDomain(account.getEmail());
        // Looked up by the domain part that EmailUtils takes from the address, the same key
        // ServerConfigRepository reads.
        ServerConfig stored = ServerConfigRepository.getInstance().getServerConfig(domain);
        if (stored != null) {
            return stored;
        }
        switch (account.getType()) {
            case 1:
                return new ServerConfig(domain, "imap.gmail.com", "993", "1", "smtp.gmail.com", "587", "1");
            case 2:
                return new ServerConfig(domain, "outlook.office365.com", "993", "1", "smtp.office365.com", "587", "1");
            case 3:
                return new ServerConfig(domain, "imap.yandex.com", "993", "1", "smtp.yandex.com", "465", "0");
            default:
                // Unknown providers are guessed from the domain: example.org gives
                // imap.example.org and smtp.example.org.
                return new ServerConfig(domain, "imap." + domain, "993", "1", "smtp." + domain, "587", "1");
        }
    }

    private static String storeProtocol(Account account, ServerConfig config) {
        // Type 1 uses gimap, every other type plain IMAP; ssl "1" adds "s", so type 1 with SSL
        // gives "gimaps" and any other type without SSL gives "imap". The same name prefixes the
        // properties in getSession.
        return (account.getType() == 1 ? "gimap" : "imap") + ("1".equals(config.ssl) ? "s" : "");
    }

    /**
     * SMTP goes with STARTTLS while the account asks for it, else over SSL when the servers use
     * SSL, else plain.
     */
    private static String transportProtocol(Account account, ServerConfig config) {
        // With isStartTls 1 this is "smtp" plus the STARTTLS properties set in getSession; with 0
        // and ssl "1" it is "smtps".
        return account.isStartTls == 0 && "1".equals(config.ssl) ? "smtps" : "smtp";
    }

    /**
     * Each call builds a new Session, and every property is keyed by the chosen protocol name, so
     * JavaMail applies it only to that protocol.
     */
    public static Session getSession(Account account, ServerConfig config) {
        Properties props = new Properties();
        String imap = storeProtocol(account, config);
        props.put("mail." + imap + ".host", config.imapHost);
        props.put("mail." + imap + ".port", config.imapPort);
        props.put("mail." + imap + ".starttls.enable", "true");
        // Reading a mail for its snippet leaves it unread.
        props.put("mail." + imap + ".peek", "true");
        props.put("mail." + imap + ".connectiontimeout", TIMEOUT);
        props.put("mail." + imap + ".timeout", TIMEOUT);
        String smtp = transportProtocol(account, config);
        // This default is the protocol that session.getTransport() in getTransport opens.
        props.put("mail.transport.protocol", smtp);
        props.put("mail." + smtp + ".host", config.smtpHost);
        props.put("mail." + smtp + ".port", config.smtpPort);
        props.put("mail." + smtp + ".auth", "true");
        props.put("mail." + smtp + ".connectiontimeout", TIMEOUT);
        props.put("mail." + smtp + ".timeout", TIMEOUT);
        if (account.isStartTls == 1) {
            // The literal "mail.smtp" prefix matches, because transportProtocol returns "smtp"
            // whenever isStartTls is 1.
            props.put("mail.smtp.starttls.enable", "true");
            props.put("mail.smtp.starttls.required", "true");
        }
        return Session.getInstance(props);
    }

    /** The account's connected store, signing in when there is none. */
    public static Store getStore(Account account) throws MessagingException {
        Store store = Cache.get(account.getEmail());
        return store != null ? store : connect(account, getServerConfig(account));
    }

    /** Signs in to IMAP and keeps the store; a wrong password throws AuthenticationFailedException. */
    public static Store connect(Account account, ServerConfig config) throws MessagingException {
        Session session = getSession(account, config);
        Store store = session.getStore(storeProtocol(account, config));
        // The port string is parsed here, so a non-numeric port throws NumberFormatException
        // before any sign-in.
        store.connect(config.imapHost, Integer.parseInt(config.imapPort), account.getEmail(), account.password);
        // Callers must use the returned store: Cache.put may close this one and return a store
        // that is already connected to the same server.
        return Cache.put(account.getEmail(), config, store);
    }

    /** A connected SMTP transport; the caller closes it. */
    public static Transport getTransport(Account account, Session session) throws MessagingException {
        // The session names the SMTP host and port.
        Transport transport = session.getTransport();
        // Host and port come from the session properties, so the session must come from getSession
        // with the same account.
        transport.connect(account.getEmail(), account.password);
        return transport;
    }
}
