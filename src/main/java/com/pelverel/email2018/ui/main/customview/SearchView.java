/*
 * A search bar made of a text box, a first-condition row for the search type, and a
 * second-condition row for the unread, flagged and folder filters, all reported through one
 * SearchListener. Typing feeds a PublishSubject that is debounced, so the listener gets
 * onSearchChanged only after a pause. The keyboard search action calls onSearch and the search
 * button calls onSearchClicked, each with the current text and every filter value. Filter changes
 * from the two condition rows are forwarded one by one, and contact addresses are loaded as
 * suggestions for the text box.
 */
package com.pelverel.email2018.ui.main.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import butterknife.ButterKnife;

import com.pelverel.email2018.utils.Logger2;
import com.pelverel.email2018.utils.ViewUtils;
import com.pelverel.email2018.data.local.ContactLocalSource;
import com.pelverel.email2018.ui.compose.adapter.EmailSuggestAdapter;
import com.mail.emailapp.easymail2018.R;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

public class SearchView extends RelativeLayout implements FirstConditionSearchView.OnFirstConditionListener, SecondConditionSearchView.SecondConditionListener {
    AppCompatAutoCompleteTextView mEdtSearch;
    View mBtnSearch;
    FirstConditionSearchView firstConditionSearch;
    SecondConditionSearchView secondConditionSearch;

    /**
     * Receives every text change; it is created in setupSearchDebounce, which runs after the text
     * watcher is attached.
     */
    PublishSubject<String> searchSubject;
    private EmailSuggestAdapter suggestionAdapter;

    public interface SearchListener {
        void onSearch(String searchString, int searchType, boolean isUnread, boolean isFlagged, String folder);

        void onClearRequested();

        void onSearchChanged(String searchString, int searchType, boolean isUnread, boolean isFlagged, String folder);

        void onSearchClicked(String searchString, int searchType, boolean isUnread, boolean isFlagged, String folder);

        void onUnreadChanged(boolean unread);

        void onFlaggedChanged(boolean flagged);

        void onFolderChanged(String folder);

        void onSearchTypeChanged(int searchType);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * The debounced, keyboard-action and filter-forwarding paths call this without a null check,
     * so it should be set before input arrives; only onClearClicked and the search-button path
     * test it for null.
     */
    SearchListener listener;

    private void init(AttributeSet attrs) {
        initView();
    }

    private void setupSearchDebounce() {
        searchSubject = PublishSubject.create();
        // Only text that stays unchanged for 1000 ms passes: typing "m", "ma", "mai" within a
        // second emits just "mai", one second after the last key. The result is observed on the
        // main thread, so dispatchSearch runs there.
        searchSubject.debounce(1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(searchString -> {
            Logger2.log("SearchView accept", searchString);
            dispatchSearch(searchString);
        });
    }

    private void loadSuggestions() {
        // Runs when the contacts arrive; a threshold of 1 makes suggestions appear from the first
        // typed character.
        ContactLocalSource.getInstance().loadContacts(autoAddressList -> {
            suggestionAdapter = new EmailSuggestAdapter(getContext(), autoAddressList);
            mEdtSearch.setThreshold(1);
            mEdtSearch.setAdapter(suggestionAdapter);
        });
    }

    private void setupListeners() {
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Pushes every change into the debounce, including clearing the box to empty.
                searchSubject.onNext(mEdtSearch.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Only the search action is consumed; returning false for other actions lets the text box
        // handle them as usual.
        mEdtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch();
                return true;
            }
            return false;
        });
        firstConditionSearch.setFirstConditionSearchListener(this);
        secondConditionSearch.setSecondConditionSearchListener(this);

    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search_view, this);
        ButterKnife.bind(this);
        setupListeners();
        mEdtSearch.requestFocus();
        ViewUtils.showKeyboard(getContext(), mEdtSearch);
        // Created after setupListeners; the watcher reads searchSubject at each change, so the
        // subject has to exist before the first edit.
        setupSearchDebounce();
        loadSuggestions();
    }

    /**
     * A two-step close. If the box holds text, this only clears it, which also sends an empty
     * string through the debounce. If the box is already empty, it calls onClearRequested. With
     * "abc", the first tap clears the text and the second tap calls onClearRequested.
     */
    private void onClearClicked() {
        if (TextUtils.isEmpty(mEdtSearch.getText().toString())) {
            if (listener != null) {
                listener.onClearRequested();
            }
        } else {
            mEdtSearch.setText("");
        }
    }

    private void performSearch() {
        listener.onSearch(mEdtSearch.getText().toString(),
                firstConditionSearch.getSearchType(),
                secondConditionSearch.isUnread(),
                secondConditionSearch.isFlagged(),
                secondConditionSearch.getFolder());
    }

    private void setSecondConditionVisibility(boolean isVisibility) {
        if(isVisibility){
            secondConditionSearch.setVisibility(VISIBLE);
            firstConditionSearch.setArrowButtonDrawable(R.drawable.arrow_up_blue);
        }else{
            secondConditionSearch.setVisibility(GONE);
            firstConditionSearch.setArrowButtonDrawable(R.drawable.ic_arrow_down_blue);
        }

    }

    public void hideSecondCondition(){
        setSecondConditionVisibility(false);
    }

    public boolean isFlagged() {
        return secondConditionSearch.isFlagged();
    }

    public boolean isUnread() {
        return secondConditionSearch.isUnread();
    }

    public String getFolder() {
        return secondConditionSearch.getFolder();
    }

    public String getSearchString() {
        return mEdtSearch.getText().toString();
    }

    public int getSearchType() {
        return firstConditionSearch.getSearchType();
    }

    public void onViewClicked(View view) {
        // A second guard on top of the binding's debouncing listener; a click judged a double
        // click does nothing.
        if (ViewUtils.isDoubleClick()) {
            Logger2.log("SearchView onViewClicked ignore because of isDoubleClick");
            return;
        }
        switch (view.getId()) {
            case R.id.btn_close:
                onClearClicked();
                break;
            case R.id.btn_search:
                if (listener != null) {
                    // Sends the same values as onSearch but through onSearchClicked, so the
                    // listener can tell the button from the keyboard action.
                    listener.onSearchClicked(mEdtSearch.getText().toString(),
                            firstConditionSearch.getSearchType(),
                            secondConditionSearch.isUnread(),
                            secondConditionSearch.isFlagged(),
                            secondConditionSearch.getFolder());
                }
                break;
        }
    }

    public void setFolder(String folder) {
        secondConditionSearch.setFolder(folder);
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public void setSearchType(int searchType) {
        firstConditionSearch.setSearchType(searchType);
    }

    public void setText(String text) {
        mEdtSearch.setText(text);
    }

    /**
     * Gets the text as it was when the debounce emitted, but reads the filters at dispatch time,
     * so a filter change made during the pause is included.
     */
    private void dispatchSearch(String searchString) {
        listener.onSearchChanged(
                searchString,
                firstConditionSearch.getSearchType(),
                secondConditionSearch.isUnread(),
                secondConditionSearch.isFlagged(),
                secondConditionSearch.getFolder());
    }


    // First condition search view
    @Override
    public void onMoreConditionClick() {
        // Toggles the second row: GONE shows it with an up arrow, and any other state, INVISIBLE
        // included, hides it with a down arrow.
        setSecondConditionVisibility(secondConditionSearch.getVisibility() == GONE);
    }

    /**
     * Filter changes are forwarded at once and do not go through the text debounce.
     */
    @Override
    public void onSearchTypeChanged(int searchType) {
        listener.onSearchTypeChanged(searchType);
    }

    // second condition search view
    @Override
    public void onUnreadChanged(boolean unread) {
        listener.onUnreadChanged(unread);
    }

    @Override
    public void onFlaggedChanged(boolean flagged) {
        listener.onFlaggedChanged(flagged);
    }

    @Override
    public void onFolderChanged(String folder) {
        listener.onFolderChanged(folder);
    }
}
