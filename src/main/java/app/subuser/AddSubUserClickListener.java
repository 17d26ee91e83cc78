/*
 * Opens the sub user registration screen in the host activity when the sub user list's add button
 * is clicked.
 */
package app.subuser;

import android.view.View;

public class AddSubUserClickListener implements View.OnClickListener {

    public final SubUserListFragment fragment;

    public AddSubUserClickListener(SubUserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.replaceFragment(new SubUserRegistrationFragment());
    }
}
