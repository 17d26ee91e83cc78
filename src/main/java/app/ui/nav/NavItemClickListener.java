/*
 * Handles a tap on one drawer row. It records the row's position as the shared selection, passes
 * the row's appMenuName to the adapter's listener, and then rebinds all rows to move the
 * highlight.
 */
package app.ui.nav;

import android.view.View;

import app.ui.auth.MainDrawerItemListener;

public class NavItemClickListener implements View.OnClickListener {
    
    public final NavMenuAdapter adapter;
    public final int position;
    
    public NavItemClickListener(NavMenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        NavMenuAdapter.selectedPosition = position;
        ((MainDrawerItemListener) adapter.listener).onItemSelected(adapter.items.get(position).appMenuName);
        adapter.notifyDataSetChanged();
    }
}
