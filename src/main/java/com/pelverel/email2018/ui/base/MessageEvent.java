package com.pelverel.email2018.ui.base;

/**
 * Posted on EventBus when a background step ends, e.g. type ViewAnimUtils.SEND_MAIL_TYPE with
 * whether the mail went out.
 */
public class MessageEvent {
    public final int type;
    public final boolean success;

    public MessageEvent(int type, boolean success) {
        this.type = type;
        this.success = success;
    }
}
