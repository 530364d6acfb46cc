/*
 * Shows a five-star rating dialog. Choosing one to four stars reveals a comment field and the
 * confirm button. Choosing five stars at once marks the app as rated, shows a store prompt,
 * notifies the listener and closes. Pressing confirm also marks the app as rated and closes, but
 * calls the listener only when the rating is outside one to four. The rating bar and comment field
 * are looked up by hand, while ButterKnife injects the confirm button and onDestroyView releases
 * it.
 */
package com.pelverel.email2018.ui.setting;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSeekBar;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelverel.email2018.utils.AppUtils;
import com.pelverel.email2018.utils.ToastUtils;
import com.pelverel.email2018.utils.ViewUtils;
import com.pelverel.email2018.ui.base.BaseDialogFragment;
import com.mail.emailapp.easymail2018.R;

import java.lang.reflect.Field;

public class ConfirmRatingDialogFragment extends BaseDialogFragment implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    /**
     * Optional callback set through setRatingCallback; every use checks it for null, so the dialog
     * still works when none is set.
     */
    RatingActionListener listener;
    Unbinder unbinder;
    private RatingBar ratingBar;
    private TextView edtComment;
    Button btnConfirm;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears btnConfirm through the generated binding; unbinding the same binder a second time
        // throws.
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm_rate_app, container, false);
        this.ratingBar = view.findViewById(R.id.rating_5_stars);
        this.ratingBar.setOnRatingBarChangeListener(this);

        // On API 24 the touch offset of the rating bar is adjusted through reflection
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            try {
                // getDeclaredField finds only fields declared on AbsSeekBar itself; if the lookup
                // or the write fails, the trace is printed and the bar keeps its default offset.
                Field mTouchProgressOffsetF = AbsSeekBar.class.getDeclaredField("mTouchProgressOffset");
                mTouchProgressOffsetF.setAccessible(true);
                mTouchProgressOffsetF.set(this.ratingBar, 0.6f);
            } catch (NoSuchFieldException | IllegalAccessException e1) {
                e1.printStackTrace();
            }
        }

        this.edtComment = view.findViewById(R.id.edt_comment);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);

        // Binding runs after the rating listener is attached, so btnConfirm is non-null only from
        // this point on.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (ViewUtils.isDoubleClick()) {
            return;
        }

        if (v.getId() == R.id.btn_confirm) {
            final float ratingValue = ratingBar.getRating();
            // A 3.5 rating is thanked here, while 0, 4.5 and 5 take the else branch, which asks
            // for a store rating and calls the listener.
            if (ratingValue >= 1 && ratingValue <= 4) {
                ToastUtils.showToast(R.string.thank_you_rating);
            } else {
                ToastUtils.showToast(R.string.plz_rate_on_playstore);
                if (listener != null) {
                    listener.onRatingAction();
                }
            }

            AppUtils.setAppRated(true);
            dismiss();
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The float rating is truncated, so 4.5 counts as four stars and keeps the dialog open,
        // while 0 matches no case and changes nothing.
        int countStar = (int) ratingBar.getRating();
        switch (countStar) {
            case 1:
            case 2:
            case 3:
            case 4:
                edtComment.setVisibility(View.VISIBLE);
                btnConfirm.setVisibility(View.VISIBLE);
                break;

            case 5:
                AppUtils.setAppRated(true);
                ToastUtils.showToast(R.string.plz_rate_on_playstore);

                if (listener != null) {
                    listener.onRatingAction();
                }
                dismiss();
                break;
        }
    }

    public void setRatingCallback(RatingActionListener listener) {
        this.listener = listener;
    }


    public interface RatingActionListener {
        void onRatingAction();
    }
}
