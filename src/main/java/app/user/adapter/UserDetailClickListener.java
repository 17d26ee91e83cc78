/*
 * Opens the sub-user history screen for the clicked row. The user's id is passed as a fragment
 * argument, and the new fragment replaces whatever the content frame holds.
 */
package app.user.adapter;

import android.os.Bundle;
import android.view.View;

import app.subuser.SubUserHistoryFragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;

public class UserDetailClickListener implements View.OnClickListener {

    public final UserListAdapter adapter;
    public final int position;

    public UserDetailClickListener(UserListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The position is the one captured at bind time, looked up in the adapter's users list as
        // it stands at click time.
        bundle.putString(f.a.a.a_2.a(11), adapter.users.get(position).id);
        Fragment fragment = new SubUserHistoryFragment();
        fragment.setArguments(bundle);
        // The adapter's context must be a MainActivity, or this cast throws.
        FragmentTransaction fragmentTransaction = ((MainActivity) adapter.context).getSupportFragmentManager().beginTransaction();
        // Adding to the back stack lets Back bring the previous fragment back.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commit();
    }
}
