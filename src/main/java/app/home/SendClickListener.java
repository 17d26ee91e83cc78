/*
 * Validates the send form when the send button is tapped and, if the amount passes, starts the
 * transaction. It parses the amount into the fragment and checks four things: that it is present,
 * below 100000, non-zero and within the balance that WalletBalanceListener loaded. If all pass, it
 * hides the keyboard and calls createTransaction; otherwise it marks the field or shows the
 * balance.
 */
package app.home;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.util.AppUtils;

import app.text.TextHelper;

import java.text.NumberFormat;
import java.text.ParseException;

public class SendClickListener implements View.OnClickListener {

    public final SendMoneyFragment fragment;

    public SendClickListener(SendMoneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try
    {
        // The amount is parsed in the device locale, unlike the balance. If parsing throws, amount
        // and description keep their previous values, so the checks below see the last amount that
        // parsed.
        fragment.numberFormat = NumberFormat.getInstance();
        fragment.amount = fragment.numberFormat.parse(fragment.amountEdit.getText().toString()).doubleValue();
        fragment.description = fragment.descrEdit.getText().toString();
    }
    catch (NumberFormatException e)
    {
        //empty
    }
    catch (ParseException e)
    {
        e.printStackTrace();
    }
        boolean done;

        if (TextHelper.textLength(fragment.amountEdit) == 0)
        {
            fragment.amountEdit.requestFocus();
            AppUtils.shakeView(fragment.getContext(), fragment.amountEdit);
            fragment.amountEdit.setError(AppUtils.errorText(fragment.getActivity(), "Please enter Amount"));
            done = false;
        }
        else
        {
            // The bound is exclusive: 99999 passes, 100000 is refused. The amount is the one parsed
            // above, so "1,500" is checked as 1500.
            if (fragment.amount >= 100000)
            {
                fragment.amountEdit.requestFocus();
                fragment.amountEdit.setError(AppUtils.errorText(fragment.getActivity(), "Please enter amount below 1 lakh "));
                done = false;
            }
            else
            {
                done = true;
            }
        }

        if (done)
        {
            // Example with a balance of 500: 300 sends, 600 shows the balance message, and 0 asks
            // for a valid amount.
            if (fragment.amount != 0.0 && !(fragment.amount > fragment.balance))
            {
                 // getCurrentFocus can be null when nothing has focus, and its window token is
                 // needed to hide the keyboard.
                 if (fragment.getActivity().getCurrentFocus() != null)
                 {
                     ((InputMethodManager) fragment.getActivity().getSystemService(
                             Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                             fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                 }
             fragment.createTransaction();
            }
            else
            {
                if (fragment.amount > fragment.balance)
                {
                    AppUtils.showMessage(fragment.getActivity(), TextHelper.newBuilder("Your total amount is : ").append(fragment.balance).toString());
                }
                else
                {
                    fragment.amountEdit.setError("Enter valid amount");
                    fragment.amountEdit.requestFocus();
                }
            }
        }
    }
}
