package app.ui.nav.listener;

/**
 * Receives the tag of the tapped drawer row; NavItemClickListener casts it to MainDrawerItemListener.
 */
public interface NavItemListener {
    void onItemSelected(String tag);
}
