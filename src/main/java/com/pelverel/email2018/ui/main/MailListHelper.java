/*
 * update passes the listed mails to the store so that their senders are kept. uploadAttachments
 * downloads every attachment of one mail into the app directory at the same time. It reports once,
 * after every download has ended, unless cancelUpload or a newer upload call came in between.
 */
package com.pelverel.email2018.ui.main;

import com.pelverel.email2018.data.local.ContactLocalSource;
import com.pelverel.email2018.model.entity.Attachment;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.network.callback.ResultCallback;
import com.pelverel.email2018.model.repository.MailRepository;
import com.pelverel.email2018.ui.detail.attachment.callback.TaskCallback;
import com.pelverel.email2018.utils.FileUtils;

import java.io.File;
import java.util.List;

/**
 * Work that follows what the mail list shows.
 */
public class MailListHelper {
    /**
     * Keeps the senders of the listed mails as contacts, for the address suggestions.
     */
    public static void update(List<Email> emails, String accountEmail) {
        if (emails != null && !emails.isEmpty()) {
            ContactLocalSource.getInstance().saveContacts(emails);
        }
    }

    private static int uploadRun;

    /**
     * Brings the attachments of the mail (its server id and folder) onto the device, so that a
     * draft made from it carries them; each gets its path. cancelUpload drops the result.
     */
    public static void uploadAttachments(String emailId, String folderName, final List<Attachment> files,
                                         final TaskCallback<List<Attachment>> callback) {
        // Each call gets its own run number, and done compares it with uploadRun, so only the
        // newest uncancelled call reports.
        final int run = ++uploadRun;
        callback.onStart();
        // Only the id, used as both id and server id, and the folder are set on the mail handed to
        // each download.
        Email email = new Email(emailId);
        email.emailServerId = emailId;
        email.folderName = folderName;
        // A one-element array lets the anonymous callbacks count down a shared value.
        final int[] left = {files.size()};
        // With no attachments, onStart has already run and the empty list is returned at once.
        if (files.isEmpty()) {
            callback.onResult(files);
            return;
        }
        for (Attachment attachment : files) {
            MailRepository.getInstance().downloadAttachment(email, attachment, new File(FileUtils.getAppDirectory()),
                    new ResultCallback<File>() {
                        @Override
                        public void onSuccess(File result) {
                            done();
                        }

                        @Override
                        public void onFailure(String message) {
                            done();
                        }

                        private void done() {
                            // Failures count as finished too, so one failed download cannot hold
                            // back the result. Example: with three files where one fails, the
                            // result comes after the third answer.
                            if (--left[0] == 0 && run == uploadRun) {
                                callback.onResult(files);
                            }
                        }
                    });
        }
    }

    public static void cancelUpload() {
        uploadRun++;
    }
}
