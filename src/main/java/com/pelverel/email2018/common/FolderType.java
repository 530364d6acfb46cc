/*
 * The four filters a mail list can be shown with.
 */
package com.pelverel.email2018.common;

/** The filter applied to a mail list. */
public enum FolderType {
    ALL,
    UN_READ,
    FLAGGED,
    WITH_ATTACHMENTS
}
