package app.stock.core.util;

/**
 * Arguments of the master screens (IdCategory, IdSubCategory); its class loader reads them.
 */
public class FragmentArgs {
}
