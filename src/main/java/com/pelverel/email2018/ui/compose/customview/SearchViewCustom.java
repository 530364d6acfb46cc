/*
 * A search bar that inflates its own layout, reports each text change to a listener, and submits
 * when the keyboard's search action or the left button is used. Each of the three constructors
 * stores the inflater and context and then calls init, which finds the views, wires the click,
 * editor and text listeners, and ends with the onViewsBound hook. The close button empties a query
 * that has text; pressed with the query already empty, it hides the keyboard and reports the
 * search as closed. One listener is held, set through setItfMySearchViewListener, and every
 * callback is skipped while it is null.
 */
package com.pelverel.email2018.ui.compose.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelverel.email2018.utils.StringUtils;
import com.pelverel.email2018.utils.ViewUtils;
import com.mail.emailapp.easymail2018.R;

public class SearchViewCustom extends RelativeLayout implements View.OnClickListener {

    /**
     * inflate attaches to this layout and then returns it, so rootView is this view, and the ids
     * are looked up among its children.
     */
    private View rootView;
    private LayoutInflater inflater;
    private Context context;

    private EditText edtSearch;
    private ImageButton btnClose;
    private ImageButton btnLeft;

    private SearchViewListener listener;

    public SearchViewCustom(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.context = context;
        init();
    }

    public SearchViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        this.context = context;
        init();
    }

    public SearchViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        this.context = context;
        init();
    }

    public void init() {
        rootView = inflater.inflate(R.layout.search_view_layout, this, true);
        //find views
        edtSearch = rootView.findViewById(R.id.edt_search);
        btnClose = rootView.findViewById(R.id.btn_close);
        btnLeft = rootView.findViewById(R.id.img_left);

        btnClose.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        // Taps on the bar outside the buttons also reach onClick, which acts only on the close and
        // left ids.
        rootView.setOnClickListener(this);

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Other editor actions return false, so the editor's default handling still runs
                // for them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                    return true;
                }
                return false;
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reports on every change, including clears made by clearText, setHint and the
                // close button.
                if (listener != null)
                    listener.onQueryChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        onViewsBound();
    }

    /**
     * Runs at the end of init, after every view and listener is set; because it is called from the
     * constructor, a subclass override runs before that subclass's own field initializers.
     */
    public void onViewsBound() {

    }

    public void clearText() {
        // An already empty field is left alone, so onQueryChanged does not fire again with an
        // empty string.
        if (!StringUtils.isEmpty(edtSearch.getText().toString()))
            edtSearch.setText("");

    }

    public void submitSearch() {
        if (listener != null) {
            hideKeyboard();
            // The position passed is always 1; with no listener nothing is submitted and the
            // keyboard stays up.
            listener.onSearchSubmit(1);
        }

    }

    public String getQuerySearch() {
        return edtSearch.getText().toString();
    }

    public EditText getSearchView() {
        return edtSearch;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close: {
                // The text is read before it is cleared, so a first press on a field with text
                // only empties it, and a second press on the now empty field closes the search.
                String txtSearchView = edtSearch.getText().toString();
                if (!txtSearchView.isEmpty()) {
                    edtSearch.setText("");
                    if (listener != null)
                        listener.onQueryChanged("");
                }
                if (StringUtils.isEmpty(txtSearchView)) {
                    if (listener != null) {
                        ViewUtils.hideKeyboard(context, edtSearch);
                        listener.onSearchClosed(true);
                    }
                }
                break;
            }
            case R.id.img_left: {
                // A second tap within ViewUtils' double-click window is dropped.
                if (ViewUtils.isDoubleClick()) {
                    return;
                }
                submitSearch();
                break;
            }

        }
    }


    public void hideKeyboard() {
        ViewUtils.hideKeyboard(context, edtSearch);
    }

    public void setKeyboardFocus(boolean isFocused) {
        if (isFocused) {
            edtSearch.requestFocus();
            ViewUtils.showKeyboard(context, edtSearch);
        } else {
            // Hiding uses the overload that takes only the context, not the search field.
            ViewUtils.hideKeyboard(context);
        }
    }

    public void setHint(String hint) {
        // Emptying the text first fires onQueryChanged("") before the hint changes and the field
        // takes focus.
        edtSearch.setText("");
        edtSearch.setHint(hint);
        edtSearch.requestFocus();
    }

    public void setItfMySearchViewListener(SearchViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Every visibility change, including to VISIBLE, empties the query.
        super.setVisibility(visibility);
        clearText();
    }

    public interface SearchViewListener {
        void onSearchClosed(boolean isDismissAutoScroll);

        void onQueryChanged(String newText);

        void onSearchSubmit(int positionSelected);

    }

    public void setIsDissmissDropdownListSuggess(boolean isDississ) {

    }
}
