/*
 * Lists the saved recipients alphabetically and lets the user search them and pick one, returning
 * its name and address as the activity result. setupAccountList loads recipients from
 * ContactLocalSource into two lists: sourceAccounts keeps the full set, while allAccounts is the
 * list the adapter shows and is refilled on each query by onQueryChanged. The search view takes
 * the toolbar's place while searching and reports through the SearchViewListener callbacks.
 */
package com.pelverel.email2018.ui.compose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.pelverel.email2018.data.local.ContactLocalSource;
import com.pelverel.email2018.model.entity.MailRecipient;
import com.pelverel.email2018.ui.base.BaseActivity;
import com.pelverel.email2018.ui.compose.adapter.AllSuggestAccountAdapter;
import com.pelverel.email2018.ui.compose.customview.SearchViewCustom;
import com.pelverel.email2018.utils.StringUtils;
import com.mail.emailapp.easymail2018.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.reactivex.functions.Consumer;

public class AllSuggessAccountMailActivity extends BaseActivity implements AllSuggestAccountAdapter.OnAccountClickListener, SearchViewCustom.SearchViewListener {

    /**
     * Filled by the generated binder when ButterKnife.bind runs in onCreate, before
     * setupAccountList uses them.
     */
    RecyclerView rvAllAccounts;

    Toolbar mToolbar;
    FrameLayout viewBannerAds;
    SearchViewCustom mySearchView;
    private AllSuggestAccountAdapter accountAdapter;
    private LinearLayoutManager layoutManager;
    private List<MailRecipient> allAccounts;
    /**
     * Full list of loaded recipients; filtering reads only this, so narrowing and widening a query
     * both start from every recipient.
     */
    private List<MailRecipient> sourceAccounts;
    /**
     * The last applied query after lowercasing and normalizing; onQueryChanged returns early when
     * the incoming query equals it.
     */
    private String lastQuery;
    /**
     * Reused buffer for matches, cleared for each applied query before being copied into
     * allAccounts.
     */
    private List<MailRecipient> filteredAccounts;

    private void setupAccountList() {
        layoutManager = new LinearLayoutManager(this);
        rvAllAccounts.setLayoutManager(layoutManager);
        rvAllAccounts.setHasFixedSize(true);
        allAccounts = new ArrayList<>();
        sourceAccounts = new ArrayList<>();
        // Load the saved recipients
        ContactLocalSource.getInstance().loadContacts(new Consumer<List<MailRecipient>>() {
            @Override
            public void accept(List<MailRecipient> mailRecipients) {
                // Each list gets its own copy of the loaded recipients, so clearing allAccounts
                // for a search leaves sourceAccounts whole.
                allAccounts.clear();
                allAccounts.addAll(mailRecipients);

                sourceAccounts.clear();
                sourceAccounts.addAll(mailRecipients);

                sortAccounts();
                // If the lines below have already attached an adapter, it gets the sorted list;
                // otherwise a new one is built on allAccounts, which those lines then replace with
                // another on the same list. Either way the attached adapter works on allAccounts.
                if (accountAdapter == null) {
                    accountAdapter = new AllSuggestAccountAdapter(AllSuggessAccountMailActivity.this, allAccounts);
                    accountAdapter.setClickListener(AllSuggessAccountMailActivity.this);
                } else {
                    accountAdapter.setAccount(allAccounts);
                }
            }
        });

        accountAdapter = new AllSuggestAccountAdapter(AllSuggessAccountMailActivity.this, allAccounts);
        accountAdapter.setClickListener(AllSuggessAccountMailActivity.this);
        rvAllAccounts.setAdapter(accountAdapter);

        mySearchView.setItfMySearchViewListener(this);
        mySearchView.setHint(getString(R.string.hint_search));
        mySearchView.setIsDissmissDropdownListSuggess(true);
    }

    private void sortAccounts() {
        // Case-insensitive by display name, so "bob" sorts before "Carol".
        Collections.sort(allAccounts, new Comparator<MailRecipient>() {
            @Override
            public int compare(MailRecipient o1, MailRecipient o2) {
                return o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName());
            }
        });
    }

    @Override
    public void onQueryChanged(String query) {

        if (StringUtils.isEqual(query, lastQuery))
            return;

        if (filteredAccounts == null) {
            filteredAccounts = new ArrayList<>();
        }
        filteredAccounts.clear();
        if (sourceAccounts == null || allAccounts == null)
            return;
        // The query and each name and address are lowercased and normalized the same way before a
        // substring test. Example: a query "Ann" is lowercased to "ann" before normalizing, and a
        // recipient is kept when either its name or its address contains the result.
        String finalQuery = StringUtils.normalize(query.toLowerCase());

        for (int i = 0; i < sourceAccounts.size(); i++) {
            // A match on the display name or the address keeps the recipient.
            String name = StringUtils.normalize(sourceAccounts.get(i).getDisplayName().toLowerCase());
            String address = StringUtils.normalize(sourceAccounts.get(i).address.toLowerCase());
            if (name.contains(finalQuery) || address.contains(finalQuery)) {
                filteredAccounts.add(sourceAccounts.get(i));
            }
        }
        // allAccounts is refilled in place rather than replaced, keeping the list object passed to
        // the adapter; matches are re-sorted and resetLetterHeader runs before the refresh.
        allAccounts.clear();
        allAccounts.addAll(filteredAccounts);
        sortAccounts();
        accountAdapter.resetLetterHeader();
        accountAdapter.notifyDataSetChanged();
        lastQuery = finalQuery;
    }

    @Override
    public void onSearchSubmit(int position) {

    }

    @Override
    public void onSearchClosed(boolean changeTitle) {
        setSearchMode(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_suggess_account_mail);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_contacts));
        setupAccountList();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.suggess_account_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        accountAdapter.setClickListener(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            setSearchMode(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Search mode makes the toolbar INVISIBLE, keeping its space, and shows the search view;
     * leaving it makes the search view GONE and the toolbar visible, with keyboard focus following
     * the mode.
     */
    private void setSearchMode(boolean isSearchMode) {
        int visibilityToolbar = isSearchMode ? View.INVISIBLE : View.VISIBLE;
        int visibilitySearch = isSearchMode ? View.VISIBLE : View.GONE;

        mToolbar.setVisibility(visibilityToolbar);
        mySearchView.setVisibility(visibilitySearch);
        mySearchView.setKeyboardFocus(isSearchMode);
    }

    @Override
    public void onAccountClick(MailRecipient account) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // When StringUtils.isEmpty reports no name, an empty string is put under
        // "to_address_full_name" instead of account.name; the address is put as it is.
        bundle.putString("to_address_full_name", StringUtils.isEmpty(account.name)
                ? "" : account.name);
        bundle.putString("to_address", account.address);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
