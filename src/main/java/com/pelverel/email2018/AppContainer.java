/*
 * Lazily makes one AppContainer and one AttachmentStorage under locks, so racing first calls still
 * share a single object. The storage is built from BaseApplication's context, so ask for it only
 * after Application.onCreate has run.
 */
package com.pelverel.email2018;

import com.pelverel.email2018.data.AttachmentStorage;

/**
 * Holds the app-wide objects that screens share.
 */
public class AppContainer {
    private static AppContainer instance;

    private AttachmentStorage attachmentStorage;

    public static synchronized AppContainer getInstance() {
        if (instance == null) {
            instance = new AppContainer();
        }
        return instance;
    }

    public synchronized AttachmentStorage getAttachmentStorage() {
        if (attachmentStorage == null) {
            attachmentStorage = new AttachmentStorage(BaseApplication.getAppContext());
        }
        return attachmentStorage;
    }
}
