/*
 * Runs the screen for writing an email: it collects To, Cc and Bcc recipients, a subject, body
 * text, a signature and attachments, then sends the message or saves it as a draft. onCreate
 * builds the views, fills them from a share intent or a stored draft, and starts a 30-second
 * auto-save timer. syncDraftFromViews copies the view contents into snapshot fields (the recipient
 * lists, subject, bodyText, fullBody, originalAttachFiles). hasChanges compares the live views
 * against that snapshot, and the back and auto-save decisions depend on the result. Attachments
 * come back through onActivityResult, with one request code per source, and pass a size-limit
 * check before joining attachFiles.
 */
package com.pelverel.email2018.ui.compose;

import com.pelverel.email2018.common.prefs.PreferenceStore;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.data.local.ContactLocalSource;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.AccountEntry;
import com.pelverel.email2018.model.entity.Attachment;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.entity.MailRecipient;
import com.pelverel.email2018.model.entity.MediaItem;
import com.pelverel.email2018.model.network.callback.ResultCallback;
import com.pelverel.email2018.model.repository.MailRepository;
import com.pelverel.email2018.model.repository.MailSessionProvider;
import com.pelverel.email2018.ui.base.BaseActivity;
import com.pelverel.email2018.ui.base.ScreenSource;
import com.pelverel.email2018.ui.compose.adapter.AttachFilesAdapter;
import com.pelverel.email2018.ui.compose.contact.ContactActivity;
import com.pelverel.email2018.ui.compose.customview.AttachFileDialog;
import com.pelverel.email2018.ui.compose.customview.InputMoreMailsView;
import com.pelverel.email2018.ui.detail.attachment.DownloadAttachmentActivity;
import com.pelverel.email2018.ui.detail.attachment.callback.TaskCallback;
import com.pelverel.email2018.ui.main.MailListHelper;
import com.pelverel.email2018.ui.main.RecentContactHelper;
import com.pelverel.email2018.utils.AnimationUtils;
import com.pelverel.email2018.utils.AppUtils;
import com.pelverel.email2018.utils.CollectionUtils;
import com.pelverel.email2018.utils.Connectivity;
import com.pelverel.email2018.utils.FileUtils;
import com.pelverel.email2018.utils.Logger2;
import com.pelverel.email2018.utils.StringUtils;
import com.pelverel.email2018.utils.ToastUtils;
import com.pelverel.email2018.utils.UriUtils;
import com.pelverel.email2018.utils.ViewAnimUtils;
import com.pelverel.email2018.utils.ViewUtils;
import com.mail.emailapp.easymail2018.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ComposeMailActivity extends BaseActivity implements InputMoreMailsView.MailsViewListener,
    AttachFileDialog.AttachFileListener, AttachFilesAdapter.OnAttachFileListener, EasyPermissions.PermissionCallbacks {

  /**
   * Any URL containing the package string is handed to an ACTION_VIEW intent and returns true, so
   * the WebView does not load it itself. Every other URL falls through to the default behaviour.
   */
  protected WebViewClient webViewClient = new WebViewClient() {
    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      if (url.contains("com.mail.emailapp.easymail2018")) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
        return true;
      }
      return super.shouldOverrideUrlLoading(view, url);
    }
  };
  private final String TAG = getClass().getSimpleName();
  ImageButton btnShowDetailMail;
  EditText edtSubject;
  EditText edtMySignature;
  View lnlDetailMail;
  InputMoreMailsView inputBccMailsView;
  InputMoreMailsView inputCcMailsView;
  InputMoreMailsView inputToMailsView;
  EditText edtComposeMail;
  FrameLayout viewBannerAds;
  TextView tvAllSize;
  WebView wvDetailReplyMail;
  /**
   * Content URI inserted into MediaStore before the camera starts. The request-code 100 result
   * reads the photo back from it, and it is kept across recreation through the saved-instance
   * bundle.
   */
  private Uri cameraImageUri;
  /**
   * Recipient passed in by startCompose or restored from the bundle. setupViews adds it to the To
   * field.
   */
  private MailRecipient contactMailPass;
  View lnlAttachFiles;
  RecyclerView rvAttachFiles;
  private LinearLayoutManager attachLayoutManager;
  private AttachFilesAdapter attachAdapter;
  /**
   * Message object that prepareSendData fills and doSendEmail sends. onFileClick falls back to it
   * when no draft is loaded.
   */
  private Email newDraftEmail;
  Toolbar mToolbar;
  private AlertDialog alertDialog;
  private String signatureText;
  private View rootView;
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
  /**
   * Evaluates to 7. buildDraftFromIntent strips this many characters from a view URI to get the
   * address.
   */
  private int mailtoPrefixLength = "mailto:".length();
  /**
   * Makes sure a failed send is retried at most once for the lifetime of this activity instance.
   */
  private boolean hasRetried = false;
  /**
   * Set by handleIncomingIntent for share and view intents, so requestPermission fills the form
   * from the intent instead of opening the attach dialog.
   */
  private boolean isShareIntent = false;
  /**
   * Screen that opened the composer, read from the "TYPE_FROM" extra. doSendEmail uses it to
   * decide which last-send timestamp to update.
   */
  protected int fromType;
  /**
   * Stored draft being edited, or null for a new message. The save methods create it on first use
   * and reuse it afterwards, so later saves update the same draft.
   */
  private Email currentEmail;
  protected ProgressDialog progressDialog;
  /**
   * Handle for the auto-save timer. It is disposed in onBackPressed and onDestroy so the timer
   * stops once the screen is leaving.
   */
  protected Disposable autoSaveSubscription;
  String titelDateFwd;
  String titleSubjectFwd;
  String titleFwd0;
  String titleFwd;
  String titleFromReply;
  String titleReply;
  String titleFwdTo;
  String titleReply0;
  String titleForwardFirst;
  private boolean isBannerHidden;
  /**
   * These three lists hold the recipients captured by the last syncDraftFromViews. hasChanges
   * compares them with the live fields, and the send and save methods copy them into the outgoing
   * email.
   */
  private ArrayList<MailRecipient> toContacts;
  private ArrayList<MailRecipient> ccContacts;
  private ArrayList<MailRecipient> bccContacts;
  /**
   * subject, bodyText and fullBody are also snapshot values. bodyText is the body as linkified
   * HTML without the signature; fullBody is the body plus the signature HTML.
   */
  protected String subject;
  protected String bodyText;
  protected String fullBody;
  protected Email originalEmail;
  protected boolean isDraft;
  protected boolean isSent;
  private ArrayList<Attachment> attachFiles;
  /**
   * Copy of attachFiles taken at the last sync. hasChanges compares paths against it to detect
   * added or replaced files.
   */
  private ArrayList<Attachment> originalAttachFiles;

  /**
   * Asks whether to keep the draft. When online, OK uploads any local attachments and saves; when
   * offline, OK goes through discardAndExit. The wording of the message also depends on
   * connectivity.
   */
  private void showSaveDraftDialog() {
    final boolean isOnline = Connectivity.isConnected();
    final String message = getString(
        isOnline ? R.string.mgs_confirm_save_draft : R.string.msg_confirm_save_draft_offline);
    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
        new ContextThemeWrapper(ComposeMailActivity.this, R.style.AlertDialogDanger));
    builder.setMessage(message);
    builder.setPositiveButton(R.string.action_ok, (dialog, which) -> {
      dialog.cancel();
      if (isOnline) {
        saveDraftWithUpload();
      } else {
        discardAndExit();
      }
    });
    // Cancel closes the screen without saving anything.
    builder.setNegativeButton(R.string.action_cancel, (dialog, which) -> {
      dialog.cancel();
      finish();
    });
    // Dismissing the dialog with back or an outside tap leaves the activity open with the edits in
    // place.
    builder.setCancelable(true);
    currentDialog = builder.show();
  }

  /**
   * Takes a fresh snapshot of the views, saves it through MailRepository, shows a toast and
   * closes. The snapshot must come first, because saveDraftLocally only reads the snapshot fields.
   */
  private void saveDraftAndExit() {
    syncDraftFromViews();
    saveDraftLocally();
    ToastUtils.showToast(R.string.msg_save_draft);
    finish();
  }

  /**
   * Drafts whose attachments already have a path or source path are saved right away. Attachments
   * without either are first uploaded through MailListHelper while a progress dialog is shown.
   * Messages that are not drafts go to saveDraftAndExit instead.
   */
  private void saveDraftWithUpload() {
    if (isDraft) {
      syncDraftFromViews();
      ArrayList<Attachment> filesFromStorage = new ArrayList<>();
      ArrayList<Attachment> filesFromCloud = new ArrayList<>();
      if (attachFiles != null && attachFiles.size() > 0) {
        for (Attachment file : attachFiles) {
          // An attachment with a non-empty path or source path goes to filesFromCloud and is kept
          // as it is. Only items that have neither are uploaded.
          if (!TextUtils.isEmpty(file.path) || !TextUtils.isEmpty(file.getSourcePath())) {
            filesFromCloud.add(file);
          } else {
            filesFromStorage.add(file);
          }
        }
      }
      if (filesFromStorage.size() > 0) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.status_please_waiting));
        progressDialog.setCancelable(false);
        // A cancel button aborts the upload and closes the screen without saving. The dialog
        // cannot be dismissed any other way because setCancelable is false.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
            (dialog, which) -> {
              dialog.dismiss();
              MailListHelper.cancelUpload();
              finish();
            });
        MailListHelper.uploadAttachments(
            originalEmail.emailId,
            originalEmail.folderName,
            filesFromStorage,
            new TaskCallback<List<Attachment>>() {
              @Override
              public void onStart() {
                progressDialog.show();
              }

              @Override
              public void onProgress(Integer integer) {

              }

              @Override
              public void onResult(Object response) {
                List<Attachment> uploadFiles = (List<Attachment>) response;
                // The draft is saved only if every uploaded file came back with a path or source
                // path. For example, if 3 files are uploaded and 1 comes back without either,
                // nothing is saved, but the toast still shows and the screen still closes.
                boolean allHaveUpdate = true;
                for (Attachment uploadFile : uploadFiles) {
                  if (!TextUtils.isEmpty(uploadFile.path) || !TextUtils
                      .isEmpty(uploadFile.getSourcePath())) {
                    continue;
                  }
                  allHaveUpdate = false;
                  break;
                }
                if (allHaveUpdate) {
                  filesFromCloud.addAll(uploadFiles);
                  // The merged list replaces attachFiles, so saveDraftLocally stores the files
                  // that were already present together with the uploaded ones.
                  attachFiles = filesFromCloud;
                  saveDraftLocally();
                }
                // The dialog may already be gone if the window was torn down, so a failed dismiss
                // is ignored rather than stopping the finish.
                try {
                  if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                  }
                } catch (Exception ignored) {
                }
                ToastUtils.showToast(R.string.msg_save_draft);
                finish();
              }
            });
      } else {
        saveDraftLocally();
        ToastUtils.showToast(R.string.msg_save_draft);
        finish();
      }
    } else {
      saveDraftAndExit();
    }
  }

  /**
   * Used by the offline branch of the save dialog. It takes a snapshot, writes it with
   * saveDraftToServer, and closes.
   */
  private void discardAndExit() {
    syncDraftFromViews();
    saveDraftToServer();
    finish();
  }

  /**
   * Returns 1 to trigger an auto-save, which happens only for a message that is neither sent nor
   * an opened draft, has changes, and has attachments within the size limit. Otherwise it returns
   * 2. An exception while checking, such as an unset snapshot list, also yields 1.
   */
  public int getAutoSaveAction() {
    try {
      if (!isSent && !(isDraft)) {
        if (!hasChanges()) {
          return 2;
        }
        if (!isAttachOverSize()) {
          return 1;
        }
      }
      return 2;
    } catch (Exception e) {
      Logger2.error("", "Error");
    }
    return 1;
  }

  /**
   * Decides what the back button does. It returns 3 for sent messages and opened drafts, so the
   * save dialog appears. It returns 2 when nothing changed or the attachments are over the limit,
   * so the screen closes plainly. In all other cases, including an exception, it returns 1, which
   * saves and exits.
   */
  public int getBackAction() {
    try {
      if (isSent || isDraft) {
        return 3;
      }

      if (!hasChanges()) {
        return 2;
      }
      if (isAttachOverSize()) {
        return 2;
      }
    } catch (Exception e) {
      Logger2.error("", "Error");
    }
    return 1;
  }

  /**
   * Builds a path in a Temp folder on external storage, creating the folder first if needed. The
   * name is "JPEG_" plus a timestamp with milliseconds plus "_1.jpg", so two photos taken at least
   * a millisecond apart get different names.
   */
  public String createImageFilePath() {
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
    String imageFileName = "JPEG_" + timeStamp + "_";
    String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath()
        + "/EmailClient/Temp";
    File dir = new File(storageDir);
    if (!dir.exists()) {
      dir.mkdirs();
    }

    return storageDir + "/" + imageFileName + "1" + ".jpg";
  }

  /**
   * Ticks first after 30 s and then every 30 s. Each tick is handled on the main thread, which
   * getAutoSaveAction and autoSaveDraft need because they read the views.
   */
  public void startAutoSave() {
    autoSaveSubscription = Flowable.interval(30000L, 30000L, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(l -> {
          if (getAutoSaveAction() == 1) {
            autoSaveDraft();
          }
        });
  }

  /**
   * Sums the sizes of all attachments. An attachment whose recorded size is zero or negative gets
   * its size from the file length at its path and keeps that value, so later calls reuse it. A
   * file that does not exist has length 0.
   */
  public long getTotalAttachSize() {
    long total = 0;

    for (Attachment attach : attachFiles) {
      if (attach.getSize() <= 0) {
        attach.size = new File(attach.path).length();
      }

      total += attach.getSize();
    }

    return total;
  }

  /**
   * Only the dialog stored in alertDialog is tracked, so each new dialog calls this first to close
   * the previous one.
   */
  public void dismissAlertDialog() {
    if (alertDialog != null && alertDialog.isShowing()) {
      alertDialog.dismiss();
      alertDialog = null;
    }
  }

  /**
   * Shown when the body is empty. Send goes straight to prepareSendData and skips the remaining
   * checks.
   */
  public void showEmptyBodyDialog() {
    dismissAlertDialog();
    alertDialog = new AlertDialog.Builder(this)
        .setMessage(getString(R.string.msg_empty_body_mail))
        .setPositiveButton(R.string.action_send, (dialog, which) -> {
          dialog.cancel();
          prepareSendData();
        })
        .setNegativeButton(R.string.action_cancel, (dialog, which) -> {
          dialog.cancel();
        })
        .setCancelable(false)
        .create();
    alertDialog.show();
  }

  public void showEmptyToDialog() {
    showErrorDialog(getString(R.string.msg_empty_to_address_recipient));
  }

  /**
   * Shown when the subject is empty. Send calls prepareSendData directly, so the empty-body check
   * that validateAndSend would run next is skipped.
   */
  public void showEmptySubjectDialog() {
    dismissAlertDialog();
    alertDialog = new AlertDialog.Builder(this)
        .setMessage(getString(R.string.msg_empty_subject_mail))
        .setPositiveButton(R.string.action_send, (dialog, which) -> {
          dialog.cancel();
          prepareSendData();
        })
        .setNegativeButton(R.string.action_cancel, (dialog, which) -> {
          dialog.cancel();
        })
        .setCancelable(false)
        .create();
    alertDialog.show();
  }

  /**
   * The body text is linkified and turned into HTML. The signature is converted the same way, but
   * its HTML link is swapped for a plain marker before conversion and restored afterwards, so
   * Html.toHtml does not escape the anchor's angle brackets into literal text.
   */
  public void buildBodyContent() {
    bodyText = edtComposeMail.getEditableText().toString();
    SpannableString msgContent = new SpannableString(bodyText);
    Linkify.addLinks(msgContent, Linkify.ALL);
    bodyText = Html.toHtml(msgContent);

    String signature = edtMySignature.getText().toString();
    // If the default signature text appears in the signature field, it is replaced by the HTML
    // version, and that HTML is then protected by the marker in the next step.
    if (signature.contains(Account.getDefaultSignature(this))) {
      signature = signature.replace(Account.getDefaultSignature(this), getSignatureHtml());
    }

    if (signature.contains(getSignatureHtml())) {
      signature = signature.replace(getSignatureHtml(), ":EasyMailMyKeyYo:");
    }
    SpannableString msgSignature = new SpannableString(signature);
    Linkify.addLinks(msgSignature, Linkify.ALL);

    String signatureContent = Html.toHtml(msgSignature);
    // Puts the raw anchor HTML back where the marker survived conversion.
    if (signatureContent.contains(":EasyMailMyKeyYo:")) {
      signatureContent = signatureContent.replace(":EasyMailMyKeyYo:", getSignatureHtml());
    }
    // fullBody is the value that gets sent and stored as the draft body. bodyText keeps only the
    // body part, which is what hasChanges compares against.
    fullBody = bodyText + signatureContent;
  }

  /**
   * Returns an empty string when no draft is loaded. prepareSendData passes that value on to the
   * outgoing email.
   */
  protected String getDraftId() {
    if (currentEmail != null) {
      return currentEmail.emailServerId;
    }
    return "";
  }

  protected String getDraftFolder() {
    if (currentEmail != null) {
      return currentEmail.folderName;
    }
    return "";
  }

  /**
   * Wires the three recipient fields, the signature and the horizontal attachment list. It starts
   * with empty To and Cc snapshots and hides the Bcc field until Cc gets focus.
   */
  public void setupViews() {
    edtMySignature.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the whole signature hides its field and moves the cursor to the end of the
        // body, so typing continues there.
        if (s.toString().isEmpty()) {
          edtMySignature.setVisibility(View.GONE);
          edtComposeMail.requestFocus();
          edtComposeMail.setSelection(edtComposeMail.getText().length());
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    toContacts = new ArrayList<>();
    ccContacts = new ArrayList<>();
    inputToMailsView.setTitle(getString(R.string.title_to));
    // A recipient supplied by startCompose is pre-filled into To.
    if (contactMailPass != null) {
      inputToMailsView.addMail(contactMailPass);
    }
    inputCcMailsView.setTitle(getString(R.string.title_cc_bcc));
    inputBccMailsView.setTitle(getString(R.string.title_bcc));
    inputCcMailsView.setItfInputMoreMailsViewListener(this);
    inputToMailsView.setItfInputMoreMailsViewListener(this);
    inputBccMailsView.setItfInputMoreMailsViewListener(this);
    inputBccMailsView.setVisibility(View.GONE);
    loadSignature();
    attachLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
    rvAttachFiles.setLayoutManager(attachLayoutManager);
    // The adapter shares this exact list object, so adding to or removing from attachFiles only
    // needs refreshAttachList to redraw.
    attachFiles = new ArrayList<>();
    attachAdapter = new AttachFilesAdapter(this, attachFiles);
    attachAdapter.setListener(this);
    rvAttachFiles.setAdapter(attachAdapter);
    refreshAttachList();
  }

  /**
   * Compares the live views with the snapshot fields that syncDraftFromViews fills, so it only
   * gives meaningful answers after that method has run. A completely blank form always counts as
   * unchanged. After that, the checks run in order: body HTML, subject, attachment count,
   * attachment paths, and then each recipient field.
   */
  public boolean hasChanges() {
    List<MailRecipient> tos = inputToMailsView.getListContact();
    List<MailRecipient> ccs = inputCcMailsView.getListContact();
    List<MailRecipient> bccs = inputBccMailsView.getListContact();
    String curSubject = edtSubject.getText().toString();
    String curContent = edtComposeMail.getEditableText().toString();
    // A leading newline is added so that the signature's line breaks can be stripped below. Only
    // the default signature text is swapped for its HTML form.
    String signature = "\n" + edtMySignature.getText().toString();
    if (signature.contains(Account.getDefaultSignature(this))) {
      signature = signature.replace(Account.getDefaultSignature(this), getSignatureHtml());
    }
    String curNewContent = curContent + signature.replace("\n", "");
    if (tos.isEmpty() && ccs.isEmpty() && bccs.isEmpty() && StringUtils.isEmpty(curContent)
        && StringUtils.isEmpty(curSubject) && attachFiles.isEmpty()) {
      return false;
    } else {
      // The body is converted the same way buildBodyContent does it, so an untouched body produces
      // exactly the stored bodyText.
      SpannableString msgContent = new SpannableString(curContent);
      Linkify.addLinks(msgContent, Linkify.ALL);
      curContent = Html.toHtml(msgContent);
      if (!curContent.equals(bodyText)) {
        return true;
      }

      if (!curSubject.equals(subject)) {
        return true;
      }

      // A different attachment count means something was added or removed, with no need to compare
      // paths.
      if (attachFiles.size() != originalAttachFiles.size()) {
        return true;
      }

      // Each attachment is identified by its path, or by its source path when the path is empty.
      // Any current attachment that has no equal path among the originals counts as a change.
      for (Attachment a1 : attachFiles) {
        String p1 = a1.path;
        if (TextUtils.isEmpty(p1)) {
          p1 = a1.getSourcePath();
        }
        // anyMatch stays true while no original with an equal path has been found. For example,
        // current paths [a, c] against originals [a, b] turn it false for a, but c never matches,
        // so the method returns true.
        boolean anyMatch = true;
        boolean empty = true;
        for (Attachment a2 : originalAttachFiles) {
          String p2 = a2.path;
          if (TextUtils.isEmpty(p2)) {
            p2 = a2.getSourcePath();
          }

          if (!TextUtils.isEmpty(p2)) {
            empty = false;
          }

          if (!TextUtils.isEmpty(p1) && !TextUtils.isEmpty(p2) && p1.equals(p2)) {
            anyMatch = false;
            break;
          }
        }

        // A current attachment with no path at all is not counted as new when every original also
        // lacks a path, because there is nothing to compare.
        if (TextUtils.isEmpty(p1) && empty) {
          anyMatch = false;
        }

        if (anyMatch) {
          return true;
        }
      }

      // Recipients are compared by count first and then by address. Every address in the snapshot
      // must still be present; with equal counts, that means any replaced address is found.
      if (toContacts.size() != tos.size()) {
        return true;
      } else {
        for (MailRecipient to1 : toContacts) {
          boolean c = true;
          for (MailRecipient to2 : tos) {
            if (to1.address.equals(to2.address)) {
              c = false;
              break;
            }
          }

          if (c) {
            return true;
          }
        }
      }

      if (ccContacts.size() != ccs.size()) {
        return true;
      } else {
        for (MailRecipient cc1 : ccContacts) {
          boolean c = true;
          for (MailRecipient cc2 : ccs) {
            if (cc1.address.equals(cc2.address)) {
              c = false;
              break;
            }
          }

          if (c) {
            return true;
          }
        }
      }

      if (bccContacts.size() != bccs.size()) {
        return true;
      } else {
        for (MailRecipient bcc1 : bccContacts) {
          boolean c = true;
          for (MailRecipient bcc2 : bccs) {
            if (bcc1.address.equals(bcc2.address)) {
              c = false;
              break;
            }
          }

          if (c) {
            return true;
          }
        }
      }

      return false;
    }
  }

  /**
   * True when the sum of all attachment sizes is beyond what AttachmentLimits allows.
   */
  public boolean isAttachOverSize() {
    return !AttachmentLimits.isWithinLimit(getTotalAttachSize());
  }

  /**
   * Updates the list, the total-size summary, and hides the attachment row when the list is empty.
   */
  public void refreshAttachList() {
    attachAdapter.notifyDataSetChanged();
    tvAllSize.setText(attachAdapter.getSummary());
    lnlAttachFiles.setVisibility(attachFiles.isEmpty() ? View.GONE : View.VISIBLE);
  }

  /**
   * Copies the snapshot into newDraftEmail; it does not read the views. When the message is an
   * edited draft, its folder and server id are passed along, otherwise both are empty strings.
   */
  public void prepareSendData() {
    newDraftEmail.fromAddress = AccountManager.getCurrentAccount().getEmail();
    newDraftEmail.toAddress = toContacts;
    newDraftEmail.ccAddress = ccContacts;
    newDraftEmail.bccAddress = bccContacts;
    newDraftEmail.subject = subject;
    newDraftEmail.body = fullBody;
    newDraftEmail.attachFiles = attachFiles;
    newDraftEmail.folderName = getDraftFolder();
    newDraftEmail.emailServerId = getDraftId();
    doSendEmail();
  }

  /**
   * Records the recipients as recent contacts, stamps the last-send time for the screen that
   * opened the composer, and passes the message to MailRepository. The activity then sets
   * RESULT_OK and finishes right away, without waiting for the callbacks.
   */
  public void doSendEmail() {
    saveRecentContacts(newDraftEmail);
    if (fromType == ScreenSource.MAIL_DETAIL.getValue()) {
      ViewAnimUtils.lastDetailSendTime = System.currentTimeMillis();
    } else {
      ViewAnimUtils.lastListSendTime = System.currentTimeMillis();
    }
    logEvent("sendMail");
    // The first callback handles the send result; the second receives no handling here.
    MailRepository.getInstance().sendMail(newDraftEmail, currentEmail, fromType, new ResultCallback<Boolean>() {
      @Override
      public void onSuccess(Boolean response) {
        Logger2.log("ComposeMailActivity sendEmail onSuccess");
        logEvent("sendMailSuccess");
      }

      @Override
      public void onFailure(String message) {

        // A failure reported after the account has been removed or has no address is dropped
        // without a retry.
        Account account = AccountManager.getCurrentAccount();
        if (account == null || TextUtils.isEmpty(account.getEmail())) {
          return;
        }

        // Only the first failure is retried. Accounts of type 1 get their cached mail session
        // cleared; all other accounts have isStartTls flipped between 0 and 1 and saved before
        // sending again.
        if (!hasRetried) {
          hasRetried = true;
          if (account.getType() == 1) {
            MailSessionProvider.Cache.clear();
            doSendEmail();
          } else {
            account.isStartTls = (account.isStartTls == 0) ? 1 : 0;
            AccountManager.saveAccount(account);
            doSendEmail();
          }
        } else {
          Logger2.log("ComposeMailActivity sendEmail onFailure", message);
          logEvent("sendMailError");
        }
      }
    }, new ResultCallback<Boolean>() {
      @Override
      public void onSuccess(Boolean response) {

      }

      @Override
      public void onFailure(String message) {

      }
    });
    // Stores true under this preference key before the screen closes, as the other methods here do
    // before starting another activity.
    PreferenceStore.put(this, "KEY_APP_IS_UNLOCKED", Boolean.valueOf(true));
    setResult(RESULT_OK);
    finish();
  }

  /**
   * A non-empty account signature is shown with a "--" line in front of it. If it contains the
   * link label that getSignatureHtml also uses, that label becomes a clickable span. An empty
   * signature hides the field.
   */
  public void loadSignature() {
    String signature = AccountManager.getSignature();
    if (!signature.isEmpty()) {
      signatureText = "--\n" + signature;
      int indexColor = 0;
      try {
        if (signatureText.contains("Easy.Mail")) {
          indexColor = signatureText.indexOf("Easy.Mail");
          SpannableString spannable = createSignatureSpan(signatureText, indexColor, indexColor + "Easy.Mail".length());
          edtMySignature.setText(spannable);
          // On API levels below 24, the link movement method is set so the span can receive taps
          // inside the EditText.
          if (Build.VERSION.SDK_INT < 24)
            edtMySignature.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
          edtMySignature.setText(signatureText);
        }
      } catch (Exception e) {
        // If building the span fails, the plain signature text is shown instead.
        edtMySignature.setText(signatureText);
      }
    } else {
      signatureText = "";
      edtMySignature.setVisibility(View.GONE);
    }
  }

  /**
   * Adds the attachment unless another one already has the same source path. Items without a
   * source path are never treated as duplicates, so the same file picked twice by path alone is
   * added twice.
   */
  public void addAttachmentIfNew(Attachment attachment) {
    boolean duplicated = false;
    for (Attachment a : attachFiles) {
      if (TextUtils.isEmpty(attachment.getSourcePath()) || TextUtils.isEmpty(a.getSourcePath()))
        continue;
      if (a.getSourcePath().equals(attachment.getSourcePath())) {
        duplicated = true;
        break;
      }
    }
    if (!duplicated) {
      appendAttachment(attachment);
    }
  }

  /**
   * Shows the current account's address as the toolbar title. Nothing changes when no account is
   * set.
   */
  public void refreshAccountInfo() {
    Account account = AccountManager.getCurrentAccount();
    if (account != null) {
      getSupportActionBar().setTitle(AccountManager.getCurrentAccount().getEmail());
    }
  }

  /**
   * The request code picks which field receives the result: 103 for To, 104 for Cc, 105 for Bcc,
   * as handled in onActivityResult.
   */
  public void openContactPicker(int requestCode) {
    PreferenceStore.put(this, "KEY_APP_IS_UNLOCKED", Boolean.valueOf(true));
    startActivityForResult(new Intent(this, ContactActivity.class), requestCode);
  }

  /**
   * Builds the HTML signature from two string resources around a link anchor. buildBodyContent,
   * hasChanges and loadEmail all search for this exact string, so changing it changes what they
   * recognise.
   */
  public String getSignatureHtml() {
    return getString(R.string.msg_sent_from_email_client_app_0) + " <a href=https://play.google.com/store/apps/details?id=com.mail.emailapp.easymail2018>Easy.Mail</a> " +
        getString(R.string.msg_sent_from_email_client_app_2);
  }

  /**
   * Takes the snapshot that the save, send and change-detection paths all read. Afterwards,
   * originalAttachFiles equals the current attachments, so hasChanges reports no attachment change
   * until the list is edited.
   */
  public void syncDraftFromViews() {
    toContacts = inputToMailsView.getListContact();
    ccContacts = inputCcMailsView.getListContact();
    bccContacts = inputBccMailsView.getListContact();
    subject = edtSubject.getText().toString();
    buildBodyContent();

    // The snapshot is reused and refilled in place rather than replaced.
    if (originalAttachFiles == null)
      originalAttachFiles = new ArrayList<>();
    originalAttachFiles.clear();
    originalAttachFiles.addAll(attachFiles);
  }

  /**
   * On the first save, this creates currentEmail. Its folder is the first account folder entry
   * with type 4, or the account's default folder when there are no extra folders. Later calls
   * reuse that object, so repeated saves target the same draft.
   */
  public void saveDraftLocally() {
    if(currentEmail == null) {
      List<AccountEntry> listEntry = AccountManager.getCurrentAccount().listAnotherFolder;
      currentEmail = new Email(String.valueOf(System.currentTimeMillis()));
      if (listEntry != null && listEntry.size() > 0) {
        for (AccountEntry entry: listEntry) {
          if (entry.type == 4) {
            currentEmail.folderName = entry.name;
            break;
          }
        }
      } else {
        currentEmail.folderName = AccountManager.getCurrentAccount().getDefaultFolder();
      }

      currentEmail.autoSaved = false;
      currentEmail.fromAddress = AccountManager.getCurrentAccount().getEmail();
      currentEmail.accountEmail = AccountManager.getCurrentAccount().getEmail();
      currentEmail.fromName = AccountManager.getCurrentAccount().getDisplayName();
    }

    // If folderName is empty at this point, nothing is saved.
    if (TextUtils.isEmpty(currentEmail.folderName)) {
      return;
    }

    currentEmail.toAddress = toContacts;
    currentEmail.ccAddress = ccContacts;
    currentEmail.bccAddress = bccContacts;
    currentEmail.subject = subject;
    currentEmail.body = fullBody;
    // The snippet is the body's plain text. Text longer than 101 characters is cut to its first
    // 100; for example, 150 characters become 100, while text of exactly 101 is kept whole.
    currentEmail.snippet = Jsoup.parse(currentEmail.body).text().length() > 101 ? Jsoup.parse(
        currentEmail.body).text().substring(0, 100) : Jsoup.parse(currentEmail.body).text();
    currentEmail.attachFiles = attachFiles;
    if (currentEmail.attachFiles != null && currentEmail.attachFiles.size() > 0) {
      currentEmail.isContainAttachment = true;
    } else {
      currentEmail.isContainAttachment = false;
    }

    currentEmail.syncWithServerState = 1;
    currentEmail.dateLong = System.currentTimeMillis();
    currentEmail.date = AppUtils.formatDate(BaseApplication.getAppContext(), currentEmail.dateLong);

    // A draft that has never been given a server id is created; one that has an id is updated.
    if (StringUtils.isEmpty(currentEmail.emailServerId)) {
      MailRepository.getInstance().saveDraft(currentEmail, null, null);
    } else {
      MailRepository.getInstance().updateDraft(currentEmail, null, null);
    }
  }

  /**
   * Joins the generic over-size message with the detail text into one toast.
   */
  public void showOverSizeMessage(String overSizeMessage) {
    ToastUtils.showToast(StringUtils.concat(new String[] {
        getString(R.string.msg_over_size_attach_files), overSizeMessage
    }));
  }

  /**
   * Runs on the timer. It takes a snapshot and writes the draft to the local store through
   * ContactLocalSource instead of MailRepository. The draft is marked autoSaved and given type 4.
   */
  public void autoSaveDraft() {
    syncDraftFromViews();
    boolean isNewDraft = false;
    if (currentEmail == null) {
      isNewDraft = true;
      List<AccountEntry> listEntry = AccountManager.getCurrentAccount().listAnotherFolder;
      currentEmail = new Email(String.valueOf(System.currentTimeMillis()));
      if (listEntry != null && listEntry.size() > 0) {
        for (AccountEntry entry: listEntry) {
          if (entry.type == 4) {
            currentEmail.folderName = entry.name;
            break;
          }
        }
      } else {
        currentEmail.folderName = AccountManager.getCurrentAccount().getDefaultFolder();
      }

      currentEmail.autoSaved = true;
      currentEmail.fromAddress = AccountManager.getCurrentAccount().getEmail();
      currentEmail.accountEmail = AccountManager.getCurrentAccount().getEmail();
      currentEmail.fromName = AccountManager.getCurrentAccount().getDisplayName();
    }

    if (TextUtils.isEmpty(currentEmail.folderName)) {
      return;
    }

    currentEmail.toAddress = toContacts;
    currentEmail.ccAddress = ccContacts;
    currentEmail.bccAddress = bccContacts;
    currentEmail.subject = subject;
    currentEmail.body = fullBody;
    currentEmail.snippet = Jsoup.parse(currentEmail.body).text().length() > 101 ? Jsoup.parse(
        currentEmail.body).text().substring(0, 100) : Jsoup.parse(currentEmail.body).text();
    currentEmail.attachFiles = attachFiles;
    if (currentEmail.attachFiles != null && currentEmail.attachFiles.size() > 0) {
      currentEmail.isContainAttachment = true;
    } else {
      currentEmail.isContainAttachment = false;
    }

    currentEmail.syncWithServerState = 1;
    currentEmail.dateLong = System.currentTimeMillis();
    currentEmail.date = AppUtils.formatDate(BaseApplication.getAppContext(), currentEmail.dateLong);
    currentEmail.type = 4;

    // The draft created on this call is inserted; a draft that existed before is updated in place.
    if (isNewDraft) {
      ContactLocalSource.getInstance().insertMail(currentEmail, result -> {
      });
    } else {
      ContactLocalSource.getInstance().updateMail(currentEmail, result -> {
      });
    }
  }

  /**
   * Request code 106 receives the list of chosen files.
   */
  @Override
  public void onFileSelected() {
    PreferenceStore.put(ComposeMailActivity.this, "KEY_APP_IS_UNLOCKED", Boolean.valueOf(true));
    Intent intent = new Intent(ComposeMailActivity.this, FilesMangerActivity.class);
    startActivityForResult(intent, 106);
  }

  /**
   * Follows the same steps as saveDraftLocally, except that when it has to create the draft it
   * also empties attachFiles, so a brand-new draft saved here carries no attachments.
   */
  public void saveDraftToServer() {
    if(currentEmail == null) {
      List<AccountEntry> listEntry = AccountManager.getCurrentAccount().listAnotherFolder;
      currentEmail = new Email(String.valueOf(System.currentTimeMillis()));
      if (listEntry != null && listEntry.size() > 0) {
        for (AccountEntry entry: listEntry) {
          if (entry.type == 4) {
            currentEmail.folderName = entry.name;
            break;
          }
        }
      } else {
        currentEmail.folderName = AccountManager.getCurrentAccount().getDefaultFolder();
      }

      currentEmail.autoSaved = false;
      currentEmail.fromAddress = AccountManager.getCurrentAccount().getEmail();
      currentEmail.accountEmail = AccountManager.getCurrentAccount().getEmail();
      currentEmail.fromName = AccountManager.getCurrentAccount().getDisplayName();
      attachFiles = new ArrayList<>();
    }

    if (TextUtils.isEmpty(currentEmail.folderName)) {
      return;
    }

    currentEmail.toAddress = toContacts;
    currentEmail.ccAddress = ccContacts;
    currentEmail.bccAddress = bccContacts;
    currentEmail.subject = subject;
    currentEmail.body = fullBody;
    currentEmail.snippet = Jsoup.parse(currentEmail.body).text().length() > 101 ? Jsoup.parse(
        currentEmail.body).text().substring(0, 100) : Jsoup.parse(currentEmail.body).text();
    currentEmail.attachFiles = attachFiles;
    if (currentEmail.attachFiles != null && currentEmail.attachFiles.size() > 0) {
      currentEmail.isContainAttachment = true;
    } else {
      currentEmail.isContainAttachment = false;
    }

    currentEmail.syncWithServerState = 1;
    currentEmail.dateLong = System.currentTimeMillis();
    currentEmail.date = AppUtils.formatDate(BaseApplication.getAppContext(), currentEmail.dateLong);
    if (StringUtils.isEmpty(currentEmail.emailServerId)) {
      MailRepository.getInstance().saveDraft(currentEmail, null, null);
    } else {
      MailRepository.getInstance().updateDraft(currentEmail, null, null);
    }
  }

  /**
   * Commits any half-typed address in To, then Cc, then Bcc, and stops at the first field that
   * rejects its text. Each field shows its own error message. Any exception counts as invalid.
   */
  public boolean checkRecipientsValid() {
    try {
      boolean isValid =
          inputToMailsView.commitInputText(getString(R.string.msg_incorrect_mail_to));
      if (isValid) {
        isValid =
            inputCcMailsView.commitInputText(getString(R.string.msg_incorrect_mail_cc));
        if (isValid) {
          isValid =
              inputBccMailsView.commitInputText(getString(R.string.msg_incorrect_mail_bcc));
        }
      }
      return isValid;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Validation runs on a fresh snapshot, so the values checked are the ones that will be sent.
   */
  public void sendIfValid() {
    try {
      if (!checkRecipientsValid())
        return;
      syncDraftFromViews();
      // The total size comes from the adapter, not from getTotalAttachSize.
      validateAndSend(subject, fullBody, attachAdapter.getTotalSize());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void sendMail() {
    prepareSendData();
  }

  /**
   * Each request code matches one launcher: 100 camera, 101 system content chooser, 102 media
   * picker, 103 to 105 the contact picker for To, Cc and Bcc, 106 the file manager. The list is
   * refreshed first because a returning screen may have changed attachment data.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    PreferenceStore.put(this, "KEY_APP_IS_UNLOCKED", Boolean.valueOf(true));
    if (attachAdapter != null) {
      attachAdapter.notifyDataSetChanged();
    }
    switch (requestCode) {
      // When the picked URI resolves to a path that exists, the file is attached in place.
      // Otherwise the content is copied into app storage by downloadFileFromGallery.
      case 101:
        if (resultCode == Activity.RESULT_OK) {
          if (intent != null) {
            Attachment attach = new Attachment();
            String filePath = FileUtils.getFileName(getApplicationContext(), intent.getData());
            String uriPath = FileUtils.getPath(this, intent.getData());
            attach.path = uriPath;
            attach.name = filePath;
            if (intent.getData() != null) {
              attach.uri = intent.getData().toString();
            }
            // Under scoped storage, the video thumbnail is read from the content URI; otherwise it
            // is created from the file path.
            if (FileUtils.isVideo(attach.name)) {
              if (AppUtils.isScopedStorage()) {
                if (attach.uri != null) {
                  attach.thumbnail = FileUtils.getVideoThumbnail(this, Uri.parse(attach.uri));
                }
              } else {
                attach.thumbnail = FileUtils.createVideoThumbnail(attach.path);
              }
            }

            if (!TextUtils.isEmpty(attach.path)) {
              if (new File(attach.path).exists()) {
                addAttachmentIfNew(attach);
                refreshAttachList();
              } else {
                downloadFileFromGallery(intent);
              }
            } else {
              downloadFileFromGallery(intent);
            }
          }
        }
        break;
      // The camera wrote its photo to cameraImageUri. The media scan afterwards makes the new
      // image visible to other apps.
      case 100:
        if (resultCode == Activity.RESULT_OK) {
          Attachment attach = new Attachment();
          String filePath = FileUtils.getFileName(getApplicationContext(), cameraImageUri);
          String uriPath = FileUtils.getPath(getApplicationContext(), cameraImageUri);
          attach.name = filePath;
          attach.path = uriPath;
          if (cameraImageUri != null) {
            attach.uri = cameraImageUri.toString();
          }
          addAttachmentIfNew(attach);
          refreshAttachList();
          UriUtils.refreshMedia(getApplicationContext(), cameraImageUri);
        }
        break;
      // The contact picker returns the chosen name and address in extras, which become one new
      // recipient in the matching field.
      case 103:
        if (resultCode == Activity.RESULT_OK) {
          String name = intent.getExtras().getString("to_address_full_name");
          String address = intent.getExtras().getString("to_address");
          MailRecipient recipient = new MailRecipient(address);
          recipient.name = name;
          inputToMailsView.addMail(recipient);
        }
        break;
      case 104:
        if (resultCode == Activity.RESULT_OK && intent.getExtras() != null) {
          String name = intent.getExtras().getString("to_address_full_name");
          String address = intent.getExtras().getString("to_address");
          MailRecipient recipient = new MailRecipient(address);
          recipient.name = name;
          inputCcMailsView.addMail(recipient);
        }
        break;
      case 105:
        if (resultCode == Activity.RESULT_OK && intent.getExtras() != null) {
          String name = intent.getExtras().getString("to_address_full_name");
          String address = intent.getExtras().getString("to_address");
          MailRecipient recipient = new MailRecipient(address);
          recipient.name = name;
          inputBccMailsView.addMail(recipient);
        }
        break;
      // Each selected File becomes an attachment with only a name and path set, so
      // addAttachmentIfNew does not deduplicate these.
      case 106:
        if (resultCode == Activity.RESULT_OK) {
          List<File> listFile = (ArrayList<File>) intent.getExtras().getSerializable("files_select");
          for (File file : listFile) {
            Attachment attach = new Attachment();
            attach.name = file.getName();
            attach.path = file.getAbsolutePath();
            addAttachmentIfNew(attach);
            refreshAttachList();
          }
        }
        break;
      // Items whose type is 1 get a video thumbnail, built the same way as for the content
      // chooser.
      case 102:
        if (resultCode == Activity.RESULT_OK) {
          ArrayList<MediaItem> mediaItems = (ArrayList<MediaItem>) intent.getExtras()
              .getSerializable("media_select");
          for (MediaItem mediaItem : mediaItems) {
            Attachment attachment = new Attachment();
            attachment.name = mediaItem.getName();
            attachment.path = mediaItem.getPath();
            attachment.thumbnail = mediaItem.getThumbnail();

            if (mediaItem.getUri() != null)
              attachment.uri = mediaItem.getUri().toString();

            if (mediaItem.getType() == 1) {
              if (AppUtils.isScopedStorage()) {
                if (attachment.uri != null) {
                  attachment.thumbnail = FileUtils.getVideoThumbnail(this,
                      Uri.parse(attachment.uri));
                }
              } else {
                attachment.thumbnail = FileUtils.createVideoThumbnail(mediaItem.getPath());
              }
            }

            addAttachmentIfNew(attachment);
            refreshAttachList();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Copies a picked content URI into an "Email Client" folder in the app's private files directory
   * and attaches the copy. A failure at any step shows a toast and attaches nothing.
   */
  private void downloadFileFromGallery(Intent intent) {
    boolean downloadSuccess = true;
    Uri uri = intent.getData();
    String fileName = FileUtils.getFileName(getApplicationContext(), uri);
    File localDirectory = new File(getFilesDir(), "Email Client");
    if(!localDirectory.exists())
      localDirectory.mkdirs();
    String filePath = localDirectory + "/" + fileName;
    File destinationFile= new File(filePath);
    try {
      // The name comes from the content provider. A name that would resolve outside the target
      // folder, such as one starting with "../", is rejected before any file is written.
      if (!destinationFile.getCanonicalPath().startsWith(
          localDirectory.getCanonicalPath() + File.separator)) {
        ToastUtils.showToast(getString(R.string.msg_get_file_not_success));
        return;
      }
      if (!destinationFile.getParentFile().exists()) {
        destinationFile.getParentFile().mkdirs();
      }
      // Both streams close automatically. A read or write error only marks the copy as failed.
      try (InputStream inputStream = getContentResolver().openInputStream(uri);
          FileOutputStream fileOutputStream = new FileOutputStream(destinationFile)) {
        byte[] buffer  = new byte[1024];
        int length = -1;
        // Copies in 1 KB chunks until read returns -1 at end of stream.
        while ((length = inputStream.read(buffer)) != -1) {
          fileOutputStream.write(buffer, 0, length);
        }
        fileOutputStream.flush();
      } catch (Exception e) {
        downloadSuccess = false;
      }

      if (downloadSuccess) {
        Attachment attachCurrent = new Attachment();
        attachCurrent.name = fileName;
        attachCurrent.path = destinationFile.getPath();
        if (intent.getData() != null) {
          attachCurrent.uri = intent.getData().toString();
        }
        if (FileUtils.isVideo(attachCurrent.name)) {
          if (AppUtils.isScopedStorage()) {
            if (attachCurrent.uri != null) {
              attachCurrent.thumbnail = FileUtils.getVideoThumbnail(this,
                  Uri.parse(attachCurrent.uri));
            }
          } else {
            attachCurrent.thumbnail = FileUtils.createVideoThumbnail(attachCurrent.path);
          }
        }
        addAttachmentIfNew(attachCurrent);
        refreshAttachList();
      } else {
        ToastUtils.showToast(getString(R.string.msg_get_file_not_success));
      }
    } catch (Exception e) {
      ToastUtils.showToast(getString(R.string.msg_get_file_not_success));
    }
  }

  /**
   * Stops the auto-save timer before deciding, so no tick can save while the exit path runs.
   * Action 2 closes plainly, 3 shows the save dialog, and anything else saves and exits.
   */
  @Override
  public void onBackPressed() {
    PreferenceStore.put(this, "KEY_APP_IS_UNLOCKED", Boolean.valueOf(true));
    if (autoSaveSubscription != null) {
      autoSaveSubscription.dispose();
    }
    switch (getBackAction()) {
      case 2:
        super.onBackPressed();
        break;
      case 3:
        showSaveDraftDialog();
        break;
      default:
        saveDraftAndExit();
        break;
    }
  }

  /**
   * Only the attachment button is handled. It goes through the permission check before the attach
   * dialog can open.
   */
  void onClick(View view) {
    view.startAnimation(AnimationUtils.clickAnimation);
    switch (view.getId()) {
      case R.id.img_clip:
        requestPermission();
        break;
      default:
        break;
    }
  }

  /**
   * An account that AccountManager marks invalid sends the user to login and returns, leaving the
   * views unwired. Otherwise the order matters: state is restored first, the views are built, the
   * intent fills them, and only then does the auto-save timer start.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_compose_mail);
    ButterKnife.bind(this);
    rootView = findViewById(R.id.root);
    setSupportActionBar(mToolbar);
    fromType = getIntent().getIntExtra("TYPE_FROM", ScreenSource.LIST_MAIL.getValue());

    Account account = AccountManager.getCurrentAccount();
    if (AccountManager.isInvalid(account)) {
      goToLogin();
      return;
    } else {
      AccountManager.setCachedAccount(AppUtils.loadObject(Account.class));
      restoreFromBundle(savedInstanceState);
      mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
      mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ViewUtils.hideKeyboard(ComposeMailActivity.this);
          onBackPressed();
        }
      });
      // Both are set before setupViews; setupViews replaces attachFiles with its own list that the
      // adapter shares.
      attachFiles = new ArrayList<>();
      newDraftEmail = new Email(String.valueOf(System.currentTimeMillis()));
      setupViews();
      handleIncomingIntent(getIntent());
      refreshAccountInfo();
      startAutoSave();

      layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          Rect rect = new Rect();
          rootView.getWindowVisibleDisplayFrame(rect);
          int screenHeight = rootView.getRootView().getHeight();

          // r.bottom is the position above soft keypad or device button.
          // if keypad is shown, the r.bottom is smaller than that before.
          int keypadHeight = screenHeight - (rect.bottom - rect.top);
          // A gap of more than 150 pixels between the window's visible area and the root height is
          // treated as the keyboard.
          if (keypadHeight > 150) {
            // keyboard is opened
            if (viewBannerAds.getVisibility() == View.VISIBLE) {
              viewBannerAds.setVisibility(View.GONE);
              isBannerHidden = false;
            }
          }
          else {
            // keyboard is closed
            if (viewBannerAds.getVisibility() == View.GONE) {
              // The banner comes back 500 ms after the keyboard closes, rather than immediately.
              new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                  viewBannerAds.setVisibility(View.VISIBLE);
                } }, 500);
            }
          }
        }
      };
      rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.compose_mail, menu);
    return true;
  }

  /**
   * Runs even when onCreate returned early for login, so a missing adapter or a failed cleanup is
   * caught and ignored. Any upload still running is cancelled.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    try {
      attachAdapter.setListener(null);
      if (autoSaveSubscription != null) {
        autoSaveSubscription.dispose();
      }
      MailListHelper.cancelUpload();
    } catch (Exception ignored) {

    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.action_send) {
      sendIfValid();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwards the result so EasyPermissions can call onPermissionsGranted or onPermissionsDenied,
    // or re-run the method annotated with code 125.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  /**
   * The camera URI is saved so a photo result can still be read if the activity is recreated while
   * the camera app is open.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("contact_mail_pass", contactMailPass);
    outState.putParcelable("camera_image_uri", cameraImageUri);
  }

  @Override
  public void onImageVideoSelected() {
    PreferenceStore.put(this, "KEY_APP_IS_UNLOCKED", Boolean.valueOf(true));
    // Request code 102 receives the selected media items.
    startActivityForResult(new Intent(this, AllMediaActivity.class), 102);
  }

  /**
   * Does nothing if no app can handle image capture. Otherwise it registers a MediaStore row
   * pointing at a new file path and asks the camera to write there.
   */
  @Override
  public void onTakePhotoSelected() {
    final int CAPTURE_IMAGE = 100;
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    if (intent.resolveActivity(getPackageManager()) != null) {
      PreferenceStore.put(this, "KEY_APP_IS_UNLOCKED", Boolean.valueOf(true));
      String imageFilePath = createImageFilePath();
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.TITLE, "ImageFromCamera");
      values.put(MediaStore.Images.Media.DATA, imageFilePath);
      cameraImageUri = getContentResolver().insert(
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
      startActivityForResult(intent, CAPTURE_IMAGE);
    }
  }

  /**
   * EasyPermissions calls this again once the permissions for request 125 are granted. Below API
   * 33 it asks for external storage read access; from 33 on, it asks for video and image media
   * access.
   */
  @AfterPermissionGranted(125)
  public void requestPermission() {
    String[] externalStoragePermission;
    if (android.os.Build.VERSION.SDK_INT < 33) {
      externalStoragePermission = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};
    } else {
      externalStoragePermission = new String[] {Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};
    }
    if (EasyPermissions.hasPermissions(this, externalStoragePermission)) {
      // A pending share intent is filled into the form only once. The flag is cleared first, so a
      // later tap on the attachment button opens the attach dialog.
      if (isShareIntent) {
        isShareIntent = false;
        fillFromEmail(buildDraftFromIntent(getIntent()));
      } else {
        AttachFileDialog dialog = AttachFileDialog.newInstance();
        dialog.setListener(this);
        ViewUtils.showDialog(this, dialog, "AttachFileDialog");
      }
    } else {
      EasyPermissions.requestPermissions(this,
          getString(R.string.request_permission_to_save_file),
          125,
          externalStoragePermission);
    }
  }

  /**
   * Opens the system chooser for any openable content type. Its result arrives under request code
   * 101, and a launch failure shows a generic error toast.
   */
  @Override
  public void onOtherAppSelected() {
    try {
      PreferenceStore.put(this, "KEY_APP_IS_UNLOCKED", Boolean.valueOf(true));
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      intent.setType("*/*");
      Intent chooser = Intent.createChooser(intent,
          getString(R.string.app_name));
      startActivityForResult(chooser, 101);
    } catch (Exception e) {
      ToastUtils.showToast(getString(R.string.msg_error_common));
    }
  }

  @Override
  public void onCloudSelected() {

  }

  @Override
  public void onDeleteClick(Attachment attachment) {
    // Removes the attachment from the list the adapter shares, then redraws.
    attachFiles.remove(attachment);
    refreshAttachList();
  }

  /**
   * Send, send-multiple, send-to and view intents are filled only after the storage permission is
   * granted, through requestPermission. An intent carrying the draft flag loads the email passed
   * in it, or looks it up by id and folder when none was passed.
   */
  public void handleIncomingIntent(Intent intent) {
    String action = intent.getAction();
    if (Intent.ACTION_SEND.equals(action) ||
        Intent.ACTION_SEND_MULTIPLE.equals(action) ||
        Intent.ACTION_SENDTO.equals(action) ||
        Intent.ACTION_VIEW.equals(action)) {
      isShareIntent = true;
      requestPermission();
    } else if (intent.hasExtra("DRAFT_MAIL_PARAMS")) {
      Email email = intent.getParcelableExtra("PASS_EMAIL_ID_IN_REALM");
      if (email == null) {
        String emailID = intent.getStringExtra("pass_email_id");
        String emailFolderName = intent.getStringExtra("pass_email_folder_name");
        ContactLocalSource.getInstance().findMail(emailID, emailFolderName, new Consumer<Email>() {
          @Override
          public void accept(Email response) {
            loadEmail(response);
          }
        });
      } else {
        loadEmail(email);
      }
    }
  }

  /**
   * Opens the attachment viewer for the loaded draft, or for the outgoing message when no draft is
   * loaded.
   */
  @Override
  public void onFileClick(Attachment attachment) {
    PreferenceStore.put(ComposeMailActivity.this, "KEY_APP_IS_UNLOCKED", Boolean.valueOf(true));
    Intent intent = new Intent(ComposeMailActivity.this, DownloadAttachmentActivity.class);
    Email emailSelected = currentEmail != null ? currentEmail : newDraftEmail;
    intent.putExtra("SELECTED_EMAIL", emailSelected);
    intent.putExtra("CURR_ATTACH_FILE", attachment);
    startActivity(intent);
  }

  /**
   * Combines the To, Cc and Bcc lists into one list for the recent-contacts store, skipping empty
   * or null lists.
   */
  private void saveRecentContacts(Email newDraftEmail) {
    ArrayList<MailRecipient> list = new ArrayList<>();
    if (!CollectionUtils.isEmpty(newDraftEmail.toAddress)) {
      list.addAll(newDraftEmail.toAddress);
    }

    if (!CollectionUtils.isEmpty(newDraftEmail.ccAddress)) {
      list.addAll(newDraftEmail.ccAddress);
    }

    if (!CollectionUtils.isEmpty(newDraftEmail.bccAddress)) {
      list.addAll(newDraftEmail.bccAddress);
    }

    RecentContactHelper.saveContacts(list);
  }

  /**
   * Shows a one-button message. It replaces any dialog tracked in alertDialog, so only one is open
   * at a time.
   */
  public void showErrorDialog(String title) {
    dismissAlertDialog();
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(title)
        .setCancelable(false)
        .setPositiveButton(R.string.action_ok, (dialog, which) -> {
          dialog.cancel();
        });
    alertDialog = builder.create();
    alertDialog.show();
  }

  /**
   * Starts the composer with a recipient. restoreFromBundle reads it back under the same key, and
   * setupViews puts it in To.
   */
  public static void startCompose(Context context, MailRecipient recipient) {
    PreferenceStore.put(context, "KEY_APP_IS_UNLOCKED", Boolean.valueOf(true));
    Intent intent = new Intent(context, ComposeMailActivity.class);
    intent.putExtra("contact_mail_pass", recipient);
    context.startActivity(intent);
  }

  /**
   * Builds a draft from a share or mailto intent. The body comes from EXTRA_TEXT and the subject
   * from EXTRA_SUBJECT. Recipients come from the URI or from EXTRA_EMAIL, and attachments from
   * EXTRA_STREAM.
   */
  private Email buildDraftFromIntent(Intent intent) {
    String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
    if (sharedText != null) {
      // All newlines are removed from the shared text, joining its lines.
      sharedText = sharedText.replace("\n","");
    }
    String action = intent.getAction();
    String type = intent.getType();
    ArrayList<Uri> imageUris = new ArrayList<>();
    if (action.equals(Intent.ACTION_SEND)) {
      Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
      imageUris.add(imageUri);
    } else if (action.equals(Intent.ACTION_SEND_MULTIPLE)) {
      imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    Email draftEmailCompose = new Email(String.valueOf(System.currentTimeMillis()));
    draftEmailCompose.body = sharedText;
    try {
      draftEmailCompose.subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
      if (action.equals(Intent.ACTION_VIEW)) {
        String uri = intent.getDataString();
        if (uri != null &&
            uri.length() > mailtoPrefixLength) {
          String to = uri.substring(mailtoPrefixLength);
          List<String> tos = Collections.singletonList(to);
          for (String mailTo : tos) {
            draftEmailCompose.toAddress.add(new MailRecipient(mailTo));
          }
        }
      } else if (action.equals(Intent.ACTION_SENDTO)) {
        if (intent.getData() != null) {
          String schemeSpecificPartAddress = intent.getData().getSchemeSpecificPart();
          if (!TextUtils.isEmpty(schemeSpecificPartAddress)) {
            draftEmailCompose.toAddress.add(new MailRecipient(schemeSpecificPartAddress));
          } else {
            String[] tos = intent.getStringArrayExtra(Intent.EXTRA_EMAIL);
            List<String> listTo = Arrays.asList(tos);
            for (String mailTo : listTo) {
              draftEmailCompose.toAddress.add(new MailRecipient(mailTo));
            }
          }
        } else {
          String[] tos = intent.getStringArrayExtra(Intent.EXTRA_EMAIL);
          List<String> listTo = Arrays.asList(tos);
          for (String mailTo : listTo) {
            draftEmailCompose.toAddress.add(new MailRecipient(mailTo));
          }
        }
      } else {
        String[] tos = intent.getStringArrayExtra(Intent.EXTRA_EMAIL);
        List<String> listTo = Arrays.asList(tos);
        for (String mailTo : listTo) {
          draftEmailCompose.toAddress.add(new MailRecipient(mailTo));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    ArrayList<Attachment> attachList = new ArrayList<>();
    // Each stream URI becomes an attachment with id "0" and the path resolved from the URI. A URI
    // that fails to resolve is skipped, and the loop continues with the next one.
    for (int j = 0; j < imageUris.size(); j++) {
      try {
        if (type.equals("text/x-vcard") && !imageUris.get(j).getPath().contains("")) {
          String vcfString = saveVcardToFile(imageUris.get(0));
          Attachment attachCurrent = new Attachment();
          attachCurrent.path = vcfString;
          attachCurrent.id = "0";
          attachList.add(attachCurrent);
        } else {
          String mediaPath = FileUtils.getPath(getApplicationContext(),
              imageUris.get(j));
          Attachment attachCurrent = new Attachment();
          attachCurrent.path = mediaPath;
          attachCurrent.id = "0";
          attachList.add(attachCurrent);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    draftEmailCompose.attachFiles = attachList;
    return draftEmailCompose;
  }

  /**
   * After recreation, both values come from the bundle. On a first start, only the recipient comes
   * from the launching intent.
   */
  private void restoreFromBundle(Bundle savedBundle) {
    if (savedBundle != null) {
      if (savedBundle.containsKey("contact_mail_pass"))
        contactMailPass = (MailRecipient) savedBundle.getSerializable("contact_mail_pass");
      cameraImageUri = savedBundle.getParcelable("camera_image_uri");
    } else {
      if (getIntent().hasExtra("contact_mail_pass"))
        contactMailPass = (MailRecipient) getIntent().getSerializableExtra("contact_mail_pass");
    }
  }

  /**
   * Treats null the same as an empty list.
   */
  public boolean isContactListEmpty(final List<MailRecipient> contacts) {
    return contacts == null || contacts.isEmpty();
  }

  /**
   * Fills the views from a draft built from an intent. The body is converted from HTML to plain
   * text and inserted at the start. Each attachment is re-created with a name taken from its path
   * and is added only if the file exists.
   */
  public void fillFromEmail(Email draftEmail) {
    if (!StringUtils.isEmpty(draftEmail.body)) {
      String content = StringUtils.fromHtml(draftEmail.body).toString().trim();
      edtComposeMail.getText().insert(0, content);
      edtSubject.requestFocus();
    }
    edtSubject.setText(draftEmail.subject);
    for (int i = 0; i < draftEmail.toAddress.size(); i++) {
      inputToMailsView.addMail(draftEmail.toAddress.get(i));
    }

    ArrayList<Attachment> listAttach = draftEmail.attachFiles;
    for (int i = 0; i < listAttach.size(); i++) {
      Attachment attachCurrent = new Attachment();
      attachCurrent.path = listAttach.get(i).path;
      // Each side falls back to the other, so the path and source path end up equal whenever
      // either was set.
      if (TextUtils.isEmpty(attachCurrent.path)) {
        attachCurrent.path = listAttach.get(i).getSourcePath();
      }
      if (TextUtils.isEmpty(attachCurrent.getSourcePath())) {
        attachCurrent.setSourcePath(attachCurrent.path);
      }
      if (!TextUtils.isEmpty(attachCurrent.path)) {
        // The name is the last path segment. For example, "/x/y/photo.jpg" gives "photo.jpg"; a
        // path without a slash is used whole.
        if (attachCurrent.path.contains("/")) {
          String[] pieces = attachCurrent.path.split("/");
          attachCurrent.name = pieces[pieces.length - 1];
        } else {
          attachCurrent.name = attachCurrent.path;
        }

        if (FileUtils.isVideo(attachCurrent.path)) {
          attachCurrent.thumbnail = FileUtils.createVideoThumbnail(attachCurrent.path);
        }
        if (new File(attachCurrent.path).exists()) {
          addAttachmentIfNew(attachCurrent);
          refreshAttachList();
        } else {
          ToastUtils.showToast(getString(R.string.msg_get_file_not_success));
        }
      } else {
        ToastUtils.showToast(getString(R.string.msg_get_file_not_success));
      }
    }
  }

  /**
   * Tapping a recipient field opens the contact picker with that field's request code.
   */
  @Override
  public void onMailsViewClicked(InputMoreMailsView mailsView) {
    switch (mailsView.getId()) {
      case R.id.input_bcc_mails_view:
        openContactPicker(105);
        break;
      case R.id.input_cc_mails_view:
        openContactPicker(104);
        break;
      case R.id.input_to_mails_view:
        openContactPicker(103);
        break;
    }
  }

  /**
   * Adds the attachment only if the current total plus its size stays within AttachmentLimits;
   * otherwise it shows the limit in a toast. Errors while measuring are ignored, and the
   * attachment is then not added.
   */
  public void appendAttachment(Attachment attachCurrent) {
    try {
      if (AttachmentLimits
          .isWithinLimit(getTotalAttachSize() + attachCurrent.getSize())) {
        attachFiles.add(attachCurrent);
      } else {
        ToastUtils.showToast(StringUtils.concat(new String[] {
            getString(R.string.msg_over_size_attach_files), AttachmentLimits.getLimitText()
        }));
      }
    } catch (Exception ignored) {}
  }

  /**
   * Focus on Cc reveals the Bcc field and shortens the Cc title. Focus on To hides Bcc again, but
   * only when it has no recipients and no pending text, so nothing typed there is hidden.
   */
  @Override
  public void onFocusChanged(InputMoreMailsView view, boolean hasFocus) {
    switch (view.getId()) {
      case R.id.input_cc_mails_view:
        if (hasFocus) {
          inputCcMailsView.setTitle(getString(R.string.title_cc));
          inputBccMailsView.setVisibility(View.VISIBLE);
        }
        break;
      case R.id.input_to_mails_view:
        if (hasFocus && inputBccMailsView.isEmpty() && inputBccMailsView.getInputText().isEmpty()) {
          inputBccMailsView.setVisibility(View.GONE);
          inputCcMailsView.setTitle(getString(R.string.title_cc_bcc));
        }
        break;
    }
  }

  /**
   * Makes the range from startIndex to endIndex clickable. A tap opens the app link and posts a
   * request to show the keyboard on the signature field.
   */
  public SpannableString createSignatureSpan(String text, int startIndex, int endIndex) {
    final SpannableString spannableString = new SpannableString(text);
    int indexColor = startIndex;
    spannableString.setSpan(new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        edtMySignature.post(new Runnable() {
          @Override
          public void run() {
            ViewUtils.showKeyboard(ComposeMailActivity.this, edtMySignature);
          }
        });
        ViewUtils.openAppLink(ComposeMailActivity.this);
      }
    }, indexColor, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannableString;
  }

  /**
   * The checks run in this order and stop at the first one that fails: no recipient in any field,
   * attachments over the limit, empty subject, empty body. Only a message that passes all four is
   * sent without a prompt.
   */
  public void validateAndSend(String subject, String htmlText, long attachTotal) {
    if (isContactListEmpty(toContacts) &&
        isContactListEmpty(ccContacts) &&
        isContactListEmpty(bccContacts)) {
      showEmptyToDialog();
    } else if (!AttachmentLimits.isWithinLimit(attachTotal)) {
      showOverSizeMessage(AttachmentLimits.getLimitText());
    } else if (StringUtils.isEmpty(subject)) {
      showEmptySubjectDialog();
    } else if (StringUtils.isEmpty(htmlText)) {
      showEmptyBodyDialog();
    } else {
      sendMail();
    }
  }

  /**
   * Shows a stored draft in the views. Fields with Cc or Bcc recipients take focus so that Bcc
   * becomes visible. The final snapshot makes hasChanges report false until the user edits
   * something.
   */
  public void loadEmail(Email email) {
    currentEmail = email;
    currentEmail.autoSaved = false;
    if (currentEmail.toAddress != null && !currentEmail.toAddress.isEmpty()) {
      inputToMailsView.addMails(email.toAddress);
    }

    if (currentEmail.ccAddress != null && !currentEmail.ccAddress.isEmpty()) {
      inputCcMailsView.addMails(currentEmail.ccAddress);
      inputCcMailsView.requestFocus();
    }

    if (currentEmail.bccAddress != null && !currentEmail.bccAddress.isEmpty()) {
      inputBccMailsView.addMails(currentEmail.bccAddress);
      inputBccMailsView.requestFocus();
    }

    if (!StringUtils.isEmpty(currentEmail.body)) {
      String content = StringUtils.fromHtml(currentEmail.body).toString().trim();
      // The plain signature and the HTML signature are each replaced by a space, because the
      // signature is shown in its own field and is added again when the body is built.
      content = (signatureText.isEmpty() ? content : content.replace(signatureText, " ")).replace(getSignatureHtml(), " ");
      edtComposeMail.getText().insert(0, content);
      edtSubject.requestFocus();
    }

    if (!StringUtils.isEmpty(email.subject)) {
      edtSubject.setText(email.subject);
      edtSubject.requestFocus();
      edtSubject.setSelection(email.subject.length());
    }

    if (email.attachFiles != null && email.attachFiles.size() > 0) {
      for (Attachment attach : email.attachFiles) {
        addAttachmentIfNew(attach);
      }
      refreshAttachList();
    }

    if (inputToMailsView.isEmpty()) {
      inputToMailsView.requestFocus();
    }
    // Must come last, after every field and attachment is filled, so the snapshot matches what is
    // on screen.
    syncDraftFromViews();
  }

  /**
   * Reads the whole vCard from the URI and writes it to a fixed file in external storage. It
   * returns that file's path, or an empty string on any error.
   */
  private String saveVcardToFile(Uri inputUri) {
    try {
      AssetFileDescriptor assetFileDescriptor = getApplicationContext().getContentResolver()
          .openAssetFileDescriptor(inputUri, "");
      FileInputStream fis = assetFileDescriptor.createInputStream();
      // The buffer is sized from the declared length of the descriptor.
      byte[] buf = new byte[(int) assetFileDescriptor.getDeclaredLength()];
      fis.read(buf);
      String vcardString = new String(buf);
      String path = Environment.getExternalStorageDirectory().toString() + File.separator + "ContactsRestore.vcf";
      FileOutputStream fileOutput = new FileOutputStream(path, false);
      fileOutput.write(vcardString.getBytes());
      return path;
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) { }

  /**
   * A permanent denial opens the settings dialog. A share flow cannot go on without the
   * permission, so the screen closes.
   */
  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
      new AppSettingsDialog.Builder(this).build().show();
    }
    if (isShareIntent) {
      finish();
    }
  }

}
