package app.ui.nav.listener;

/**
 * Declares no methods, so NavItemClickListener casts it to reach onItemSelected.
 */
public interface NavItemListener {
}
