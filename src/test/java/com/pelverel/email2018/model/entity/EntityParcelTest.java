/*
 * Checks that entities screens pass to each other come through a real Parcel intact. throughParcel
 * flattens a whole Intent to bytes and rebuilds a new one, so every extra is written and read back
 * rather than handed over by reference. Email travels as a Parcelable, while the MediaItem list
 * and MailRecipient travel as Serializable extras.
 */
package com.pelverel.email2018.model.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** What screens hand each other in Intents and Bundles, through a real Parcel. */
@RunWith(RobolectricTestRunner.class)
public class EntityParcelTest {

    private static Intent throughParcel(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds so reading starts at the first byte written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The Parcel came from obtain, so it goes back to the pool once the copy has been read.
        parcel.recycle();
        // Extras unparcel lazily; without the test's class loader, Email and MailRecipient could
        // not be found when an extra is read.
        copy.setExtrasClassLoader(EntityParcelTest.class.getClassLoader());
        return copy;
    }

    @Test
    public void emailReachesReplyScreenWithRecipientsAndAttachments() {
        Email email = new Email("42");
        email.folderName = "INBOX";
        email.subject = "Hello";
        email.body = "<p>Body</p>";
        email.fromAddress = "ann@example.org";
        email.dateLong = 1500000000000L;
        email.isUnRead = true;
        email.toAddress.add(new MailRecipient("bob@example.org", "Bob"));
        email.ccAddress.add(new MailRecipient("cat@example.org"));
        Attachment attachment = new Attachment();
        attachment.name = "a.txt";
        attachment.path = "/tmp/a.txt";
        attachment.size = 12;
        email.attachFiles.add(attachment);

        Intent intent = new Intent();
        intent.putExtra("PASS_EMAIL_ID_IN_REALM", email);
        Email read = throughParcel(intent).getParcelableExtra("PASS_EMAIL_ID_IN_REALM");

        // A distinct object shows the Email was rebuilt from the bytes, so every assertion below
        // tests its Parcelable code.
        assertNotSame(email, read);
        assertEquals("42", read.emailId);
        assertEquals("INBOX", read.folderName);
        assertEquals("Hello", read.subject);
        assertEquals("<p>Body</p>", read.body);
        assertEquals(1500000000000L, read.dateLong);
        assertTrue(read.isUnRead);
        assertEquals("Bob", read.toAddress.get(0).getDisplayName());
        // Built with only an address, a recipient shows that address as its display name.
        assertEquals("cat@example.org", read.ccAddress.get(0).getDisplayName());
        // bcc was never filled and comes back empty, not null.
        assertTrue(read.bccAddress.isEmpty());
        assertEquals(12, read.attachFiles.get(0).getSize());
        assertEquals("/tmp/a.txt", read.attachFiles.get(0).getPath());
    }

    @Test
    public void selectedMediaAndContactSurviveSerializableExtras() {
        MediaItem photo = new MediaItem("p.jpg", "/sdcard/p.jpg",
                Uri.parse("content://media/external/images/1"), 0, 300, 20);
        ArrayList<MediaItem> selected = new ArrayList<>();
        selected.add(photo);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The list goes by Java serialization, so each MediaItem, with its Uri, must survive it,
        // as the first assertion checks.
        bundle.putSerializable("media_select", selected);
        intent.putExtras(bundle);
        intent.putExtra("contact_mail_pass", new MailRecipient("dan@example.org", "Dan"));

        Intent read = throughParcel(intent);
        @SuppressWarnings("unchecked")
        ArrayList<MediaItem> media = (ArrayList<MediaItem>) read.getExtras().getSerializable("media_select");
        MailRecipient contact = (MailRecipient) read.getSerializableExtra("contact_mail_pass");

        assertEquals("content://media/external/images/1", media.get(0).getUri().toString());
        assertEquals("/sdcard/p.jpg", media.get(0).getPath());
        assertEquals("dan@example.org", contact.address);
        assertEquals("Dan", contact.name);
    }
}
