package databinding;

/**
 * Data-binding variable ids (what the data-binding compiler would generate as BR): every layout
 * the base fragments inflate binds its view model as "viewModel".
 */
public class BR {
    public static final int _all = 0;
    public static final int viewModel = 4;
    public static final int model = 2;
}
