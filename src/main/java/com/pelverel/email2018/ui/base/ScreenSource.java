package com.pelverel.email2018.ui.base;

/** The screen that opened the compose screen, passed as the "TYPE_FROM" extra. */
public enum ScreenSource {
    LIST_MAIL(0),
    MAIL_DETAIL(1);

    private final int value;

    ScreenSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
