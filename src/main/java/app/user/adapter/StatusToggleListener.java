/*
 * Click handler for a row's status switch: it stores that row's user id as the adapter's
 * selectedId, then calls updateStatus, which sends that id to the server.
 */
package app.user.adapter;

import android.view.View;

public class StatusToggleListener implements View.OnClickListener {

    public final UserListAdapter adapter;
    public final int position;

    public StatusToggleListener(UserListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedId = adapter.users.get(position).id;
        adapter.updateStatus();
    }
}
