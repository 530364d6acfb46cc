package com.pelverel.email2018.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelverel.email2018.common.prefs.PreferenceStore;
import com.pelverel.email2018.data.local.ContactLocalSource;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.network.callback.ResultCallback;
import com.pelverel.email2018.model.repository.MailRepository;
import com.pelverel.email2018.ui.base.BaseActivity;
import com.pelverel.email2018.ui.base.ScreenSource;
import com.pelverel.email2018.ui.base.TouchyWebView;
import com.pelverel.email2018.ui.compose.ComposeMailActivity;
import com.pelverel.email2018.ui.compose.ForwardActivity;
import com.pelverel.email2018.ui.compose.ReplyActivity;
import com.pelverel.email2018.ui.customview.MoreInfoToCcBccDetailMailView;
import com.pelverel.email2018.ui.customview.MyLetterTextView;
import com.pelverel.email2018.ui.detail.attachment.DownloadAttachmentActivity;
import com.pelverel.email2018.ui.detail.contact.DetailContactActivity;
import com.pelverel.email2018.ui.detail.contact.presenter.DetailContactPresenter;
import com.pelverel.email2018.ui.detail.view.adapter.AttachFilesReceiveAdapter;
import com.pelverel.email2018.ui.main.actionmode.MailActionHelper;
import com.pelverel.email2018.utils.ToastUtils;
import com.mail.emailapp.easymail2018.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One mail: subject, sender, To/Cc/Bcc, the body and the received attachments, with reply, reply
 * all, forward and delete. A mail of the drafts folder opens in compose instead.
 */
public class MailDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final int ACTION_READ = 1;
    private static final int ACTION_DELETE = 5;
    private static final int FOLDER_TYPE_DRAFTS = 4;

    private TextView tvSubject;
    private TextView tvDate;
    private MyLetterTextView fromView;
    private MoreInfoToCcBccDetailMailView recipientsView;
    private TouchyWebView wvBody;
    private RecyclerView rvAttachments;

    private ArrayList<String> mailIds;
    private String folderName;
    private Email email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_detail);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        getSupportActionBar().setTitle("");
        tvSubject = findViewById(R.id.tv_subject);
        tvDate = findViewById(R.id.tv_date);
        fromView = findViewById(R.id.letter_from);
        recipientsView = findViewById(R.id.more_info_to_cc_bcc);
        wvBody = findViewById(R.id.wv_body);
        wvBody.getSettings().setJavaScriptEnabled(false);
        rvAttachments = findViewById(R.id.rv_attachments);
        rvAttachments.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        for (int id : new int[] {R.id.btn_reply, R.id.btn_reply_all, R.id.btn_forward, R.id.btn_delete}) {
            findViewById(id).setOnClickListener(this);
        }

        mailIds = getIntent().getStringArrayListExtra("LIST_MAILS_ID");
        folderName = getIntent().getStringExtra("pass_email_folder_name");
        loadMail(getIntent().getStringExtra("PASS_EMAIL_ID_IN_REALM"));
    }

    private void loadMail(String emailId) {
        ContactLocalSource.getInstance().findMail(emailId, folderName, found -> {
            if (found == null) {
                finish();
                return;
            }
            if (found.type == FOLDER_TYPE_DRAFTS) {
                if (!TextUtils.isEmpty(found.body)) {
                    openDraft(found);
                    return;
                }
                MailRepository.getInstance().loadEmailBody(found, new ResultCallback<Email>() {
                    @Override
                    public void onSuccess(Email loaded) {
                        openDraft(loaded);
                    }

                    @Override
                    public void onFailure(String message) {
                        openDraft(found);
                    }
                });
                return;
            }
            if (found.isUnRead) {
                MailActionHelper.performAction(this, getSupportFragmentManager(), null, ACTION_READ,
                        new ArrayList<>(Collections.singletonList(new Email(found))), list -> found.isUnRead = false);
            }
            showMail(found);
            if (!TextUtils.isEmpty(found.body)) {
                return;
            }
            MailRepository.getInstance().loadEmailBody(found, new ResultCallback<Email>() {
                @Override
                public void onSuccess(Email loaded) {
                    showMail(loaded);
                }

                @Override
                public void onFailure(String message) {
                    ToastUtils.showToast(R.string.msg_error_common);
                }
            });
        });
    }

    private void openDraft(Email draft) {
        PreferenceStore.put(this, "KEY_APP_IS_UNLOCKED", true);
        Intent intent = new Intent(this, ComposeMailActivity.class);
        intent.putExtra("DRAFT_MAIL_PARAMS", true);
        intent.putExtra("pass_email_id", draft.emailId);
        intent.putExtra("pass_email_folder_name", draft.folderName);
        startActivity(intent);
        finish();
    }

    private void showMail(Email mail) {
        email = mail;
        tvSubject.setText(TextUtils.isEmpty(mail.subject) ? getString(R.string.msg_no_subject_mail) : mail.subject);
        tvDate.setText(mail.date);
        Account sender = new Account();
        sender.setEmail(mail.fromAddress);
        sender.setName(mail.fromName);
        fromView.setText(sender);
        recipientsView.setMailInfo(mail);
        wvBody.loadDataWithBaseURL(null, mail.body == null ? "" : mail.body, "text/html", "UTF-8", null);
        AttachFilesReceiveAdapter adapter = new AttachFilesReceiveAdapter(this,
                mail.attachFiles == null ? new ArrayList<>() : mail.attachFiles);
        adapter.setListener(attachment -> {
            PreferenceStore.put(this, "KEY_APP_IS_UNLOCKED", true);
            Intent intent = new Intent(this, DownloadAttachmentActivity.class);
            intent.putExtra("SELECTED_EMAIL", email);
            intent.putExtra("CURR_ATTACH_FILE", attachment);
            startActivity(intent);
        });
        rvAttachments.setAdapter(adapter);
        rvAttachments.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    public void openContactDetail(String name, String address) {
        PreferenceStore.put(this, "KEY_APP_IS_UNLOCKED", true);
        Intent intent = new Intent(this, DetailContactActivity.class);
        intent.putExtra(DetailContactPresenter.EXTRA_NAME, name);
        intent.putExtra(DetailContactPresenter.EXTRA_ADDRESS, address);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (email == null) return;
        PreferenceStore.put(this, "KEY_APP_IS_UNLOCKED", true);
        int id = view.getId();
        if (id == R.id.btn_delete) {
            MailActionHelper.performAction(this, getSupportFragmentManager(), null, ACTION_DELETE,
                    new ArrayList<>(Collections.singletonList(new Email(email))), list -> showNextOrFinish());
            return;
        }
        Intent intent = new Intent(this, id == R.id.btn_forward ? ForwardActivity.class : ReplyActivity.class);
        intent.putExtra("pass_email_id", email.emailId);
        intent.putExtra("pass_email_folder_name", email.folderName);
        intent.putExtra("type_repty_mail", id == R.id.btn_reply_all ? 2 : 1);
        intent.putExtra("TYPE_FROM", ScreenSource.MAIL_DETAIL.getValue());
        startActivity(intent);
    }

    // After a delete the next mail of the list opens, or the list comes back when there is none.
    private void showNextOrFinish() {
        int index = mailIds == null ? -1 : mailIds.indexOf(email.emailId);
        if (index >= 0 && index + 1 < mailIds.size()) {
            loadMail(mailIds.get(index + 1));
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }
}
