package eu.dralania.swp.park125;

/**
 * Data-binding variable ids of the app (what the data-binding compiler would generate as BR):
 * {@code _all} marks every property, the others name the layouts' variables.
 */
public class BR {
    public static final int _all = 0;

    public static final int model = 1;

    public static final int viewModel = 2;
}
