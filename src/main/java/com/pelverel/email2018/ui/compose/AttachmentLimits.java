package com.pelverel.email2018.ui.compose;

/**
 * The total size that the attachments of one mail may reach.
 */
public class AttachmentLimits {
  public static final long MAX_TOTAL_SIZE = 25L * 1024 * 1024;

  public static boolean isWithinLimit(long totalSize) {
    return totalSize <= MAX_TOTAL_SIZE;
  }

  public static String getLimitText() {
    return (MAX_TOTAL_SIZE / (1024 * 1024)) + " MB";
  }
}
